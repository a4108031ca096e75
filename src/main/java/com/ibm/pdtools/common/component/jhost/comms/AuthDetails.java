package com.ibm.pdtools.common.component.jhost.comms;

/**
 * The credentials that a job signs in to the host with.
 */
public class AuthDetails {

	private final String userid;
	private final String password;

	/**
	 * @param _name the name these credentials are known by; it is not sent to the host
	 * @param _userid the user id sent to the host
	 * @param _password the password sent to the host
	 */
	public AuthDetails(String _name, String _userid, String _password) {
		userid = _userid;
		password = _password;
	}

	/**
	 * @return the user id
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
}
