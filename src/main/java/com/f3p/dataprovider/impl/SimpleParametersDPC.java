package com.f3p.dataprovider.impl;

import com.f3p.commons.Utils;
import com.f3p.dataprovider.DataProviderException;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Specializzazione di <tt>DataProviderConnection</tt> apposita per tipi connessione
 * che supportano parametri. 
 * Utilizza un <tt>ArrayList</tt> di <tt>ParamDescriptor</tt> (ogni <tt>ParamDescriptor</tt> 
 * contiene un puntatore al <tt>ParamInfo</tt> relativo al parametro e un
 * <tt>Object</tt> rappresentante il valore del parametro stesso). 
 * 
 */
public abstract class SimpleParametersDPC extends AbstractDataProviderConnection {

	/**
	 * The list index is the parameter position. Every position a parameter occupies holds its own
	 * descriptor.
	 */
	private ArrayList<ParamDescriptor> m_arParams = new ArrayList<ParamDescriptor>();
	
	/**
	 * @param sName
	 * @param sValue
	 * @see com.f3p.dataprovider.DataProviderConnection#setParam(java.lang.String, java.lang.String)
	 */
	@Override
	public void setParam(String sName, String sValue) throws DataProviderException {
		addParam (sName, sValue);
	}

	/**
	 * @param sName
	 * @param ts
	 */
	public void setParam(String sName, Timestamp ts)	throws DataProviderException {
		addParam(sName, ts);
	}

	/**
	 * @param sName
	 * @param is
	 * @see com.f3p.dataprovider.DataProviderConnection#setParam(java.lang.String, java.io.InputStream)
	 */
	@Override
	public void setParam(String sName, InputStream is) throws DataProviderException {
		addParam(sName, is);
	}

	/**
	 * @param sName
	 * @param iValue
	 * @see com.f3p.dataprovider.DataProviderConnection#setParam(java.lang.String, java.lang.Integer)
	 */
	@Override
	public void setParam(String sName, Integer iValue) throws DataProviderException {
		addParam (sName, iValue);
	}

	/**
	 * @param sName
	 * @param lValue
	 * @see com.f3p.dataprovider.DataProviderConnection#setParam(java.lang.String, java.lang.Long)
	 */
	@Override
	public void setParam(String sName, Long lValue) throws DataProviderException {
		addParam (sName, lValue);
	}

	/**
	 * @param sName
	 * @param sValue
	 * @see com.f3p.dataprovider.DataProviderConnection#setParam(java.lang.String, java.lang.Short)
	 */
	@Override
	public void setParam(String sName, Short sValue) throws DataProviderException {
		addParam (sName, sValue);
	}

	/**
	 * @param sName
	 * @param dValue
	 * @see com.f3p.dataprovider.DataProviderConnection#setParam(java.lang.String, java.lang.Double)
	 */
	@Override
	public void setParam(String sName, Double dValue) throws DataProviderException {
		addParam (sName, dValue);
	}

	/**
	 * @param sName
	 * @param bdValue
	 * @see com.f3p.dataprovider.DataProviderConnection#setParam(java.lang.String, java.math.BigDecimal)
	 */
	@Override
	public void setParam(String sName, BigDecimal bdValue) throws DataProviderException {
		addParam (sName, bdValue);
	}

	/**
	 * @param sName
	 * @param cal
	 * @see com.f3p.dataprovider.DataProviderConnection#setParam(java.lang.String, java.util.Calendar)
	 */
	@Override
	public void setParam(String sName, Calendar cal) throws DataProviderException {
		addParam(sName, cal);
	}

	/**
	 * Aggiunge il parametro ad <tt>this</tt>
	 * @param sName nome del parametro
	 * @param obVal <tt>Object</tt>
	 * @throws DataProviderException
	 */
	private void addParam (String sName, Object obVal) throws DataProviderException {
		// An unknown name throws before anything is added.
		Params.ParamInfo pi = this.getParams().getParam (sName);
		if (pi != null) {
			int[] iPos = pi.getPos();
			// A parameter without positions goes to the next free index. With 2 entries already
			// set, it lands at index 2.
			if (iPos == null) {
				iPos = new int[] {m_arParams.size()};
			}
			// A parameter listed at several positions gets one descriptor per position. All of
			// them share the same value object.
			for (int i = 0; i < iPos.length; i++) {
				Utils.addToArrayList(m_arParams, iPos[i], new ParamDescriptor (pi, obVal));				
			}					
		}
		else {
			throw new DataProviderException (this, "Parametro <" + sName + "> inesistente");
		}
	}
	
	/**
	 * Pulisce l'<tt>ArrayList</tt> dei parametri
	 */
	public void clearParams() {
		// Values must be set again before the next query.
		m_arParams.clear();
	}
	
	/**
	 * @return il numero e parametri settati in <tt>this</tt>
	 */
	public int getNumOfParams() {
		return m_arParams.size();
	}
	
	/**
	 * @param i indice del parametro di cui si vuole il <tt>ParamDescriptor</tt>
	 * @return <tt>ParamDescriptor</tt> posizionato all'indice pari al parametro <tt>i</tt>
	 */
	public ParamDescriptor getParamDescriptorAtIndex (int i) {
		// A position that was never set gives null.
		return i < m_arParams.size() ? m_arParams.get(i) : null;
	}
	
	/**
	 * @return la <tt>Map<String, Object></tt> avente per chiave <tt>String</tt> del
	 * nome, e per valore <tt>Object</tt>, il valore dell'elemento <tt>this</tt>
	 * oppure se non è valorizzato ne restituisce il rispettivo valore di default
	 */
	public Map<String, Object> getParamsValue(){
		// Defaults are written first so that values set later overwrite them under the same name.
		// A parameter with a null default that was never set is absent from the map.
		Map<String, Object> param = new HashMap<String, Object>();
		Params params = getParams();
		Set<String> allParams = params.getAllParams();
		for (String sParam : allParams) {				
			Params.ParamInfo pi = params.getParam(sParam);
			if (pi.getDefault() != null){
				param.put(pi.getName(), pi.getDefault());
			}
		}
		//numero di parametri valorizzati
		int iSize = getNumOfParams();
		
		// A parameter with several positions is put once per position, each time with the same
		// value.
		for(int i = 0; i < iSize; i++) {
			//si preleva la descrizione del parametro
			ParamDescriptor pDesc = getParamDescriptorAtIndex (i);
			//dalla descrizione si ottiene il valore
			if (pDesc != null) {
				param.put(pDesc.getParamInfo().getName(), pDesc.getValue());
			}
		}
		
		return param;
	}
	
	/**
	 * Classe <tt>ParamDescriptor</tt>, utilizzata per
	 * descrivere il valore e le informazioni dei parametri.
	 * 
	 */
	public class ParamDescriptor {
		
		Params.ParamInfo m_pInfo;
		Object m_value;
		
		/**
		 * The ParamInfo is held by reference, so later changes to it, such as its default, are
		 * visible here.
		 */
		ParamDescriptor (Params.ParamInfo pi, Object val) {
			m_pInfo = pi;
			m_value = val;
		}
		
		/**
		 * @return il <tt>ParamInfo</tt>
		 */
		public Params.ParamInfo getParamInfo() {return m_pInfo;}
		
		/**
		 * @return il valore dell'istanza di <tt>ParamDescriptor</tt>
		 */
		public Object getValue() {return m_value;}		
	}
}
