package com.f3p.dataprovider;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Calendar;

import org.w3c.dom.Element;

/**
 * Connessione con nome, configurata da XML, che fornisce dati secondo i parametri impostati.
 */
public interface DataProviderConnection {

	/**
	 * @param config il <tt>DataProviderConfig</tt>
	 * @param sName il nome della connessione
	 * @param cfgelement l'elemento configurazione
	 */
	void configure(DataProviderConfig config, String sName, Element cfgelement) throws DataProviderException;

	/**
	 * @return il nome della connessione
	 */
	String getName();

	/**
	 * @return il <tt>DataProvider</tt> con i dati secondo i parametri impostati
	 */
	DataProvider getData() throws DataProviderException;

	void setParam(String sName, String sValue) throws DataProviderException;

	void setParam(String sName, InputStream is) throws DataProviderException;

	void setParam(String sName, Integer iValue) throws DataProviderException;

	void setParam(String sName, Long lValue) throws DataProviderException;

	void setParam(String sName, Short sValue) throws DataProviderException;

	void setParam(String sName, Double dValue) throws DataProviderException;

	void setParam(String sName, BigDecimal bdValue) throws DataProviderException;

	void setParam(String sName, Calendar cal) throws DataProviderException;
}
