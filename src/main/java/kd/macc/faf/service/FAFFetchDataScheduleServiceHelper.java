/*
 * Starts a complement run for an analysis model. It looks up the model's enabled sync scheme and
 * checks that the org and period sets are not empty; if either check fails, it logs and returns.
 * Otherwise it builds a task meta carrying the org and period scope and submits one schedule task,
 * which runs before this method returns.
 */
package kd.macc.faf.service;

import java.util.ArrayList;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.faf.dto.DataExtractingDTO;
import kd.macc.faf.engine.model.FAFWorkTaskMeta;
import kd.macc.faf.engine.task.IDataWorkTaskManager;
import kd.macc.faf.engine.task.impl.FAFWorkTaskFactory;
import kd.macc.faf.enums.FAFWorkTaskTypeEnum;
import kd.macc.faf.helper.DLockHelper;

public class FAFFetchDataScheduleServiceHelper {

	private static final Log logger = LogFactory.getLog(FAFFetchDataScheduleServiceHelper.class);

	public static void createComplementTask(Long anaModId, Set<Long> orgIdSet, String periodBaseData, Set<Long> periodIdSet) {
		QFilter[] filters = { new QFilter("analysismodel", "=", anaModId), new QFilter("enable", "=", "1") };
		DynamicObject dataScheme = QueryServiceHelper.queryOne("pa_syncdataschema", "id,name", filters);
		// The sets are copied into lists because the checker takes lists.
		if (dataScheme == null || !PeriodServiceHelper.checkPeriodOrgList(anaModId, new ArrayList<>(orgIdSet), new ArrayList<>(periodIdSet), true)) {
			logger.info(String.format("[MACC-FAF] createComplementTask skipped!modelId:%s", anaModId));
			return;
		}

		FAFWorkTaskMeta meta = new FAFWorkTaskMeta(DLockHelper.getKey(anaModId), System.currentTimeMillis(), anaModId, FAFWorkTaskTypeEnum.QUERY_SUMMARY_CALCULATE_MODEL_Group_Task, true,
				dataScheme.getLong("id"), dataScheme.getString("name"), new DataExtractingDTO(orgIdSet, periodIdSet, periodBaseData));
		// The meta names the group task type, while the submitted task runs as the schedule type,
		// value 7.
		IDataWorkTaskManager.getInstance().submit(FAFWorkTaskFactory.createPAWorkTask(FAFWorkTaskTypeEnum.QUERY_SUMMARY_CALCULATE_MODEL_Group_Task_Schedule.getValue(), meta, false));
	}
}
