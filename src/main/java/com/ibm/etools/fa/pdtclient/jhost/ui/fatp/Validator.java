package com.ibm.etools.fa.pdtclient.jhost.ui.fatp;

import java.util.regex.Pattern;

/**
 * Checks the dataset names that FARL puts in request paths.
 */
public class Validator {

	private static final String QUALIFIER = "[A-Z@#$][A-Z0-9@#$-]{0,7}"; //$NON-NLS-1$
	private static final String MEMBER = "[A-Z@#$][A-Z0-9@#$]{0,7}"; //$NON-NLS-1$
	private static final Pattern DATA_SET_NAME = Pattern.compile("(?=.{1,44}(\\(|$))" + QUALIFIER + "(\\." + QUALIFIER + ")*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final Pattern WITH_MEMBER = Pattern.compile(DATA_SET_NAME + "\\(" + MEMBER + "\\)"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final Pattern WITH_MEMBER_LIST = Pattern.compile(DATA_SET_NAME + "\\(" + MEMBER + "(," + MEMBER + ")*\\)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private Validator() {}

	/**
	 * @return whether the name is a dataset name: 1 to 44 characters of qualifiers joined by dots
	 */
	public static boolean validateDataSetName(String _name) {
		return DATA_SET_NAME.matcher(_name).matches();
	}

	/**
	 * @return whether the name is a dataset name followed by one member in brackets
	 */
	public static boolean validateDataSetNameWithMember(String _name) {
		return WITH_MEMBER.matcher(_name).matches();
	}

	/**
	 * @return whether the name is a dataset name followed by one member or more in brackets,
	 *    joined by commas
	 */
	public static boolean validateDataSetNameWithMemberList(String _name) {
		return WITH_MEMBER_LIST.matcher(_name).matches();
	}
}
