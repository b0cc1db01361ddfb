/*
 * Builds a per-model key, e.g. model 42 gives "faf_model_lock_42".
 */
package kd.macc.faf.helper;

public class DLockHelper {

	public static String getKey(long modelId) {
		return "faf_model_lock_" + modelId;
	}
}
