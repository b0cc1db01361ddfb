/*
 * Kinds of engine work task, numbered 1 to 8; getValue gives the int used as a task type, e.g.
 * Drop_Table_Task gives 5.
 */
package kd.macc.faf.enums;

public enum FAFWorkTaskTypeEnum {

	SUMMARY_MODEL_TASK(1),
	CALCULATE_MODEL_LAZY_TASK(2),
	SUMMARY_CALCULATE_MODEL_Task(3),
	Create_Table_Task(4),
	Drop_Table_Task(5),
	QUERY_SUMMARY_CALCULATE_MODEL_Group_Task(6),
	QUERY_SUMMARY_CALCULATE_MODEL_Group_Task_Schedule(7),
	Query_DB_Data_Sync_Group_Task(8);

	private final int value;

	FAFWorkTaskTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
