/*
 * Task statuses stored as their code in text form, e.g. NEW as "0".
 */
package kd.macc.faf.enums;

public enum FAFStatusEnum {

	NEW(0);

	private final int code;

	FAFStatusEnum(int code) {
		this.code = code;
	}

	public String getCodeString() {
		return String.valueOf(code);
	}
}
