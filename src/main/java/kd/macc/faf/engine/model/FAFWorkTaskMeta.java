/*
 * Describes one work task for the engine: a task key, a task id, the analysis model id and, for
 * extraction tasks, the org and period scope; only these four are exposed.
 */
package kd.macc.faf.engine.model;

import kd.macc.faf.dto.DataExtractingDTO;
import kd.macc.faf.enums.FAFWorkTaskTypeEnum;

public class FAFWorkTaskMeta {

	private final String taskKey;
	private final Long taskId;
	private final Long analysisModelId;
	/**
	 * Not final because the extraction constructor sets it after delegating with this(...); tasks
	 * built with the other constructor keep it null.
	 */
	private DataExtractingDTO dataExtractingDTO;

	public FAFWorkTaskMeta(String taskKey, Long taskId, Long analysisModelId, FAFWorkTaskTypeEnum taskType, boolean manual, Long dataSchemeId, String dataSchemeName,
			DataExtractingDTO dataExtractingDTO) {
		this(taskKey, taskId, analysisModelId, taskType, manual, null, null);
		this.dataExtractingDTO = dataExtractingDTO;
	}

	public FAFWorkTaskMeta(String taskKey, Long taskId, Long analysisModelId, FAFWorkTaskTypeEnum taskType, boolean manual, String tableNumber, String tableName) {
		this.taskKey = taskKey;
		this.taskId = taskId;
		this.analysisModelId = analysisModelId;
	}

	public String getTaskKey() {
		return taskKey;
	}

	public Long getTaskId() {
		return taskId;
	}

	public Long getAnalysisModelId() {
		return analysisModelId;
	}

	public DataExtractingDTO getDataExtractingDTO() {
		return dataExtractingDTO;
	}
}
