/*
 * A unit of work that runs when execute is called.
 */
package kd.macc.faf.engine.task;

public interface IDataAbstractWorkTask {

	void execute();
}
