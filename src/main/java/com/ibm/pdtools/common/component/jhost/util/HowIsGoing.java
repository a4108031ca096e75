package com.ibm.pdtools.common.component.jhost.util;

/**
 * A progress monitor that writes what it is told to standard output.
 */
public class HowIsGoing implements IHowIsGoing {

	/** {@inheritDoc} */
	@Override
	public void setTaskName(String _name) {
		System.out.println(_name);
	}

	/** {@inheritDoc} */
	@Override
	public void subTask(String _name) {
		System.out.println("  " + _name); //$NON-NLS-1$
	}

	/** {@inheritDoc} */
	@Override
	public boolean isCanceled() {
		return false;
	}
}
