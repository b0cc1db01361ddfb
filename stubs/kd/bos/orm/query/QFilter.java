// Stand-in for the host platform.
package kd.bos.orm.query;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

	private final String property;
	private final Object value;

	/**
	 * The operator is ignored and every filter tests string equality, unlike QFilter, which
	 * applies it.
	 */
	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.value = value;
	}

	public boolean match(DynamicObject object) {
		return Objects.equals(String.valueOf(value), object.getString(property));
	}
}
