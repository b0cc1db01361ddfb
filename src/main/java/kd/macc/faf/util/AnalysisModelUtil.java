/*
 * Lower-cases a table number and drops a leading "t_", e.g. "T_FAF_DATA" gives "faf_data"; null
 * stays null.
 */
package kd.macc.faf.util;

public class AnalysisModelUtil {

	public static String buildEntityNumber(String tableNumber) {
		return tableNumber == null ? null : tableNumber.toLowerCase().replaceFirst("^t_", "");
	}
}
