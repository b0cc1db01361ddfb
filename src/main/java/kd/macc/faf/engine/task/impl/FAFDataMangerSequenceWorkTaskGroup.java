/*
 * Runs its subtasks one after another in the order they were added, on the calling thread. An
 * exception from one subtask stops the rest, and with none added execute does nothing.
 */
package kd.macc.faf.engine.task.impl;

import java.util.ArrayList;
import java.util.List;

import kd.macc.faf.engine.model.FAFWorkTaskMeta;
import kd.macc.faf.engine.task.IDataAbstractWorkTask;

public class FAFDataMangerSequenceWorkTaskGroup implements IDataAbstractWorkTask {

	private final List<IDataAbstractWorkTask> subTasks = new ArrayList<>();

	public FAFDataMangerSequenceWorkTaskGroup(String taskKey, FAFWorkTaskMeta meta) {
	}

	public void addSubTask(IDataAbstractWorkTask subTask) {
		subTasks.add(subTask);
	}

	@Override
	public void execute() {
		for (IDataAbstractWorkTask subTask : subTasks)
			subTask.execute();
	}
}
