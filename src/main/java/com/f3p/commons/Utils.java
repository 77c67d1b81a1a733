package com.f3p.commons;

import java.util.ArrayList;

/**
 * Funzioni di utilità generiche.
 */
public class Utils {

	/**
	 * @param s la stringa
	 * @return <tt>true</tt> se la stringa è null o vuota
	 */
	public static boolean isEmptyString(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * Mette l'oggetto all'indice dato, riempiendo con <tt>null</tt> fino ad esso
	 * @param ar la lista
	 * @param iIndex l'indice
	 * @param obj l'oggetto
	 */
	public static <T> void addToArrayList(ArrayList<T> ar, int iIndex, T obj) {
		while (ar.size() <= iIndex) {
			ar.add(null);
		}
		ar.set(iIndex, obj);
	}
}
