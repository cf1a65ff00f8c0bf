/*
 * Copies values between objects and maps by reflection. Declared fields are read into
 * insertion-ordered maps, objects are built or filled from maps or from other objects, and static
 * fields are assigned by name. fromMap, setStaticFields and beanFromDataRecord all write through
 * setFiledValue, which converts a value according to the target field's type. Fields that cannot
 * be read or set are mostly skipped quietly rather than reported.
 */
package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.core.annotation.NoSet;
import cn.ixvatia.framework.helper.date.DateHelper;
import cn.ixvatia.framework.helper.date.LocalDateHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BeanHelper {
	/**
	 * Walks the entity's class and then its superclasses, storing each non-null field's toString
	 * under its name, or under StringHelper.toClassName of the name when class_name is true.
	 * entity must not be null. Subclass fields come first; a superclass field with the same name
	 * overwrites the value but keeps the first position.
	 */
	public static Map<String, String> toStringMap(Object entity, boolean class_name) {
		final Map<String, String> map = new LinkedHashMap<>();
		Class<?> clazz = entity.getClass();
		// The walk ends at the first class whose simple name is Object in any letter case.
		while (!clazz.getSimpleName().equalsIgnoreCase("Object")) {
			for (Field f : clazz.getDeclaredFields()) {
				f.setAccessible(true);
				Object o = null;
				try {
					o = f.get(entity);
					if (o == null) {
						continue;
					}
					map.put(class_name ? StringHelper.toClassName(f.getName()) : f.getName(), o.toString());
				} catch (Exception e) {
				}
			}
			clazz = clazz.getSuperclass();
		}
		return map;
	}

	public static Map<String, String> toStringMap(Object entity) {
		return toStringMap(entity, false);
	}

	public static Map<String, Object> toMap(Object entity) {
		return toMap(entity, false);
	}

	public static Map<String, Object> toMap(Object entity, boolean nullable) {
		final Map<String, Object> map = new LinkedHashMap<>();
		if (entity == null) {
			return map;
		}
		Class<?> clazz = entity.getClass();
		while (!clazz.getSimpleName().equalsIgnoreCase("Object")) {
			for (Field f : clazz.getDeclaredFields()) {
				// Only fields whose modifiers are exactly private pass this check, so private
				// static and private final fields are skipped as well.
				if (f.getModifiers() != Modifier.PRIVATE) {
					continue;
				}
				f.setAccessible(true);
				Object o = null;
				try {
					o = f.get(entity);
					if (o != null || nullable) {
						map.put(f.getName(), o);
					}
				} catch (Exception e) {
				}
			}
			clazz = clazz.getSuperclass();
		}
		return map;
	}

	/**
	 * Passes the Class object as the instance, which reads static fields. Fields marked NoSet are
	 * skipped, fields that fail are printed and left out, and superclass fields are not visited.
	 */
	public static Map<String, Object> toMap(Class<?> clazz) {
		final Map<String, Object> map = new LinkedHashMap<>();
		for (Field field : clazz.getDeclaredFields()) {
			if (field.getAnnotation(NoSet.class) != null) {
				continue;
			}
			try {
				map.put(field.getName(), field.get(clazz));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Needs a no-argument constructor and returns null without one. It then fills each
	 * exactly-private field declared on clazz itself whose key holds a non-null value, converting
	 * through setFiledValue, so "12" fills an int field with 12.
	 */
	public static <T> T fromMap(Map<String, Object> map, Class<T> clazz) {
		T entity = null;
		try {
			entity = clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
		}
		if (entity == null) {
			return null;
		}
		for (Field f : clazz.getDeclaredFields()) {
			if (f.getModifiers() != Modifier.PRIVATE) {
				continue;
			}
			if (!map.containsKey(f.getName())) {
				continue;
			}
			f.setAccessible(true);
			Object o = null;
			try {
				o = map.get(f.getName());
				if (o == null) {
					continue;
				}
				setFiledValue(entity, f, o);
			} catch (Exception e) {
			}
		}
		return entity;
	}

	/**
	 * Matches fields by name between the source's own class and clazz and copies values as they
	 * are, null values included; a value that does not fit the target type is skipped. A null
	 * source yields the new, unfilled instance.
	 */
	public static <T> T copy(Class<T> clazz, Object object) {
		T entity = null;
		try {
			entity = clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
		}
		if (entity == null) {
			return null;
		}
		if (object == null) {
			return entity;
		}
		for (Field field : object.getClass().getDeclaredFields()) {
			Field cField = null;
			try {
				cField = clazz.getDeclaredField(field.getName());
			} catch (Exception e) {
			}
			if (cField == null) {
				continue;
			}
			field.setAccessible(true);
			cField.setAccessible(true);
			try {
				cField.set(entity, field.get(object));
			} catch (Exception e) {
			}
		}
		return entity;
	}

	/**
	 * Works like copy but fills an existing target (the first argument) and copies only non-null
	 * values, so a target field keeps its value where the source field is null.
	 */
	public static void copyProperties(Object target, Object org) {
		if (target == null || org == null) {
			return;
		}
		Class<?> orgCls = org.getClass();
		Class<?> tarCls = target.getClass();
		for (Field field : orgCls.getDeclaredFields()) {
			Field cField = null;
			try {
				cField = tarCls.getDeclaredField(field.getName());
			} catch (Exception e) {
			}
			if (cField == null) {
				continue;
			}
			field.setAccessible(true);
			cField.setAccessible(true);
			try {
				Object value = field.get(org);
				if (value != null)
					cField.set(target, value);
			} catch (Exception e) {
			}

		}
		return;
	}

	/**
	 * Superclasses are set first through the recursion. clazz must have a non-null superclass, so
	 * Object or an interface cannot be passed. Only fields that are exactly public static or
	 * exactly private static qualify, which excludes static final ones.
	 */
	public static void setStaticFields(Class<?> clazz, Map<String, ?> paramMap) {
		Class<?> superClass = clazz.getSuperclass();
		if (!superClass.equals(Object.class)) {
			setStaticFields(superClass, paramMap);
		}

		for (Field field : clazz.getDeclaredFields()) {
			if (field.getModifiers() != (Modifier.PUBLIC | Modifier.STATIC)
					&& field.getModifiers() != (Modifier.PRIVATE | Modifier.STATIC)) {
				continue;
			}
			if (!paramMap.containsKey(field.getName())) {
				continue;
			}
			try {
				setFiledValue(null, field, paramMap.get(field.getName()));
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Uses the nearest class that declares the field, so a subclass field hides a superclass field
	 * of the same name. An unknown name or a null value changes nothing.
	 */
	public static void beanFromDataRecord(Object entity, String fieldName, Object value) {
		Field field = null;
		Class<?> clazz = entity.getClass();
		while (field == null) {
			if (clazz.equals(Object.class)) {
				break;
			}
			try {
				field = clazz.getDeclaredField(fieldName);
			} catch (Exception e) {
			}
			clazz = clazz.getSuperclass();
		}
		if (field == null) {
			return;
		}
		setFiledValue(entity, field, value);
	}

	public static void setFiledValue(Object object, Field field, Object value) {
		setFiledValue(object, field, value, false);
	}

	/**
	 * A null value is written only when nullable is true. A value whose class equals the field
	 * type is assigned directly; otherwise its toString is parsed for the types below, and any
	 * other field type is left unchanged. Parse failures are printed and leave the field
	 * unchanged.
	 */
	public static void setFiledValue(Object object, Field field, Object value, boolean nullable) {
		try {
			field.setAccessible(true);
		} catch (Exception e) {
		}
		if (value == null) {
			if (nullable) {
				try {
					field.set(object, null);
				} catch (Exception e) {
				}
				;
			}
			return;
		}
		try {
			// 直接类型一样则不转换了
			final Class<?> fClass = field.getType();
			// 同类型
			if (fClass.equals(value.getClass())) {
				field.set(object, value);
				return;
			}
			String vValue = value.toString();
			if (fClass.equals(String.class)) {
				field.set(object, vValue);
				return;
			}
			if (fClass.equals(Integer.class) || fClass.equals(int.class)) {
				// Primitive fields land here too, because a boxed Integer's class is not
				// int.class. A value such as "12.5" fails to parse.
				field.set(object, Integer.parseInt(vValue));
				return;
			}
			if (fClass.equals(Float.class) || fClass.equals(float.class)) {
				field.set(object, Float.parseFloat(vValue));
				return;
			}
			if (fClass.equals(Double.class) || fClass.equals(double.class)) {
				field.set(object, Double.parseDouble(vValue));
				return;
			}
			if (fClass.equals(BigDecimal.class)) {
				// The text goes through a double, so digits beyond double precision are rounded
				// before the BigDecimal is built.
				field.set(object, BigDecimal.valueOf(Double.parseDouble(vValue)));
				return;
			}
			if (fClass.equals(Boolean.class) || fClass.equals(boolean.class)) {
				String v = value.toString();
				// 先判断是否是true/false文字串
				if (v.equalsIgnoreCase("false")) {
					field.set(object, false);
					return;
				}
				if (v.equalsIgnoreCase("true")) {
					field.set(object, true);
					return;
				}
				// 判断值大小正数为true
				double sValue = 0;
				try {
					sValue = Double.parseDouble(value.toString());
				} catch (Exception e) {
					sValue = 0;
				}
				if (sValue > 0) {
					field.set(object, true);
					return;
				} else {
					field.set(object, false);
					return;
				}
			}
			// 处理java.util.Date
			if (fClass.equals(Date.class)) {
				// The length alone picks the format. 13 characters are a millisecond count for new
				// Date, lengths 8, 10, 14 and 19 go to the named DateHelper formatters, and any
				// other length leaves the field unchanged.
				if (vValue.length() == 8) {
					field.set(object, DateHelper.getFormatter(DateHelper.ShortDateStringWithoutSplit).parse(vValue));
					return;
				}
				if (vValue.length() == 10) {
					field.set(object, DateHelper.getFormatter(DateHelper.ShortDateString).parse(vValue));
					return;
				}
				if (vValue.length() == 13) {
					field.set(object, new Date(Long.parseLong(vValue)));
					return;
				}
				if (vValue.length() == 14) {
					field.set(object, DateHelper.getFormatter(DateHelper.LongDateStringWithoutSplit).parse(vValue));
					return;
				}
				if (vValue.length() == 19) {
					field.set(object, DateHelper.getFormatter(DateHelper.LongDateString).parse(vValue));
					return;
				}
				return;
			}
			// 处理LocalDateTime
			if (fClass.equals(LocalDateTime.class)) {
				// 处理含T的字符
				if (vValue.indexOf("T") > -1) {
					// A 16-character value has its T replaced by a space and ":00" appended, which
					// gives the 19-character form. A 23-character value is parsed with the T
					// removed, and other lengths change nothing.
					if (vValue.length() == 23) {
						field.set(object, LocalDateHelper.parseDateTime(vValue.replace("T", ""),
								LocalDateHelper.ISO8061Formatter));
						return;
					}
					if (vValue.length() == 19) {
						field.set(object, LocalDateHelper.parseDateTime(vValue.replace("T", " ")));
						return;
					}
					if (vValue.length() == 16) {
						field.set(object, LocalDateHelper.parseDateTime(vValue.replace("T", " ") + ":00"));
					}
					return;
				}
				// Date-only forms of 8 or 10 characters are set to the start of that day through
				// LocalTime.MIN.
				if (vValue.length() == 8) {
					field.set(object,
							LocalDateHelper.toLocalDateTime(LocalDateHelper.parseDateNoSplit(vValue), LocalTime.MIN));
					return;
				}
				if (vValue.length() == 10) {
					field.set(object, LocalDateHelper.toLocalDateTime(LocalDateHelper.parseDate(vValue), LocalTime.MIN));
					return;
				}
				if (vValue.length() == 13) {
					field.set(object, LocalDateHelper.fromMillis(Long.parseLong(vValue)));
					return;
				}
				if (vValue.length() == 14) {
					field.set(object, LocalDateHelper.parseDateTimeNoSplit(vValue));
					return;
				}
				if (vValue.length() == 19) {
					field.set(object, LocalDateHelper.parseDateTime(vValue));
					return;
				}
				return;
			}
			// 处理LocalDate
			if (fClass.equals(LocalDate.class)) {
				// Follows the same length rules as LocalDateTime, without the T forms, and keeps
				// only the date part.
				if (vValue.length() == 8) {
					field.set(object, LocalDateHelper.parseDateNoSplit(vValue));
					return;
				}
				if (vValue.length() == 10) {
					field.set(object, LocalDateHelper.parseDate(vValue));
					return;
				}
				if (vValue.length() == 13) {
					field.set(object, LocalDateHelper.fromMillis(Long.parseLong(vValue)).toLocalDate());
					return;
				}
				if (vValue.length() == 14) {
					field.set(object, LocalDateHelper.parseDateTimeNoSplit(vValue).toLocalDate());
					return;
				}
				if (vValue.length() == 19) {
					field.set(object, LocalDateHelper.parseDateTime(vValue).toLocalDate());
					return;
				}
				return;
			}
			// 处理LocalTime
			if (!fClass.equals(LocalTime.class)) {
				return;
			}
			// Only 8-character text goes to parseTime; the longer forms keep the time part of a
			// date-time, and other lengths change nothing.
			if (vValue.length() == 8) {
				field.set(object, LocalDateHelper.parseTime(vValue));
			} else if (vValue.length() == 13) {
				field.set(object, LocalDateHelper.fromMillis(Long.parseLong(vValue)).toLocalTime());
			} else if (vValue.length() == 14) {
				field.set(object, LocalDateHelper.parseDateTimeNoSplit(vValue).toLocalTime());
			} else if (vValue.length() == 19) {
				field.set(object, LocalDateHelper.parseDateTime(vValue).toLocalTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
