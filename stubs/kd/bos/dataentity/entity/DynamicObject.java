// Stand-in for the host platform.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicObject {

	private final String entityName;
	private final Map<String, Object> values = new HashMap<>();
	private final Map<String, List<DynamicObject>> collections = new HashMap<>();

	public DynamicObject(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityName() {
		return entityName;
	}

	public Object get(String name) {
		int dot = name.indexOf('.');
		if (dot < 0)
			return values.get(name);
		DynamicObject ref = (DynamicObject) values.get(name.substring(0, dot));
		return ref == null ? null : ref.get(name.substring(dot + 1));
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	public long getLong(String name) {
		Object value = get(name);
		return value == null ? 0L : ((Number) value).longValue();
	}

	public Object getPkValue() {
		return values.get("id");
	}

	/**
	 * A plain list made on first request; the platform returns a DynamicObjectCollection.
	 */
	public List<DynamicObject> getDynamicObjectCollection(String name) {
		return collections.computeIfAbsent(name, key -> new ArrayList<>());
	}
}
