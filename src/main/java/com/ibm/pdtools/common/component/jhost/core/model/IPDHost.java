package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * A host that jobs connect to.
 */
public interface IPDHost {

	/**
	 * Attaches a product's extension of this host.
	 */
	void setAHostExtend(Object _extend);

	/**
	 * @return the name the host is reached by
	 */
	String getHostName();

	/**
	 * @return the port the host's server listens on
	 */
	int getPort();
}
