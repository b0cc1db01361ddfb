/*
 * Checks that a run has orgs and periods, and writes pa_ctrlrecord rows for each org and period
 * pair of a model that has none yet.
 */
package kd.macc.faf.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class PeriodServiceHelper {

	public static boolean checkPeriodOrgList(long modelId, List<Long> orgIds, List<Long> periodIds, boolean showError) {
		return !orgIds.isEmpty() && !periodIds.isEmpty();
	}

	public static void batchCreateCtrlRecord(long systemId, long modelId, List<Long> orgIds, List<Long> periodIds, String periodBaseData) {
		List<DynamicObject> records = new ArrayList<>();
		// Each org pairs with each period, e.g. orgs 1, 2 and periods 11, 12 give four rows.
		for (Long orgId : orgIds) {
			for (Long periodId : periodIds) {
				QFilter[] filters = { new QFilter("analysismodel", "=", modelId), new QFilter("org", "=", orgId), new QFilter("period", "=", periodId) };
				// A pair already stored is skipped, so repeating a call adds nothing. Queued rows
				// are saved only at the end, so an id repeated within one list gets a row each
				// time.
				if (QueryServiceHelper.queryOne("pa_ctrlrecord", "id", filters) != null)
					continue;
				DynamicObject record = BusinessDataServiceHelper.newDynamicObject("pa_ctrlrecord");
				record.set("system", systemId);
				record.set("analysismodel", modelId);
				record.set("org", orgId);
				record.set("period", periodId);
				record.set("periodbasedata", periodBaseData);
				records.add(record);
			}
		}
		SaveServiceHelper.save(records.toArray(new DynamicObject[0]));
	}
}
