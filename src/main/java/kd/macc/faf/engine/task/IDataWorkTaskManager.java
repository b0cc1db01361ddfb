/*
 * The manager from getInstance runs each submitted task at once, on the caller's thread.
 */
package kd.macc.faf.engine.task;

public interface IDataWorkTaskManager {

	static IDataWorkTaskManager getInstance() {
		return IDataAbstractWorkTask::execute;
	}

	void submit(IDataAbstractWorkTask task);
}
