package com.f3p.dataprovider.impl;

import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <tt>DataProvider</tt> sulle righe di un <tt>ResultSet</tt>.
 */
public class JDBCDataProvider implements DataProvider {

	private JDBCDataProviderConnection m_conn;
	private ResultSet m_rs;

	/**
	 * @param conn la connessione che ha eseguito la query
	 * @param rs il <tt>ResultSet</tt> della query
	 */
	public JDBCDataProvider(JDBCDataProviderConnection conn, ResultSet rs) {
		m_conn = conn;
		m_rs = rs;
	}

	@Override
	public boolean next() throws DataProviderException {
		try {
			return m_rs.next();
		}
		catch (SQLException e) {
			throw new DataProviderException(m_conn, "JDBCDataProvider.next: ", e);
		}
	}

	@Override
	public Object getValue(String sField) throws DataProviderException {
		try {
			return m_rs.getObject(sField);
		}
		catch (SQLException e) {
			throw new DataProviderException(m_conn, "JDBCDataProvider.getValue: ", e);
		}
	}

	/**
	 * Chiude il <tt>ResultSet</tt>, il suo statement e la sua connessione
	 */
	@Override
	public void close() throws DataProviderException {
		try {
			Statement stmt = m_rs.getStatement();
			Connection conn = stmt.getConnection();
			m_rs.close();
			stmt.close();
			conn.close();
		}
		catch (SQLException e) {
			throw new DataProviderException(m_conn, "JDBCDataProvider.close: ", e);
		}
	}
}
