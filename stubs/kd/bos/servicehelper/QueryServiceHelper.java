// Stand-in for the host platform.
package kd.bos.servicehelper;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

	/**
	 * Ignores fields and returns the stored object itself, where the platform returns one holding
	 * just the selected fields.
	 */
	public static DynamicObject queryOne(String entityName, String fields, QFilter[] filters) {
		for (DynamicObject object : BusinessDataServiceHelper.getStore(entityName).values()) {
			if (Arrays.stream(filters).allMatch(filter -> filter.match(object)))
				return object;
		}
		return null;
	}
}
