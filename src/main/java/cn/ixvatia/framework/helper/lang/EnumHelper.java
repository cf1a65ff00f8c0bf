/*
 * Turns HmeEnum constants into dictionary beans and looks constants up by their value.
 */
package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.bean.HmeDictBean;
import cn.ixvatia.framework.bean.HmeEnum;
import cn.ixvatia.framework.exception.AppException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class EnumHelper {

	/**
	 * Dictionary orders are numbered from 1, following the order of the enum's constants.
	 */
	static Collection<HmeDictBean> toJson(Class<? extends HmeEnum> clazz) {
		final Collection<HmeDictBean> list = new ArrayList<HmeDictBean>();
		int order = 1;
		for (HmeEnum e : clazz.getEnumConstants()) {
			HmeDictBean dict = new HmeDictBean();
			dict.setDict_value(e.getEnumValue());
			dict.setDict_name(e.getEnumName());
			dict.setDict_text(e.getEnumText());
			dict.setDict_order(order++);
			list.add(dict);
		}
		return list;
	}

	/**
	 * An empty name gives null. Any failure, including a class that is not an enum, is reported as
	 * class not found.
	 */
	static Collection<HmeDictBean> toJson(String className) {
		if (StringHelper.isEmpty(className)) {
			return null;
		}
		try {
			final Class<? extends HmeEnum> clazz = (Class<? extends HmeEnum>) Class.forName(className);
			return toJson(clazz);
		} catch (Exception ex) {
			throw new AppException("class not found:" + className);
		}
	}

	/**
	 * A String value is compared, ignoring case, with the text of each constant's value, so "a"
	 * finds a constant whose value is "A"; other values are matched with Objects.equals. A
	 * non-enum class has no constants and so gives null.
	 */
	public static <T extends HmeEnum> T getEnumByValue(Class<T> clazz, Object value) {
		if (value == null) {
			return null;
		}
		final T[] enums = clazz.getEnumConstants();
		if (CollectionHelper.isEmpty(enums)) {
			return null;
		}
		for (T e : enums) {
			if (value instanceof String) {
				if (((String) value).equalsIgnoreCase(e.getEnumValue().toString())) {
					return e;
				}
			} else {
				if (Objects.equals(value, e.getEnumValue())) {
					return e;
				}
			}
		}
		return null;
	}

	public static <T extends HmeEnum> String getTextByValue(Class<T> clazz, Object value) {
		T e = getEnumByValue(clazz, value);
		if (e == null) {
			return "";
		}
		return e.getEnumText();
	}
}
