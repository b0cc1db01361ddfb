/*
 * Necessity codes for model dimensions; "period" marks a model's period dimension row.
 */
package kd.macc.faf.enums;

public enum DimensionNecessityEnum {

	PERIOD("period");

	private final String code;

	DimensionNecessityEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
