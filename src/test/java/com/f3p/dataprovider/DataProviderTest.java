/*
 * Tests the XML-configured JDBC data provider against the H2 orders table that Example creates
 * once per class. The tests cover configuration and its error messages, setting parameters by
 * name, optional SQL fragments and their defaults, and the release of database sessions.
 * Connections come either from Example's dataprovider.xml or from an inline body wrapped by
 * connection(), always with the shared data source registered as "db". Query results are read
 * through ids().
 */
package com.f3p.dataprovider;

import static org.junit.Assert.*;

import com.f3p.dataprovider.impl.JDBCDataProviderConnection;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataProviderTest {

	/**
	 * Both bodies hold the same query, with the optional importo fragment after (LAST) or before
	 * (FIRST) the cliente placeholder. The {n} marker matches the pos of the optional parameter.
	 */
	private static final String LAST = "<param name='cliente' pos='1'/><param name='importo' pos='2' optional='importo >= ?'/>"
		+ "<query>SELECT id FROM ordini WHERE cliente = ? AND {2} ORDER BY id</query>";
	private static final String FIRST = "<param name='importo' pos='1' optional='importo >= ?'/><param name='cliente' pos='2'/>"
		+ "<query>SELECT id FROM ordini WHERE {1} AND cliente = ? ORDER BY id</query>";

	private static DataSource s_ds;

	@BeforeClass
	public static void setUp() throws Exception {
		s_ds = Example.createDataSource();
	}

	/**
	 * Wraps the body in a single connection named "c". Configuration errors propagate, which
	 * configureErrors relies on.
	 */
	private static JDBCDataProviderConnection connection(String sBody) throws DataProviderException {
		String sXml = "<dp><connection name='c' class='" + JDBCDataProviderConnection.class.getName()
			+ "' connectionObject='db'>" + sBody + "</connection></dp>";
		return (JDBCDataProviderConnection) new DataProviderConfig(new ByteArrayInputStream(sXml.getBytes()),
			Collections.singletonMap("db", s_ds)).getConnection("c");
	}

	/**
	 * Closes the provider after reading every row, so each call leaves no extra open session.
	 */
	private static List<Object> ids(DataProviderConnection conn) throws DataProviderException {
		List<Object> ids = new ArrayList<Object>();
		DataProvider dp = conn.getData();
		while (dp.next()) {
			ids.add(dp.getValue("ID"));
		}
		dp.close();
		return ids;
	}

	/**
	 * The count includes the session opened here, so results are only compared with each other.
	 */
	private static int sessions() throws Exception {
		try (Connection conn = s_ds.getConnection()) {
			ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void configureFromXml() throws Exception {
		DataProviderConnection conn = Example.loadConfig(s_ds).getConnection("ordini");
		assertEquals("ordini", conn.getName());
		assertEquals("1=1", ((JDBCDataProviderConnection) conn).getParams().getParam("importo").getDefault());
	}

	@Test
	public void configureErrors() {
		// A param without pos and a doubled query must both fail, with the message prefixed "[c] "
		// by DataProviderException.
		for (String sBody : new String[] {"<param name='a'/><query>SELECT 1</query>",
			"<query>SELECT 1</query><query>SELECT 2</query>"}) {
			try {
				connection(sBody);
				fail(sBody);
			}
			catch (DataProviderException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("[c] "));
			}
		}
	}

	@Test
	public void setParamByName() throws Exception {
		JDBCDataProviderConnection conn = connection(LAST);
		conn.setParam("cliente", Calendar.getInstance());
		// A Calendar value is expected to be stored as a Timestamp.
		assertTrue(conn.getParamsValue().get("cliente") instanceof Timestamp);
		try {
			conn.setParam("ignoto", "x");
			fail();
		}
		catch (DataProviderException e) {
			assertEquals("[c] Parametro <ignoto> inesistente", e.getMessage());
		}
	}

	@Test
	public void getDataFillsOptionalFragments() throws Exception {
		for (String sBody : new String[] {LAST, FIRST}) {
			JDBCDataProviderConnection conn = connection(sBody);
			conn.setParam("cliente", "ROSSI");
			// With only cliente set, both ROSSI orders (ids 1 and 2) match. With importo 100, only
			// id 2 (150) passes and id 1 (50) is dropped.
			assertEquals(sBody, Arrays.asList(1, 2), ids(conn));
			// cliente is set again because, as the final count check asserts, no values remain set
			// after getData.
			conn.setParam("cliente", "ROSSI");
			conn.setParam("importo", new BigDecimal(100));
			assertEquals(sBody, Arrays.asList(2), ids(conn));
			assertEquals(0, conn.getNumOfParams());
		}
	}

	@Test
	public void closeReleasesConnection() throws Exception {
		DataProviderConnection conn = Example.loadConfig(s_ds).getConnection("ordini");
		conn.setParam("cliente", "BIANCHI");
		int iBefore = sessions();
		DataProvider dp = conn.getData();
		assertTrue(dp.next());
		assertEquals("BIANCHI", dp.getValue("CLIENTE"));
		// The open provider holds exactly one extra session until close.
		assertEquals(iBefore + 1, sessions());
		dp.close();
		assertEquals(iBefore, sessions());
		conn.setParam("cliente", "ROSSI");
		// A non-numeric importo makes getData fail, and the failure must not leave a session open.
		conn.setParam("importo", "abc");
		try {
			conn.getData();
			fail();
		}
		catch (DataProviderException e) {
			assertEquals(iBefore, sessions());
		}
	}

	@Test
	public void paramsValueWithDefaults() throws Exception {
		JDBCDataProviderConnection conn = connection(LAST);
		conn.setParam("cliente", "ROSSI");
		Map<String, Object> map = conn.getParamsValue();
		assertEquals("ROSSI", map.get("cliente"));
		// Unset importo yields "1=1", though LAST gives it no default attribute.
		assertEquals("1=1", map.get("importo"));
	}

	@Test
	public void newConnectionEachCall() throws Exception {
		JDBCDataProviderConnection conn = connection(LAST);
		// Each call must yield a distinct, valid connection; try-with-resources closes both.
		try (Connection c1 = conn.getNewConnection(); Connection c2 = conn.getNewConnection()) {
			assertNotSame(c1, c2);
			assertTrue(c1.isValid(1) && c2.isValid(1));
		}
	}
}
