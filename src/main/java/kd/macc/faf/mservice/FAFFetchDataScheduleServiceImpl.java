/*
 * Builds work tasks for analysis models and submits them to the shared task manager. For data
 * fetching, createManageDataTask puts one sequence task group around all given sync parameters.
 * Each parameter must pass two model checks; createDataTask then validates its orgs and periods,
 * writes control records, saves a new task-preview record for the enabled sync scheme, and builds
 * a schedule task keyed by that record. The summary and calculation entry points load the model
 * from cache, build metadata with createMeta and submit a single task. Table creation, table
 * dropping and complement tasks are passed on to helper classes.
 */
package kd.macc.faf.mservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.macc.faf.dto.DataExtractingDTO;
import kd.macc.faf.engine.model.FAFWorkTaskMeta;
import kd.macc.faf.engine.task.IDataAbstractWorkTask;
import kd.macc.faf.engine.task.IDataWorkTaskManager;
import kd.macc.faf.engine.task.impl.FAFDataMangerSequenceWorkTaskGroup;
import kd.macc.faf.engine.task.impl.FAFWorkTaskFactory;
import kd.macc.faf.enums.DimensionNecessityEnum;
import kd.macc.faf.enums.FAFStatusEnum;
import kd.macc.faf.enums.FAFWorkTaskTypeEnum;
import kd.macc.faf.helper.DLockHelper;
import kd.macc.faf.helper.FAFAnalysisModelHelper;
import kd.macc.faf.service.FAFFetchDataScheduleServiceHelper;
import kd.macc.faf.service.PeriodServiceHelper;
import kd.macc.faf.util.AnalysisModelUtil;
import kd.macc.faf.util.FAFTableUtil;

public class FAFFetchDataScheduleServiceImpl implements FAFFetchDataScheduleService {

	private static final Log logger = LogFactory.getLog(FAFFetchDataScheduleServiceImpl.class);

	/**
	 * 创建取数管理任务，并为每个取数参数添加取数子任务
	 * 
	 * @param syncDataParamMap
	 *            取数参数
	 */
	@Override
	public void createManageDataTask(Map<Object, DynamicObject> syncDataParamMap) {
		// The group is created before the loop and submitted after it, so it is submitted even
		// when every parameter is skipped and it holds no subtasks.
		FAFDataMangerSequenceWorkTaskGroup dataManageTask = createManageDataTask(); // 管理任务

		for (DynamicObject syncParamDynamicObject : syncDataParamMap.values()) {
			long id = syncParamDynamicObject.getLong("id");
			String name = syncParamDynamicObject.getString("name");
			long modelId = syncParamDynamicObject.getLong("model.id");

			// A model whose period dimension is not based on a period or date entity is logged and
			// skipped, and the loop moves on to the next parameter.
			if (!validatePrePeriodStatus(modelId)) {
				logger.info(String.format("[MACC-FAF] createManageDataTask validatePrePeriodStatus error!paramId:%s paramName:%s, modelId:%s", id, name, modelId));
				continue;
			}

			// The second check needs an enabled sync scheme and a non-empty table number on the
			// model.
			if (!queryBeforeValidate(modelId)) {
				logger.info(String.format("[MACC-FAF] createManageDataTask queryBeforeValidate error!paramId:%s paramName:%s, modelId:%s", id, name, modelId));
				continue;
			}

			IDataAbstractWorkTask dataTask = createDataTask(syncParamDynamicObject);

			// createDataTask returns null when the org/period check fails or no enabled scheme
			// exists, and such parameters add nothing to the group.
			if (dataTask != null)
				dataManageTask.addSubTask(dataTask);
		}

		IDataWorkTaskManager.getInstance().submit(dataManageTask);
	}

	/**
	 * 校验期间是否为期间或者日期类型
	 *
	 * @param analysisModelId
	 *            核算模型id
	 * @return true:期间或者日期类型， false:其他类型
	 */
	public static boolean validatePrePeriodStatus(long analysisModelId) {
		// This check reads the model from cache.
		DynamicObject model = BusinessDataServiceHelper.loadSingleFromCache(analysisModelId, "pa_analysismodel");
		String entityId = FAFAnalysisModelHelper.getBaseEntityId(model, DimensionNecessityEnum.PERIOD.getCode());
		List<String> entityArr = Arrays.asList("bd_period", "pa_analysisperiod");
		// Returns true only on an exact match with one of the two entity ids, so a null or other
		// entity id gives false.
		return entityArr.contains(entityId);
	}

	/**
	 * 校验是否存在启用的取数方案且模型已有表名
	 * 
	 * @return true:可以执行查询前，false:不能执行查询前
	 */
	private boolean queryBeforeValidate(long analysisModelId) {
		QFilter modelFilter = new QFilter("analysismodel", "=", analysisModelId);
		QFilter enableFilter = new QFilter("enable", "=", "1");
		
		// Any row matching both the model and the enabled flag satisfies the check.
		DynamicObject schemeDyn = QueryServiceHelper.queryOne("pa_syncdataschema", "id,name", new QFilter[]{modelFilter, enableFilter});
		
		
		// Unlike validatePrePeriodStatus, this uses loadSingle rather than loadSingleFromCache.
		DynamicObject analysisModel = BusinessDataServiceHelper.loadSingle(analysisModelId, "pa_analysismodel");
		String tableNumber = analysisModel.getString("tablenumber");
		
		// Both parts must hold, so an enabled scheme on a model with a null or empty table number
		// still fails.
		return null != schemeDyn && StringUtils.isNotEmpty(tableNumber);
	}

	/**
	 * 提交汇总模型任务
	 * 
	 * @param analysisModelId
	 *            核算模型id
	 */
	@Override
	public void summaryModelTask(Long analysisModelId) {
		// This method and the next two differ only in the task type enum. The enum sets the task
		// type in the metadata and the value passed to the factory.
		DynamicObject analysisModelObj = BusinessDataServiceHelper.loadSingleFromCache(analysisModelId, "pa_analysismodel");
		FAFWorkTaskMeta meta = createMeta(analysisModelObj, FAFWorkTaskTypeEnum.SUMMARY_MODEL_TASK);
		IDataAbstractWorkTask summaryTask = FAFWorkTaskFactory.createPAWorkTask(FAFWorkTaskTypeEnum.SUMMARY_MODEL_TASK.getValue(), meta, false);

		IDataWorkTaskManager.getInstance().submit(summaryTask);
	}

	@Override
	public void calculateModelLazyTask(Long analysisModelId) {
		DynamicObject analysisModelObj = BusinessDataServiceHelper.loadSingleFromCache(analysisModelId, "pa_analysismodel");
		FAFWorkTaskMeta meta = createMeta(analysisModelObj, FAFWorkTaskTypeEnum.CALCULATE_MODEL_LAZY_TASK);
		IDataAbstractWorkTask calTask = FAFWorkTaskFactory.createPAWorkTask(FAFWorkTaskTypeEnum.CALCULATE_MODEL_LAZY_TASK.getValue(), meta, false);

		IDataWorkTaskManager.getInstance().submit(calTask);
	}

	@Override
	public void summaryCalculateModeTask(Long analysisModelId) {
		DynamicObject analysisModelObj = BusinessDataServiceHelper.loadSingleFromCache(analysisModelId, "pa_analysismodel");
		FAFWorkTaskMeta meta = createMeta(analysisModelObj, FAFWorkTaskTypeEnum.SUMMARY_CALCULATE_MODEL_Task);
		IDataAbstractWorkTask sumCalTask = FAFWorkTaskFactory.createPAWorkTask(FAFWorkTaskTypeEnum.SUMMARY_CALCULATE_MODEL_Task.getValue(), meta, false);

		IDataWorkTaskManager.getInstance().submit(sumCalTask);

	}

	/**
	 * 创建建表任务调度
	 */
	@Override
	public boolean createTableTask(Long anaModId, String tableNumber, String tableName, Boolean reCreate) {
		// Creating and dropping a table go through the same util call and differ only in the task
		// type enum.
		return FAFTableUtil.createOrDropTable(anaModId, FAFWorkTaskTypeEnum.Create_Table_Task, tableNumber, tableName, reCreate);
	}

	/**
	 * 创建删除表任务
	 */
	@Override
	public boolean dropTableTask(Long anaModId, String tableNumber, String tableName, Boolean reCreate) {
		return FAFTableUtil.createOrDropTable(anaModId, FAFWorkTaskTypeEnum.Drop_Table_Task, tableNumber, tableName, reCreate);
	}

	@Override
	public void createComplementTask(Long anaModId, Set<Long> orgIdSet, String periodBaseData, Set<Long> periodIdSet) {
		// The helper does all the work, and this method returns nothing.
		FAFFetchDataScheduleServiceHelper.createComplementTask(anaModId, orgIdSet, periodBaseData, periodIdSet);
	}

	private FAFDataMangerSequenceWorkTaskGroup createManageDataTask() {
		// The key depends only on the current millisecond, and the group is built with a null
		// second argument.
		String taskKey = "Manage_" + System.currentTimeMillis();
		return new FAFDataMangerSequenceWorkTaskGroup(taskKey, null);
	}

	private IDataAbstractWorkTask createDataTask(DynamicObject syncParamDynamicObject) {
		long systemId = syncParamDynamicObject.getLong("system.id");
		long modelId = syncParamDynamicObject.getLong("model.id");
		// The lock key comes from the model id and goes into the task metadata.
		String lockKey = DLockHelper.getKey(modelId);
		DataExtractingDTO dataExtractingDTO = DataExtractingDTO.parseSyncDataParam(syncParamDynamicObject);

		List<Long> orgIdList = new ArrayList<>(dataExtractingDTO.getOrgIdSet());
		List<Long> periodIdList = new ArrayList<>(dataExtractingDTO.getPeriodIdSet());
		String periodBaseData = dataExtractingDTO.getPeriodBaseData();
		// The org and period lists are copies of the DTO's sets, and the call is made with true as
		// its last argument.
		boolean valid = PeriodServiceHelper.checkPeriodOrgList(modelId, orgIdList, periodIdList, true);

		/**
		 * modelId 核算模型id systemId 核算系统id
		 */
		if (valid) {
			// A failure while creating control records is logged and swallowed, so the task is
			// still built afterwards.
			try {
				PeriodServiceHelper.batchCreateCtrlRecord(systemId, modelId, orgIdList, periodIdList, periodBaseData);
			} catch (Exception exception) {
				logger.error(String.format("[MACC-FAF] PeriodServiceHelper#batchCreateCtrlRecord occur an error: %s", exception.getMessage()), exception);
			}

			// The scheme is queried again with the same filters as queryBeforeValidate, and null
			// here means no enabled scheme exists.
			DynamicObject dataScheme = getDataScheme(syncParamDynamicObject);

			if (dataScheme == null)
				return null;

			// getSyncLog saves a new record before the task exists. Its primary key becomes the
			// metadata's second argument, so each task that is built points to a stored preview
			// record.
			DynamicObject syncLog = getSyncLog(dataScheme);
			Long dataSchemeId = dataScheme.getLong("id");
			String dataSchemeName = dataScheme.getString("name");
			Long syncLogId = (Long) syncLog.getPkValue();
			// The metadata carries the group task type, while the factory on the next statement is
			// given the value of the schedule variant.
			FAFWorkTaskMeta paWorkTaskMeta = new FAFWorkTaskMeta(lockKey, syncLogId, modelId, FAFWorkTaskTypeEnum.QUERY_SUMMARY_CALCULATE_MODEL_Group_Task, false, dataSchemeId,
					dataSchemeName, dataExtractingDTO);

			return FAFWorkTaskFactory.createPAWorkTask(FAFWorkTaskTypeEnum.QUERY_SUMMARY_CALCULATE_MODEL_Group_Task_Schedule.getValue(), paWorkTaskMeta, false);
		} else {
			logger.error("[MACC-FAF] PeriodServiceHelper checkPeriodOrgList error!");
		}
		return null;
	}

	private FAFWorkTaskMeta createMeta(DynamicObject analysisModelObj, FAFWorkTaskTypeEnum taskType) {
		// The table number and table name are copied into the metadata, and the entity number is
		// derived from the table number.
		String tableNumber = analysisModelObj.getString("tablenumber");
		String tableName = analysisModelObj.getString("tablename");

		String entityNumber = AnalysisModelUtil.buildEntityNumber(tableNumber);
		// The current time in milliseconds serves as the task id.
		Long taskId = System.currentTimeMillis();
		Long analysisModelId = analysisModelObj.getLong("id");
		return new FAFWorkTaskMeta(entityNumber, taskId, analysisModelId, taskType, true, tableNumber, tableName);
	}

	private DynamicObject getDataScheme(DynamicObject syncParamDynamicObject) {
		Long modelId = syncParamDynamicObject.getLong("model.id");
		QFilter modelFilter = new QFilter("analysismodel", "=", modelId);
		QFilter enableFilter = new QFilter("enable", "=", "1");

		return QueryServiceHelper.queryOne("pa_syncdataschema", "id,name", new QFilter[] { modelFilter, enableFilter });
	}

	private DynamicObject getSyncLog(DynamicObject dataSchemeDynamicObject) {
		// The preview record starts with status NEW and the current user as creator.
		DynamicObject syncTask = BusinessDataServiceHelper.newDynamicObject("pa_taskpreview");
		syncTask.set("syncdatascheme", dataSchemeDynamicObject.getLong("id"));
		syncTask.set("syncschemename", dataSchemeDynamicObject.getString("name"));
		syncTask.set("creator", RequestContext.get().getCurrUserId());
		syncTask.set("createtime", new Date());
		syncTask.set("status", FAFStatusEnum.NEW.getCodeString());
		// The task type is stored as the string form of the enum's value.
		syncTask.set("tasktype", String.valueOf(FAFWorkTaskTypeEnum.Query_DB_Data_Sync_Group_Task.getValue()));

		// The record is saved before it is returned, so its primary key is set by the time the
		// caller reads it.
		SaveServiceHelper.save(new DynamicObject[] { syncTask });

		return syncTask;
	}
}
