// Stand-in for the analysis engine: logs and records each task run.
package kd.macc.faf.engine.task.impl;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.macc.faf.engine.model.FAFWorkTaskMeta;
import kd.macc.faf.engine.task.IDataAbstractWorkTask;

public class FAFPAWorkTask implements IDataAbstractWorkTask {

	private static final Log logger = LogFactory.getLog(FAFPAWorkTask.class);

	public static final List<FAFPAWorkTask> RUN = new ArrayList<>();

	public final int taskType;
	public final FAFWorkTaskMeta meta;

	public FAFPAWorkTask(int taskType, FAFWorkTaskMeta meta) {
		this.taskType = taskType;
		this.meta = meta;
	}

	@Override
	public void execute() {
		logger.info(String.format("[MACC-FAF] run task type:%s model:%s key:%s id:%s", taskType, meta.getAnalysisModelId(), meta.getTaskKey(), meta.getTaskId()));
		RUN.add(this);
	}
}
