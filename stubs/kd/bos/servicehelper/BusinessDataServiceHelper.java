// Stand-in for the host platform.
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {

	/**
	 * Saved objects live only in this in-memory map per entity, not in a database.
	 */
	private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

	public static Map<Object, DynamicObject> getStore(String entityName) {
		return STORE.computeIfAbsent(entityName, key -> new LinkedHashMap<>());
	}

	public static void clear() {
		STORE.clear();
	}

	public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
		return loadSingle(pk, entityName);
	}

	public static DynamicObject loadSingle(Object pk, String entityName) {
		return getStore(entityName).get(pk);
	}

	public static DynamicObject newDynamicObject(String entityName) {
		return new DynamicObject(entityName);
	}
}
