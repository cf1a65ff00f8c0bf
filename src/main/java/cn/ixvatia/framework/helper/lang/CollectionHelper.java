/*
 * Static helpers for collections, arrays and maps: emptiness checks, joining into strings,
 * padding, random picks and shuffling, sub-arrays, placeholder replacement, and extracting one
 * field from each element by reflection. The reflective helpers look the field up once, on the
 * first element's class, so every element is expected to share that class. Some helpers change
 * their argument in place, such as randomValue and the padSize methods.
 */
package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.exception.AppException;
import cn.ixvatia.framework.helper.log.LogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;

public final class CollectionHelper {

	public static final boolean isEmpty(Collection<?> list) {
		return (list == null || list.size() == 0) ? true : false;
	}

	public static final boolean isEmpty(Object[] list) {
		return (list == null || list.length == 0) ? true : false;
	}

	public static final boolean isNotEmpty(Collection<?> list) {
		return !isEmpty(list);
	}

	public static final boolean isnotEmpty(Object[] list) {
		return !isEmpty(list);
	}

	public static final boolean hasOneValue(Collection<?> list) {
		if (list != null && list.size() == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null element adds nothing, not even its separator, so ["a", null, "b"] joined with ","
	 * gives "a,b". The last element is appended as it is, so a null in that position shows as
	 * "null".
	 */
	public static String join(List<String> array, String joinString) {
		if (isEmpty(array)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.size() - 1; i++) {
			sb.append(array.get(i) == null ? "" : array.get(i) + joinString);
		}
		sb.append(array.get(array.size() - 1));
		return sb.toString();
	}

	public static String join(String[] array, String joinString) {
		if (array == null || array.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length - 1; i++) {
			sb.append(array[i] == null ? "" : array[i] + joinString);
		}
		sb.append(array[array.length - 1]);
		return sb.toString();
	}

	/**
	 * Turns each entry that has a non-null value into "key=value", in the map's iteration order.
	 */
	public static String[] join(Map<String, String> map) {
		List<String> list = new ArrayList<String>();
		final Iterator<String> itr = map.keySet().iterator();
		while (itr.hasNext()) {
			final String key = itr.next();
			if (map.get(key) != null)
				list.add(key + "=" + map.get(key));
		}
		return list.toArray(new String[0]);
	}

	/**
	 * Unlike the String forms, a null last element drops the trailing separator: [a, null] joined
	 * with "," first builds "a," and is then trimmed to "a".
	 */
	public static String join(Object[] array, String joinString) {
		if (array == null || array.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length - 1; i++) {
			sb.append(array[i] == null ? "" : array[i].toString() + joinString);
		}
		if (array[array.length - 1] != null) {
			sb.append(array[array.length - 1].toString());
		} else if (sb.length() > 0) {
			sb.setLength(sb.length() - joinString.length());
		}
		return sb.toString();
	}

	/**
	 * Reads fieldName as declared on the first element's class; if the lookup or a read fails, the
	 * text built so far is returned.
	 */
	public static String join(List<?> list, String fieldName, String joinString) {
		if (isEmpty(list)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try {
			Field field = list.get(0).getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			for (int i = 0; i < list.size() - 1; i++) {
				Object value = field.get(list.get(i));
				sb.append(value == null ? "" : value.toString() + joinString);
			}
			Object last = field.get(list.get(list.size() - 1));
			if (last != null) {
				sb.append(last.toString());
			} else if (sb.length() > 0) {
				sb.setLength(sb.length() - joinString.length());
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	/**
	 * Removes the picked element from the list, so the list must be modifiable and not empty;
	 * nextInt(0) throws for an empty list.
	 */
	public static <T> T randomValue(List<T> list) {
		int index = ThreadLocalRandom.current().nextInt(list.size());
		T entity = list.get(index);
		list.remove(index);
		return entity;
	}

	/**
	 * Appends nulls until the collection reaches size; a collection that is already larger is left
	 * as it is.
	 */
	public static void padSize(Collection<?> array, int size) {
		int k = size - array.size();
		for (int i = 1; i <= k; i++) {
			array.add(null);
		}
	}

	public static void padSize(Map<String, List<?>> map, int size) {
		for (String key : map.keySet()) {
			List<?> array = map.get(key);
			padSize(array, size);
		}
	}

	/**
	 * A key that is present with a null value yields null, not the default. The cast is unchecked,
	 * so a wrong type is not caught here but fails where the caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getParamValue(Map<?, ?> paramMap, String param_name, T default_value) {
		if (paramMap.containsKey(param_name) == false) {
			return default_value;
		}
		try {
			return (T) paramMap.get(param_name);
		} catch (Exception e) {
		}
		return default_value;
	}

	/**
	 * A negative length counts as its absolute value, so start 1 and length -2 copy indices 1 and
	 * 2. If the array is null or too short, an empty array is returned.
	 */
	public static Object[] subArray(final Object[] array, final int start, int length) {
		if (length < 0) {
			length = 0 - length;
		}
		if (array == null || array.length < start + length)
			return new Object[0];
		final Object[] list = new Object[length];
		for (int i = 0; i < length; i++) {
			list[i] = array[start + i];
		}
		return list;
	}

	public static <T> void swap(T[] a, int i, int j) {
		final T temp = a[i];
		a[i] = a[j];
		a[j] = temp;
	}

	/**
	 * Shuffles from the end in the Fisher–Yates manner: each step picks an index below i and swaps
	 * it into position i - 1, which fixes one slot per step.
	 */
	public static <T> void shuffle(T[] arr) {
		final Random rand = new Random();
		int length = arr.length;
		for (int i = length; i > 0; i--) {
			int randInd = rand.nextInt(i);
			swap(arr, randInd, i - 1);
		}
	}

	/**
	 * Keys each element by its field_name value, looked up on the first element's class. Elements
	 * whose key is null are skipped, and a later element with an equal key replaces the earlier
	 * value while keeping its position. A missing or unreadable field raises AppException.
	 */
	public static <T, V> Map<T, V> toMap(Class<T> clazz, String field_name, List<V> array) {
		final Map<T, V> map = new LinkedHashMap<T, V>();
		if (array != null) {
			Field field = null;
			for (V v : array) {
				if (field == null) {
					try {
						field = v.getClass().getDeclaredField(field_name);
						field.setAccessible(true);
					} catch (Exception e) {
						throw new AppException(
								"can not find filed [" + field_name + "] in class:[" + v.getClass().getName() + "]");
					}
				}
				T obj = null;
				try {
					obj = (T) field.get(v);
				} catch (Exception e) {
					throw new AppException(
							"can not find get [" + field_name + "] value in class:[" + v.getClass().getName() + "]");
				}
				if (obj != null) {
					map.put(obj, v);
				}
			}
			return map;
		}
		return map;
	}

	/**
	 * Replaces "@{name}" placeholders in a new list. The name is used as regex text; the value is
	 * put in literally. A null value returns the same list instance.
	 */
	public static List<String> replaceValues(List<String> array, String name, Object value) {
		if (value == null)
			return array;
		final List<String> values = new ArrayList<String>();
		for (String s : array) {
			values.add(s.replaceAll(("@\\{" + name + "\\}"), Matcher.quoteReplacement(value.toString())));
		}
		return values;
	}

	/**
	 * Applies each entry in turn. Each step builds a new list and null values are skipped, so the
	 * input list is never modified.
	 */
	public static List<String> replaceValues(List<String> array, Map<String, Object> map) {
		for (String key : map.keySet()) {
			array = replaceValues(array, key, map.get(key));
		}
		return array;
	}

	/**
	 * Returns null for a null or empty list. If the field cannot be found or read, the error is
	 * logged and the values collected so far are returned.
	 */
	public static <T> List<T> toArray(List<?> list, String field_name, Class<T> clazz) {
		if (list == null || list.size() == 0) {
			return null;
		}
		Class<?> cls = list.get(0).getClass();
		final List<T> array = new ArrayList<T>();
		try {
			Field field = cls.getDeclaredField(field_name);
			field.setAccessible(true);
			for (Object obj : list) {
				array.add((T) field.get(obj));
			}
		} catch (Exception e) {
			LogHelper.error(e);
		}
		return array;
	}
}
