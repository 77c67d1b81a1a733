package com.f3p.dataprovider;

/**
 * Righe restituite da <tt>DataProviderConnection.getData()</tt>.
 */
public interface DataProvider {

	/**
	 * @return <tt>true</tt> se c'è una riga successiva, su cui si posiziona
	 */
	boolean next() throws DataProviderException;

	/**
	 * @param sField il nome del campo
	 * @return il valore del campo nella riga corrente
	 */
	Object getValue(String sField) throws DataProviderException;

	/**
	 * Chiude <tt>this</tt> e le risorse che usa
	 */
	void close() throws DataProviderException;
}
