/*
 * Status enum whose toString and getEnumValue return the stored string, while getEnumText and
 * getEnumName both return the constant's name.
 */
package cn.ixvatia.framework.constant;

import cn.ixvatia.framework.bean.HmeEnum;

public enum FrameStatus implements HmeEnum {

	/**
	 * Unknow stores null, so its toString returns null, not "Unknow".
	 */
	Active("Active"), InActive("InActive"), None("None"), Unknow(null);

	private String value;

	private FrameStatus(String value) {

		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	@Override
	public Object getEnumValue() {
		return this.value;
	}

	@Override
	public String getEnumText() {
		return this.name();
	}

	@Override
	public String getEnumName() {
		return this.name();
	}

}
