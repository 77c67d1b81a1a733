package com.f3p.dataprovider;

import com.f3p.commons.JDBCUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Esempio: stampa gli ordini di un cliente da un database H2 in memoria.
 * Argomenti: cliente [importo minimo]
 */
public class Example {

	/**
	 * @return un <tt>DataSource</tt> H2 in memoria con la tabella ordini
	 */
	public static DataSource createDataSource() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:ordini;DB_CLOSE_DELAY=-1");
		Object[][] rows = {{1, "ROSSI", 50}, {2, "ROSSI", 150}, {3, "BIANCHI", 300}};
		try (Connection conn = ds.getConnection()) {
			conn.createStatement().execute("CREATE TABLE ordini (id INT, cliente VARCHAR(20), importo DECIMAL(10,2))");
			PreparedStatement pstmt = conn.prepareStatement("INSERT INTO ordini VALUES (?, ?, ?)");
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					JDBCUtils.setStatementParam(pstmt, i + 1, row[i]);
				}
				pstmt.execute();
			}
		}
		return ds;
	}

	/**
	 * @param ds il <tt>DataSource</tt>, di nome "db"
	 * @return la configurazione <tt>dataprovider.xml</tt>
	 */
	public static DataProviderConfig loadConfig(DataSource ds) throws DataProviderException {
		return new DataProviderConfig(Example.class.getResourceAsStream("/dataprovider.xml"),
			Collections.singletonMap("db", ds));
	}

	public static void main(String[] args) throws Exception {
		DataProviderConnection conn = loadConfig(createDataSource()).getConnection("ordini");
		conn.setParam("cliente", args[0]);
		if (args.length > 1) {
			conn.setParam("importo", new BigDecimal(args[1]));
		}
		DataProvider dp = conn.getData();
		while (dp.next()) {
			System.out.println(dp.getValue("ID") + "\t" + dp.getValue("CLIENTE") + "\t" + dp.getValue("IMPORTO"));
		}
		dp.close();
	}
}
