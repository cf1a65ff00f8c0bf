/*
 * Contract for enums exposing a stored value, a display text and a name.
 */
package cn.ixvatia.framework.bean;

public interface HmeEnum {

	public Object getEnumValue();

	public String getEnumText();

	public String getEnumName();
}
