/*
 * Holds the org ids, period ids and period base entity that limit one data extraction.
 * parseSyncDataParam builds it from a sync parameter: it loads the parameter's model, reads the
 * model's period dimension, and collects ids from the org and period entries.
 */
package kd.macc.faf.dto;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.macc.faf.enums.DimensionNecessityEnum;
import kd.macc.faf.helper.FAFAnalysisModelHelper;

public class DataExtractingDTO {

	private final Set<Long> orgIdSet;
	private final Set<Long> periodIdSet;
	private final String periodBaseData;

	public DataExtractingDTO(Set<Long> orgIdSet, Set<Long> periodIdSet, String periodBaseData) {
		this.orgIdSet = orgIdSet;
		this.periodIdSet = periodIdSet;
		this.periodBaseData = periodBaseData;
	}

	public static DataExtractingDTO parseSyncDataParam(DynamicObject syncParam) {
		DynamicObject model = BusinessDataServiceHelper.loadSingleFromCache(syncParam.getLong("model.id"), "pa_analysismodel");
		// Null when the model has no period dimension row or could not be loaded.
		String periodBaseData = FAFAnalysisModelHelper.getBaseEntityId(model, DimensionNecessityEnum.PERIOD.getCode());
		return new DataExtractingDTO(getBaseDataIds(syncParam, "org"), getBaseDataIds(syncParam, "period"), periodBaseData);
	}

	private static Set<Long> getBaseDataIds(DynamicObject syncParam, String entryName) {
		// Collecting to a set drops repeated ids, and an entry with no rows gives an empty set.
		return syncParam.getDynamicObjectCollection(entryName).stream().map(row -> row.getLong("fbasedataid_id")).collect(Collectors.toSet());
	}

	public Set<Long> getOrgIdSet() {
		return orgIdSet;
	}

	public Set<Long> getPeriodIdSet() {
		return periodIdSet;
	}

	public String getPeriodBaseData() {
		return periodBaseData;
	}
}
