package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.helper.date.DateHelper;
import cn.ixvatia.framework.web.core.adapter.DateAdapter;
import cn.ixvatia.framework.web.core.adapter.LocalDateAdapter;
import cn.ixvatia.framework.web.core.adapter.LocalDateTimeAdapter;
import cn.ixvatia.framework.web.core.adapter.LocalTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GsonHelper {
	
	/**
	 * A minimal ParameterizedType that lets Gson build List<clazz> at run time, which a TypeToken
	 * subclass cannot do for a type variable. Null args become an empty array. The owner is always
	 * null, so only top-level raw types fit.
	 */
	static class ParameterizedTypeImpl implements ParameterizedType {
		private final Class<?> raw;
		private final Type[] args;

		public ParameterizedTypeImpl(Class<?> raw, Type[] args) {
			this.raw = raw;
			this.args = args != null ? args : new Type[0];
		}

		@Override
		public Type[] getActualTypeArguments() {
			return args;
		}

		@Override
		public Type getRawType() {
			return raw;
		}

		@Override
		public Type getOwnerType() {
			return null;
		}
	}
	
	/**
	 * 构建Gson对象
	 * 
	 * @return 创建好的Gson对象
	 */
	public static Gson createGson() {
		return new GsonBuilder()
				.registerTypeAdapter(LocalDateTime.class, new LocalDateTimeAdapter())
				.registerTypeAdapter(LocalDate.class, new LocalDateAdapter())
				.registerTypeAdapter(LocalTime.class, new LocalTimeAdapter())
				.registerTypeAdapter(Date.class, new DateAdapter())
				.setDateFormat(DateHelper.LongDateString)
				.disableHtmlEscaping()
				.create();
	}

	/**
	 * 将由JSON转化的String还原为JavaBean的List集合，可实现多重转换
	 * 
	 * @param <T>
	 *            任意类型
	 * @param json
	 *            JSON串
	 * @param clazz
	 *            指定类型,Bean的Class
	 * @return List集合
	 */
	public static <T> List<T> fromJson(final String json, Class<T> clazz) {
		// Example: clazz = User gives the type List<User>.
		Type type = new ParameterizedTypeImpl(List.class, new Class[] { clazz });
		return createGson().fromJson(json, type);
	}

	/**
	 * 将由JSON转化的String还原为JavaBean的List集合，可实现多重转换
	 * 
	 * @param <T>
	 *            任意类型
	 * @param reader
	 *            Reader对象
	 * @param clazz
	 *            指定类型,Bean的Class
	 * @return List集合
	 */
	public static <T> List<T> fromJson(final Reader reader, Class<T> clazz) {
		Type type = new ParameterizedTypeImpl(List.class, new Class[] { clazz });
		return createGson().fromJson(reader, type);
	}

	/**
	 * 将由JSON转化的String还原为JavaBean的List集合，可实现多重转换
	 * 
	 * @param <T>
	 *            任意类型
	 * @param json
	 *            JSON串
	 * @param clazz
	 *            指定类型,Bean的Class
	 * @return List集合
	 */
	public static <T> List<T> fromJsonWithShortDate(final String json, Class<T> clazz) {
		Type type = new ParameterizedTypeImpl(List.class, new Class[] { clazz });
		return createGson().fromJson(json, type);
	}

	/**
	 * 将由JSON转化的String还原为JavaBean的List集合，可实现多重转换
	 * 
	 * @param <T>
	 *            任意类型
	 * @param reader
	 *            Reader对象
	 * @param clazz
	 *            指定类型,Bean的Class
	 * @return List集合
	 */
	public static <T> List<T> fromJsonWithShortDate(final Reader reader, Class<T> clazz) {
		Type type = new ParameterizedTypeImpl(List.class, new Class[] { clazz });
		return createGson().fromJson(reader, type);
	}

	/**
	 * 将Object类型系列化为String
	 * 
	 * @param o
	 *            JavaBean,Map,List,Set,数组等
	 * @return JSON格式的String类型
	 */
	public static String fromObject(final Object o) {
		return createGson().toJson(o);
	}

	/**
	 * 将Object类型系列化为String
	 * 
	 * @param o
	 *            JavaBean,Map,List,Set,数组等
	 * @return JSON格式的String类型
	 */
	public static String fromObjectWithShortDate(final Object o) {
		return createGson().toJson(o);
	}

	public static String fromObjectWithChar(final Object obj) {
		// Uses none of the date adapters or the date pattern from createGson, so Date and
		// java.time fields come out in Gson's default form, pretty-printed.
		Gson gs = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
		return gs.toJson(obj);
	}

	/**
	 * 将JSON类型的字符串还原为JavaBean
	 * 
	 * @param <T>
	 *            泛型
	 * @param json
	 *            JSON格式的字符串
	 * @param cls
	 *            指定类型,Bean的Class
	 * @return JavaBean对象
	 */
	public static <T> T toObject(final String json, Class<T> cls) {
		return createGson().fromJson(json, cls);
	}

	/**
	 * 将JSON类型的字符串还原为JavaBean
	 * 
	 * @param <T>
	 *            泛型
	 * @param json
	 *            JSON格式的字符串
	 * @param cls
	 *            指定类型,Bean的Class
	 * @return JavaBean对象
	 */
	public static <T> T toObjectWithShortDate(final String json, Class<T> cls) {
		return createGson().fromJson(json, cls);
	}

	/**
	 * JSON类型的字符串还原为Map
	 * 
	 * @param json
	 *            JSON格式的字符串
	 * @return Map对象
	 */
	public static Map<String, String> toMap(final String json) {
		// The anonymous TypeToken subclass keeps HashMap<String, String> at run time. Number
		// values are read as strings, while a nested object or array as a value makes parsing
		// throw.
		final Type t = new TypeToken<HashMap<String, String>>() {
		}.getType();
		return createGson().fromJson(json, t);
	}

	/**
	 * JSON类型的字符串还原为Map
	 * 
	 * @param <T>
	 *            泛型
	 * @param <K>
	 *            泛型
	 * @param json
	 *            JSON格式的字符串
	 * @param type
	 *            Map<T,K>实际的类型
	 * @return Map对象
	 */
	public static <T, K> Map<T, K> toMap(final String json, Type type) {
		return createGson().fromJson(json, type);
	}

	/**
	 * JSON类型的字符串还原为Map
	 * 
	 * @param json
	 *            JSON格式的字符串
	 * @return Map对象
	 */
	public static Map<String, String> toMapWithShortDate(final String json) {
		final Type t = new TypeToken<HashMap<String, String>>() {
		}.getType();
		return createGson().fromJson(json, t);
	}

	/**
	 * JSON类型的字符串还原为Map
	 * 
	 * @param <T>
	 *            泛型
	 * @param <K>
	 *            泛型
	 * @param json
	 *            JSON格式的字符串
	 * @param type
	 *            Map<T,K>实际的类型
	 * @return Map对象
	 */
	public static <T, K> Map<T, K> toMapWithShortDate(final String json, Type type) {
		return createGson().fromJson(json, type);
	}

	
	/**
	 * 字符串[{"name":"张三","code":"12345",age:18,sex:"男",desc:"委员长"},{"name":"李四","code":"54321",age:28,sex:"男",desc:"总经理"}]<br>
	 * 转换为List&lt;Map&lt;String, String&gt;&gt;对象
	 * 
	 * @param json
	 *            由json格式的字符串解析为List&lt;Map&lt;String, String&gt;&gt;对象
	 * @return List&lt;Map&lt;String, String&gt;&gt;对象
	 */
	public static List<Map<String, String>> jsonToArray(final String json) {
		// The input must be a JSON array whose elements are all objects; "[]" gives an empty list.
		List<JsonObject> objects = GsonHelper.fromJson(json, JsonObject.class);
		List<Map<String, String>> list = new ArrayList<>();
		for (JsonObject obj : objects) {
			list.add(jsonToMap(obj));
		}
		return list;
	}

	/**
	 * {"name":"张三","code":"12345",addr1:{no:"3",number:"367"},addr2:{no:"4",number:"417",desc:{line:"2号"}}}<br>
	 * 转换为Map&lt;String, String&gt;对象
	 * 
	 * @param obj
	 *            由json格式的字符串解析为Map&lt;String, String&gt;对象
	 * @return Map&lt;String, String&gt;对象
	 */
	public static Map<String, String> jsonToMap(final JsonObject obj) {
		Map<String, String> map = new HashMap<>();
		jsonToMap(obj, "", map);
		return map;
	}

	/**
	 * {"name":"张三","code":"12345",addr1:{no:"3",number:"367"},addr2:{no:"4",number:"417",desc:{line:"2号"}}}<br>
	 * 转换为Map&lt;String, String&gt;对象
	 * 
	 * @param json
	 *            由json格式的字符串解析为Map&lt;String, String&gt;对象
	 * @return Map&lt;String, String&gt;对象
	 */
	public static Map<String, String> jsonToMap(final String json) {
		JsonObject obj = createGson().fromJson(json, JsonObject.class);
		Map<String, String> map = new HashMap<>();
		jsonToMap(obj, "", map);
		return map;
	}

	/**
	 * Flattens nested objects into dotted keys. Example: {"a":{"b":"1"},"c":2} gives
	 * {"a.b":"1","c":"2"}. Arrays are not expanded: ["x","y"] becomes [x,y]. A JSON null becomes
	 * the text null. An empty nested object adds no key.
	 */
	public static void jsonToMap(final JsonObject obj, final String key, Map<String, String> map) {
		java.util.Set<String> keys = obj.keySet();
		for (String k : keys) {
			Object value = obj.get(k);
			if (value instanceof JsonObject) {
				// Each nesting level adds one dotted segment to the prefix. A literal key "a.b"
				// and a nested a→b end up as the same key, and the later one overwrites the
				// earlier.
				jsonToMap(((JsonObject) value), (StringHelper.hasValue(key) ? key + "." : "") + k, map);
				continue;
			}
			// A string, number or boolean keeps its own text; other values lose every double quote.
			map.put((StringHelper.hasValue(key) ? key + "." : "") + k, value instanceof com.google.gson.JsonPrimitive
					? ((com.google.gson.JsonPrimitive) value).getAsString() : value.toString().replaceAll("\"", ""));
		}
	}
}
