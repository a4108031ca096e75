package com.ibm.pdtools.common.component.jhost.util;

/**
 * A progress monitor: a job tells it what it is doing and asks it whether it is cancelled.
 */
public interface IHowIsGoing {

	/**
	 * Names the task now under way.
	 */
	void setTaskName(String _name);

	/**
	 * Tells a step of the task, or what came of it.
	 */
	void subTask(String _name);

	/**
	 * @return whether the work has been cancelled
	 */
	boolean isCanceled();
}
