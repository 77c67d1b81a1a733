package com.f3p.dataprovider;

/**
 * Eccezione delle <tt>DataProviderConnection</tt>.
 */
public class DataProviderException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param conn la connessione, o null
	 * @param sMsg il messaggio
	 */
	public DataProviderException(DataProviderConnection conn, String sMsg) {
		this(conn, sMsg, null);
	}

	/**
	 * @param conn la connessione, o null
	 * @param sMsg il messaggio
	 * @param cause la causa
	 */
	public DataProviderException(DataProviderConnection conn, String sMsg, Throwable cause) {
		super((conn != null ? "[" + conn.getName() + "] " : "") + sMsg, cause);
	}
}
