package com.f3p.dataprovider.impl;

import com.f3p.commons.JDBCUtils;
import com.f3p.commons.Utils;
import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderConfig;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DataProviderConnection che gestisce una connessione al database.
 * L'elemento di configurazione deve presentare un sottoelemento query.
 */
public class JDBCDataProviderConnection extends SimpleParametersDPC implements DataProviderConst {

	/**
	 * Single-quoted SQL literals in this query must be written with doubled quotes whenever any
	 * parameter is optional, because MessageFormat treats a single quote as an escape.
	 */
	private Log m_log = LogFactory.getLog(JDBCDataProviderConnection.class);
	private String m_sQuery = null;
	
	/**
	 * Costruttore
	 */
	public JDBCDataProviderConnection() {		
		super();
		// getData reads positions from getPos on each optional parameter and uses them as array
		// and list indexes.
		setPosMandatory(true);
	}
	
	/**
	 * Metodo che configura <tt>this</tt> con il rispettivo elemento di configurazione 
	 * @param config il <tt>DataProviderConfig</tt>
	 * @param sName il nome della connessione
	 * @param cfgelement l'elemento configurazione
	 */
	@Override
	public void configure (DataProviderConfig config, String sName, Element cfgelement)
		throws DataProviderException {
		super.configure(config, sName, cfgelement);
		//Costruzione lista parametri
		Params params = this.getParams();
		// An empty default of an optional parameter becomes the always-true SQL condition "1=1",
		// so an optional fragment with no value does not filter the query.
		for (String name : this.getParams().getAllParams()) {
			Params.ParamInfo pInfo = params.getParam (name);
			if (pInfo.isOptional() && Utils.isEmptyString (pInfo.getDefault())) {
				pInfo.setDefault ("1=1");
			}
		}
		
		NodeList nodes = cfgelement.getChildNodes();
		// Reset first so that configuring again does not trip the duplicate check. If no query
		// element exists, the query stays null.
		m_sQuery = null;
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);			
			if (node instanceof Element && node.getNodeName().equalsIgnoreCase ("query")) {
				if (m_sQuery != null) {
					throw new DataProviderException (this, "AbstractDataProviderConnection.configure: Query specificato piu' di una volta");
				}
				m_sQuery = node.getTextContent();
			}
		} 
	}	
	
	/**
	 * @return <tt>Connection</tt> prelevata dal <tt>DataSource</tt> corrente
	 * @throws SQLException
	 */
	public Connection getNewConnection() throws SQLException {
		DataSource ds = (DataSource) getConnectionObject();
		// Each call takes a new connection from the DataSource.
		return ds.getConnection();
	}

	/**
	 * @return il <tt>DataProvider</tt> a partire dalla query eseguita
	 * con i parametri settati in <tt>this</tt>
	 * @see com.f3p.dataprovider.DataProviderConnection#getData()
	 */
	@Override
	public DataProvider getData() throws DataProviderException {
		Connection conn = null;
		try {
			Params params = this.getParams();
			Set<String> allParams = params.getAllParams();
			// One extra slot lets positions run up to params.size(). With 2 parameters the array
			// holds indexes 0 to 2.
			Object[] optionals = new Object[params.size() + 1];
			boolean bHasOptional = false;
			for (String sParam : allParams) {				
				Params.ParamInfo pi = params.getParam(sParam);
				if (pi.isOptional()) {					
					bHasOptional = true;					
					int[] iPos = pi.getPos();
					for (int i = 0; i < iPos.length; i++) {
						ParamDescriptor pd = getParamDescriptorAtIndex (iPos[i]);
						if (pd != null){
							// A value set at this position inserts the optional text. Otherwise
							// the default is inserted, which is "1=1" when none was configured.
							optionals[iPos[i]] = pi.getOptional();
						}
						else { 
							optionals[iPos[i]] = pi.getDefault();
						}
					}
				}
			}
			String sQuery = null;
			if (bHasOptional) {												
				sQuery =  MessageFormat.format (m_sQuery, optionals);
			}
			else {
				sQuery = m_sQuery;
			}
			
			conn = this.getNewConnection();
			PreparedStatement pstmt = conn.prepareStatement(sQuery);
			// A '?' anywhere in the text, including inside a literal, starts binding.
			if (sQuery.indexOf('?') >= 0) {
				// The values set are bound in list order as JDBC parameters 1, 2, ..., skipping
				// empty positions. The entry at list index 0 is not bound.
				for (int i = 1, iParam = 1; i < getNumOfParams(); i++) {
					ParamDescriptor pd = getParamDescriptorAtIndex(i);
					if (pd != null) {
						JDBCUtils.setStatementParam(pstmt, iParam++, pd.getValue());
					}
				}
			}
			// Values apply to one execution only. If anything earlier throws, they are kept.
			clearParams();
			m_log.trace ("[" + getName() + "] getData");
			return new JDBCDataProvider(this, pstmt.executeQuery());
			
		}
		catch (Exception e) {
			// On any failure the connection taken above is closed, with its statement.
			try {
				if (conn != null) {
					conn.close();
				}
			}
			catch (SQLException eClose) {
				e.addSuppressed(eClose);
			}
			throw new DataProviderException(this, "JDBCDataProviderConnection.getData: ", e);
		}
	}

	/**
	 * @param sName il nome del parametro
	 * @param cal <tt>Calendar</tt>
	 * @see com.f3p.dataprovider.DataProviderConnection#setParam(java.lang.String, java.util.Calendar)
	 */
	@Override
	public void setParam(String sName, Calendar cal) throws DataProviderException {
		// The value is stored as a Timestamp rather than a Calendar. Only the instant is kept, not
		// the Calendar's time zone.
		setParam (sName, new Timestamp (cal.getTimeInMillis()));
	}
		
}
