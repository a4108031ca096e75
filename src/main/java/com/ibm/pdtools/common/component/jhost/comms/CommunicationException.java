package com.ibm.pdtools.common.component.jhost.comms;

/**
 * Thrown when a job cannot talk to its host.
 */
public class CommunicationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param _message what went wrong
	 * @param _cause the error underneath
	 */
	public CommunicationException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
}
