/*
 * Scheduling entry points for one analysis model: a fetch per sync parameter keyed by its id,
 * summary and calculate tasks, complement runs for chosen orgs and periods, and table create or
 * drop, which return whether a task was started.
 */
package kd.macc.faf.mservice;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public interface FAFFetchDataScheduleService {

	void createManageDataTask(Map<Object, DynamicObject> syncDataParamMap);

	void summaryModelTask(Long analysisModelId);

	void calculateModelLazyTask(Long analysisModelId);

	void summaryCalculateModeTask(Long analysisModelId);

	boolean createTableTask(Long anaModId, String tableNumber, String tableName, Boolean reCreate);

	boolean dropTableTask(Long anaModId, String tableNumber, String tableName, Boolean reCreate);

	void createComplementTask(Long anaModId, Set<Long> orgIdSet, String periodBaseData, Set<Long> periodIdSet);
}
