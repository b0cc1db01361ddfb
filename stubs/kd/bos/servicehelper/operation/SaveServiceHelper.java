// Stand-in for the host platform.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

	private static long nextId;

	/**
	 * Returns nothing, unlike the platform's save, which returns the saved objects.
	 */
	public static void save(DynamicObject[] objects) {
		for (DynamicObject object : objects) {
			if (object.getPkValue() == null)
				object.set("id", ++nextId);
			BusinessDataServiceHelper.getStore(object.getEntityName()).put(object.getPkValue(), object);
		}
	}
}
