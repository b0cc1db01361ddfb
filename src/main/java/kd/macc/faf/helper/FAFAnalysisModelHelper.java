/*
 * Returns the base entity of the first dimensionentry row whose necessity matches the code; a null
 * model or no match gives null.
 */
package kd.macc.faf.helper;

import kd.bos.dataentity.entity.DynamicObject;

public class FAFAnalysisModelHelper {

	public static String getBaseEntityId(DynamicObject model, String necessity) {
		if (model == null)
			return null;
		for (DynamicObject dimension : model.getDynamicObjectCollection("dimensionentry"))
			if (necessity.equals(dimension.getString("necessity")))
				return dimension.getString("baseentity");
		return null;
	}
}
