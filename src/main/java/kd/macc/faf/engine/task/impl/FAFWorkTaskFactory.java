/*
 * Wraps a task type number and its meta in a FAFPAWorkTask, ready to submit to a manager.
 */
package kd.macc.faf.engine.task.impl;

import kd.macc.faf.engine.model.FAFWorkTaskMeta;
import kd.macc.faf.engine.task.IDataAbstractWorkTask;

public class FAFWorkTaskFactory {

	public static IDataAbstractWorkTask createPAWorkTask(int taskType, FAFWorkTaskMeta meta, boolean async) {
		return new FAFPAWorkTask(taskType, meta);
	}
}
