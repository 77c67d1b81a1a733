package com.f3p.commons;

import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Funzioni di utilità per JDBC.
 */
public class JDBCUtils {

	/**
	 * Imposta il parametro dello statement secondo il tipo del valore
	 * @param pstmt lo statement
	 * @param iIndex la posizione del parametro, da 1
	 * @param obValue il valore
	 * @throws SQLException
	 */
	public static void setStatementParam(PreparedStatement pstmt, int iIndex, Object obValue) throws SQLException {
		if (obValue instanceof InputStream) {
			pstmt.setBinaryStream(iIndex, (InputStream) obValue);
		}
		else {
			pstmt.setObject(iIndex, obValue);
		}
	}
}
