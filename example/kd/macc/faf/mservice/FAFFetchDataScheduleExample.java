/*
 * Runs the fetch-schedule service once, end to end, on sample data. It builds an analysis model
 * with a period dimension, a sync scheme, and a sync parameter covering orgs 101 and 102 and
 * periods 202601 and 202602. It saves them, then calls each service method in turn. It prints the
 * table results and how many task preview and control records exist.
 */
package kd.macc.faf.mservice;

import static kd.bos.servicehelper.BusinessDataServiceHelper.*;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.macc.faf.enums.DimensionNecessityEnum;

public class FAFFetchDataScheduleExample {

	public static void main(String[] args) {
		DynamicObject model = newDynamicObject("pa_analysismodel");
		// addRow returns the new dimension row, so its base entity is set to bd_period, the entity
		// later looked up through the PERIOD necessity code.
		addRow(model, "dimensionentry", "necessity", DimensionNecessityEnum.PERIOD.getCode()).set("baseentity", "bd_period");
		DynamicObject scheme = newDynamicObject("pa_syncdataschema");
		DynamicObject param = newDynamicObject("pa_syncdataparam");
		// Saved before modelId is read, so the model has a primary key to link the scheme to.
		SaveServiceHelper.save(new DynamicObject[] { model, scheme, param });
		Long modelId = (Long) model.getPkValue();
		scheme.set("analysismodel", modelId);
		scheme.set("enable", "1");
		param.set("model", model);
		addRow(param, "org", "fbasedataid_id", 101L);
		addRow(param, "org", "fbasedataid_id", 102L);
		addRow(param, "period", "fbasedataid_id", 202601L);
		addRow(param, "period", "fbasedataid_id", 202602L);

		FAFFetchDataScheduleService service = new FAFFetchDataScheduleServiceImpl();
		System.out.println("createTableTask: " + service.createTableTask(modelId, "T_FAF_DEMO", "demo data", false));
		service.createManageDataTask(Map.of(param.getPkValue(), param));
		service.summaryModelTask(modelId);
		service.calculateModelLazyTask(modelId);
		service.summaryCalculateModeTask(modelId);
		service.createComplementTask(modelId, Set.of(101L), "bd_period", Set.of(202602L));
		System.out.println("dropTableTask: " + service.dropTableTask(modelId, null, null, false));
		System.out.println("pa_taskpreview records: " + getStore("pa_taskpreview").size());
		System.out.println("pa_ctrlrecord records: " + getStore("pa_ctrlrecord").size());
	}

	private static DynamicObject addRow(DynamicObject parent, String entryName, String field, Object value) {
		DynamicObject row = newDynamicObject(entryName);
		row.set(field, value);
		parent.getDynamicObjectCollection(entryName).add(row);
		return row;
	}
}
