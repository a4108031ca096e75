package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * A host known by a name, reached by its host name and port.
 */
public class PDHostJhost implements IPDHost {

	private final String hostName;
	private final int port;
	private Object aHostExtend;

	/**
	 * @param _name the name the host is shown by
	 * @param _hostName the name the host is reached by
	 * @param _port the port the host's server listens on
	 */
	public PDHostJhost(String _name, String _hostName, int _port) {
		hostName = _hostName;
		port = _port;
	}

	/** {@inheritDoc} */
	@Override
	public void setAHostExtend(Object _extend) {
		aHostExtend = _extend;
	}

	/** {@inheritDoc} */
	@Override
	public String getHostName() {
		return hostName;
	}

	/** {@inheritDoc} */
	@Override
	public int getPort() {
		return port;
	}
}
