/*
 * Creates or drops an analysis model's table by submitting one PA task. It then saves the model
 * with the new table number and name on create, or with both cleared on drop. Create is refused
 * when a table number is already set unless reCreate is true, and drop is refused when none is
 * set; a refusal returns false and submits nothing.
 */
package kd.macc.faf.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.macc.faf.engine.model.FAFWorkTaskMeta;
import kd.macc.faf.engine.task.IDataWorkTaskManager;
import kd.macc.faf.engine.task.impl.FAFWorkTaskFactory;
import kd.macc.faf.enums.FAFWorkTaskTypeEnum;

public class FAFTableUtil {

	public static boolean createOrDropTable(Long anaModId, FAFWorkTaskTypeEnum taskType, String tableNumber, String tableName, Boolean reCreate) {
		DynamicObject model = BusinessDataServiceHelper.loadSingle(anaModId, "pa_analysismodel");
		String currentNumber = model.getString("tablenumber");
		boolean hasTable = StringUtils.isNotEmpty(currentNumber);
		boolean create = taskType == FAFWorkTaskTypeEnum.Create_Table_Task;
		// E.g. with T_DATA stored, a create with reCreate false or null returns false, and with
		// true it proceeds.
		if (create ? hasTable && !Boolean.TRUE.equals(reCreate) : !hasTable)
			return false;

		// A drop takes the number and name stored on the model.
		String number = create ? tableNumber : currentNumber;
		String name = create ? tableName : model.getString("tablename");
		FAFWorkTaskMeta meta = new FAFWorkTaskMeta(AnalysisModelUtil.buildEntityNumber(number), System.currentTimeMillis(), anaModId, taskType, true, number, name);
		IDataWorkTaskManager.getInstance().submit(FAFWorkTaskFactory.createPAWorkTask(taskType.getValue(), meta, false));

		model.set("tablenumber", create ? tableNumber : null);
		model.set("tablename", create ? tableName : null);
		SaveServiceHelper.save(new DynamicObject[] { model });
		return true;
	}
}
