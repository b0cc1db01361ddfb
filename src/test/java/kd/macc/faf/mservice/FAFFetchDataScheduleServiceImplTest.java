/*
 * Tests FAFFetchDataScheduleServiceImpl on the in-memory store. Each test builds models, schemes
 * and parameters and calls the service. It then checks the task types in RUN, which collects
 * executed tasks in order, plus the saved task preview and control records.
 */
package kd.macc.faf.mservice;

import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;
import static kd.bos.servicehelper.BusinessDataServiceHelper.*;
import static kd.macc.faf.engine.task.impl.FAFPAWorkTask.RUN;
import static kd.macc.faf.enums.FAFWorkTaskTypeEnum.*;
import static kd.macc.faf.mservice.FAFFetchDataScheduleServiceImpl.validatePrePeriodStatus;
import static org.junit.Assert.*;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.macc.faf.enums.DimensionNecessityEnum;
import kd.macc.faf.enums.FAFStatusEnum;
import kd.macc.faf.enums.FAFWorkTaskTypeEnum;

public class FAFFetchDataScheduleServiceImplTest {

	private final FAFFetchDataScheduleService service = new FAFFetchDataScheduleServiceImpl();

	@Before
	public void setUp() {
		// Clearing the store and RUN makes each test start with no records and no run tasks; user
		// id 7 is checked as the preview creator below.
		clear();
		RUN.clear();
		System.setProperty("currUserId", "7");
	}

	/**
	 * fieldValues alternates names and values; an odd count throws on the last index.
	 */
	private static DynamicObject save(String entityName, Object... fieldValues) {
		DynamicObject object = newDynamicObject(entityName);
		for (int i = 0; i < fieldValues.length; i += 2)
			object.set((String) fieldValues[i], fieldValues[i + 1]);
		SaveServiceHelper.save(new DynamicObject[] { object });
		return object;
	}

	/**
	 * Saves a model with the given table number and one period dimension on periodEntity, plus a
	 * sync scheme with the given enable flag, and returns the model id.
	 */
	private static long model(String periodEntity, String tableNumber, String enable) {
		DynamicObject model = save("pa_analysismodel", "tablenumber", tableNumber);
		model.getDynamicObjectCollection("dimensionentry").add(save("dimension", "necessity", DimensionNecessityEnum.PERIOD.getCode(), "baseentity", periodEntity));
		save("pa_syncdataschema", "analysismodel", model.getPkValue(), "enable", enable);
		return (Long) model.getPkValue();
	}

	/**
	 * The parameter always covers periods 11 and 12 and has one org row per given id, so no ids
	 * means an empty org entry.
	 */
	private static DynamicObject param(long modelId, Long... orgIds) {
		DynamicObject param = save("pa_syncdataparam", "model", loadSingle(modelId, "pa_analysismodel"));
		for (Long orgId : orgIds)
			param.getDynamicObjectCollection("org").add(save("org", "fbasedataid_id", orgId));
		for (Long periodId : List.of(11L, 12L))
			param.getDynamicObjectCollection("period").add(save("period", "fbasedataid_id", periodId));
		return param;
	}

	private void fetch(DynamicObject... params) {
		// toMap keys by primary key, so passing the same parameter twice throws a duplicate key
		// error.
		service.createManageDataTask(List.of(params).stream().collect(toMap(DynamicObject::getPkValue, param -> param)));
	}

	/**
	 * Compares the expected type values with RUN's, in order; with no arguments it asserts that
	 * nothing ran.
	 */
	private static void assertRun(FAFWorkTaskTypeEnum... types) {
		assertEquals(List.of(types).stream().map(FAFWorkTaskTypeEnum::getValue).collect(toList()), RUN.stream().map(task -> task.taskType).collect(toList()));
	}

	@Test
	public void fetchRunsOneScheduleTaskPerParameterWithPreviewAndControlRecordsOnce() {
		long modelId = model("bd_period", "T_DATA", "1");
		DynamicObject param = param(modelId, 1L, 2L);
		fetch(param, param(modelId, 3L));

		assertRun(QUERY_SUMMARY_CALCULATE_MODEL_Group_Task_Schedule, QUERY_SUMMARY_CALCULATE_MODEL_Group_Task_Schedule);
		// The second run task's id keys its preview, whose task type is expected to be 8 although
		// the run type is 7.
		DynamicObject preview = getStore("pa_taskpreview").get(RUN.get(1).meta.getTaskId());
		assertEquals(FAFStatusEnum.NEW.getCodeString(), preview.getString("status"));
		assertEquals(7L, preview.getLong("creator"));
		assertEquals(String.valueOf(Query_DB_Data_Sync_Group_Task.getValue()), preview.getString("tasktype"));
		// Orgs 1, 2 by periods 11, 12 give four rows, and org 3 gives two more: six.
		assertEquals(6, getStore("pa_ctrlrecord").size());
		fetch(param);
		// Fetching the same parameter again adds no control rows.
		assertEquals(6, getStore("pa_ctrlrecord").size());
	}

	@Test
	public void fetchSkipsParametersThatFailACheck() {
		// Each parameter fails one check: period entity not bd_period, scheme disabled, no table
		// number, no orgs.
		fetch(param(model("bd_other", "T_DATA", "1"), 1L), param(model("bd_period", "T_DATA", "0"), 1L), param(model("bd_period", null, "1"), 1L),
				param(model("bd_period", "T_DATA", "1")));

		assertRun();
		assertTrue(getStore("pa_taskpreview").isEmpty());
		assertTrue(getStore("pa_ctrlrecord").isEmpty());
	}

	@Test
	public void modelTasksRunOneTaskOfTheirTypeKeyedByEntityNumber() {
		long modelId = model("bd_period", "T_FAF_DATA", "1");
		service.summaryModelTask(modelId);
		service.calculateModelLazyTask(modelId);
		service.summaryCalculateModeTask(modelId);

		assertRun(SUMMARY_MODEL_TASK, CALCULATE_MODEL_LAZY_TASK, SUMMARY_CALCULATE_MODEL_Task);
		// T_FAF_DATA becomes key faf_data.
		assertEquals("faf_data", RUN.get(2).meta.getTaskKey());
	}

	@Test
	public void tableIsCreatedOnlyWhenMissingOrToBeRecreatedAndDroppedOnlyWhenPresent() {
		long modelId = model("bd_period", null, "1");
		DynamicObject model = loadSingle(modelId, "pa_analysismodel");

		assertFalse(service.dropTableTask(modelId, null, null, false));
		assertTrue(service.createTableTask(modelId, "T_DATA", "data", false));
		// model was loaded before the create and is expected to show the saved number.
		assertEquals("T_DATA", model.getString("tablenumber"));
		assertFalse(service.createTableTask(modelId, "T_NEW", "new", false));
		assertTrue(service.createTableTask(modelId, "T_NEW", "new", true));
		assertTrue(service.dropTableTask(modelId, null, null, false));
		assertNull(model.getString("tablenumber"));
		// Only the three calls that returned true ran a task.
		assertRun(Create_Table_Task, Create_Table_Task, Drop_Table_Task);
	}

	@Test
	public void complementRunsOneScheduleTaskOnlyWithAnEnabledScheme() {
		// A disabled scheme starts no task.
		service.createComplementTask(model("bd_period", "T_DATA", "0"), Set.of(1L), "bd_period", Set.of(11L));
		service.createComplementTask(model("bd_period", "T_DATA", "1"), Set.of(1L, 2L), "bd_period", Set.of(11L));

		assertRun(QUERY_SUMMARY_CALCULATE_MODEL_Group_Task_Schedule);
		assertEquals(Set.of(1L, 2L), RUN.get(0).meta.getDataExtractingDTO().getOrgIdSet());
	}

	@Test
	public void periodStatusIsValidOnlyForPeriodOrDateEntities() {
		// Only bd_period and pa_analysisperiod period entities pass; an unknown model id fails.
		assertTrue(validatePrePeriodStatus(model("bd_period", null, "1")));
		assertTrue(validatePrePeriodStatus(model("pa_analysisperiod", null, "1")));
		assertFalse(validatePrePeriodStatus(model("bd_other", null, "1")));
		assertFalse(validatePrePeriodStatus(-1L));
	}
}
