package com.f3p.dataprovider;

/**
 * Nomi di elementi e attributi della configurazione XML.
 */
public interface DataProviderConst {

	String ELEM_CONNECTION = "connection";
	String ELEM_PARAM = "param";
	String ATTR_NAME = "name";
	String ATTR_CLASS = "class";
	String ATTR_CONNECTION_OBJECT = "connectionObject";
	String ATTR_POS = "pos";
	String ATTR_DEFAULT = "default";
	String ATTR_OPTIONAL = "optional";
}
