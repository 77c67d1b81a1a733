package com.f3p.dataprovider.impl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Parametri di una connessione, per nome, nell'ordine di configurazione.
 */
public class Params {

	private Map<String, ParamInfo> m_mapParams = new LinkedHashMap<String, ParamInfo>();

	/**
	 * @param pi il parametro da aggiungere
	 */
	void addParam(ParamInfo pi) {
		m_mapParams.put(pi.getName(), pi);
	}

	/**
	 * @param sName il nome del parametro
	 * @return il <tt>ParamInfo</tt>, o null se il parametro non esiste
	 */
	public ParamInfo getParam(String sName) {
		return m_mapParams.get(sName);
	}

	/**
	 * @return i nomi di tutti i parametri
	 */
	public Set<String> getAllParams() {
		return m_mapParams.keySet();
	}

	/**
	 * @return il numero dei parametri
	 */
	public int size() {
		return m_mapParams.size();
	}

	/**
	 * Informazioni di configurazione di un parametro.
	 */
	public static class ParamInfo {

		private String m_sName;
		private int[] m_iPos;
		private String m_sDefault;
		private String m_sOptional;

		ParamInfo(String sName, int[] iPos, String sDefault, String sOptional) {
			m_sName = sName;
			m_iPos = iPos;
			m_sDefault = sDefault;
			m_sOptional = sOptional;
		}

		public String getName() {return m_sName;}

		/**
		 * @return le posizioni del parametro, o null
		 */
		public int[] getPos() {return m_iPos;}

		public String getDefault() {return m_sDefault;}

		public void setDefault(String sDefault) {m_sDefault = sDefault;}

		/**
		 * @return il frammento opzionale, o null
		 */
		public String getOptional() {return m_sOptional;}

		/**
		 * @return <tt>true</tt> se è configurato un frammento opzionale
		 */
		public boolean isOptional() {return m_sOptional != null;}
	}
}
