/*
 * Gson adapter that writes a LocalDate through LocalDateHelper.format and reads it back with
 * LocalDateHelper.parseDate.
 */
package cn.ixvatia.framework.web.core.adapter;

import cn.ixvatia.framework.helper.date.LocalDateHelper;

import java.lang.reflect.Type;
import java.time.LocalDate;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Gson的LocalDate转换：yyyy-MM-dd
 */
public class LocalDateAdapter implements JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {

	@Override
	public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
		return src == null ? JsonNull.INSTANCE : new JsonPrimitive(LocalDateHelper.format(src));
	}

	@Override
	public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// JSON null or an empty string reads as null instead of reaching the parser; any other
		// text goes to parseDate unchanged.
		if (json == null || json.isJsonNull() || json.getAsString().isEmpty()) return null;
		return LocalDateHelper.parseDate(json.getAsString());
	}
}
