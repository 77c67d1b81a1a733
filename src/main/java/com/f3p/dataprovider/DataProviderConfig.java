package com.f3p.dataprovider;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Configurazione delle <tt>DataProviderConnection</tt>, letta da XML: ogni elemento
 * <tt>connection</tt> crea la classe indicata e la configura.
 */
public class DataProviderConfig implements DataProviderConst {

	private Map<String, ?> m_mapConnObjects;
	private Map<String, DataProviderConnection> m_mapConnections = new HashMap<String, DataProviderConnection>();

	/**
	 * @param is la configurazione XML
	 * @param mapConnObjects gli oggetti connessione (ad es. <tt>DataSource</tt>) per nome
	 * @throws DataProviderException
	 */
	public DataProviderConfig(InputStream is, Map<String, ?> mapConnObjects) throws DataProviderException {
		m_mapConnObjects = mapConnObjects;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
			NodeList nodes = root.getElementsByTagName(ELEM_CONNECTION);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element el = (Element) nodes.item(i);
				String sName = el.getAttribute(ATTR_NAME);
				DataProviderConnection conn = (DataProviderConnection) Class.forName(el.getAttribute(ATTR_CLASS))
					.getDeclaredConstructor().newInstance();
				conn.configure(this, sName, el);
				m_mapConnections.put(sName, conn);
			}
		}
		catch (DataProviderException e) {
			throw e;
		}
		catch (Exception e) {
			throw new DataProviderException(null, "DataProviderConfig: ", e);
		}
	}

	/**
	 * @param sName il nome della connessione
	 * @return la <tt>DataProviderConnection</tt> configurata, o null
	 */
	public DataProviderConnection getConnection(String sName) {
		return m_mapConnections.get(sName);
	}

	/**
	 * @param sName il nome dell'oggetto connessione
	 * @return l'oggetto connessione, o null
	 */
	public Object getConnectionObject(String sName) {
		return m_mapConnObjects.get(sName);
	}
}
