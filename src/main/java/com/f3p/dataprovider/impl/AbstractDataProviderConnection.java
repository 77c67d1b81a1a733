package com.f3p.dataprovider.impl;

import com.f3p.dataprovider.DataProviderConfig;
import com.f3p.dataprovider.DataProviderConnection;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base delle <tt>DataProviderConnection</tt>: nome, oggetto connessione e parametri
 * letti dall'elemento di configurazione.
 */
public abstract class AbstractDataProviderConnection implements DataProviderConnection, DataProviderConst {

	private String m_sName = null;
	private Object m_obConnection = null;
	private Params m_params = new Params();
	private boolean m_bPosMandatory = false;

	/**
	 * Legge nome, oggetto connessione e parametri
	 * @param config il <tt>DataProviderConfig</tt>
	 * @param sName il nome della connessione
	 * @param cfgelement l'elemento configurazione
	 */
	@Override
	public void configure(DataProviderConfig config, String sName, Element cfgelement)
		throws DataProviderException {
		m_sName = sName;
		m_obConnection = config.getConnectionObject(cfgelement.getAttribute(ATTR_CONNECTION_OBJECT));
		m_params = new Params();
		NodeList nodes = cfgelement.getElementsByTagName(ELEM_PARAM);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element el = (Element) nodes.item(i);
			String sParam = el.getAttribute(ATTR_NAME);
			int[] iPos = null;
			if (el.hasAttribute(ATTR_POS)) {
				String[] arPos = el.getAttribute(ATTR_POS).split(",");
				iPos = new int[arPos.length];
				for (int j = 0; j < arPos.length; j++) {
					iPos[j] = Integer.parseInt(arPos[j].trim());
				}
			}
			else if (m_bPosMandatory) {
				throw new DataProviderException(this, "Parametro <" + sParam + "> senza pos");
			}
			m_params.addParam(new Params.ParamInfo(sParam, iPos, getAttribute(el, ATTR_DEFAULT),
				getAttribute(el, ATTR_OPTIONAL)));
		}
	}

	private static String getAttribute(Element el, String sAttr) {
		return el.hasAttribute(sAttr) ? el.getAttribute(sAttr) : null;
	}

	@Override
	public String getName() {
		return m_sName;
	}

	/**
	 * @return l'oggetto connessione indicato dall'attributo <tt>connectionObject</tt>
	 */
	public Object getConnectionObject() {
		return m_obConnection;
	}

	/**
	 * @return i parametri configurati
	 */
	public Params getParams() {
		return m_params;
	}

	/**
	 * @param bPosMandatory se <tt>true</tt> ogni parametro deve avere l'attributo <tt>pos</tt>
	 */
	protected void setPosMandatory(boolean bPosMandatory) {
		m_bPosMandatory = bPosMandatory;
	}
}
