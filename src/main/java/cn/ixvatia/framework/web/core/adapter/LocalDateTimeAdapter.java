/*
 * Gson adapter that writes a LocalDateTime through LocalDateHelper.format and reads it back with
 * LocalDateHelper.parseDateTime.
 */
package cn.ixvatia.framework.web.core.adapter;

import cn.ixvatia.framework.helper.date.LocalDateHelper;

import java.lang.reflect.Type;
import java.time.LocalDateTime;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Gson的LocalDateTime转换：yyyy-MM-dd HH:mm:ss
 */
public class LocalDateTimeAdapter implements JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

	@Override
	public JsonElement serialize(LocalDateTime src, Type typeOfSrc, JsonSerializationContext context) {
		return src == null ? JsonNull.INSTANCE : new JsonPrimitive(LocalDateHelper.format(src));
	}

	@Override
	public LocalDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// JSON null or an empty string reads as null instead of reaching the parser; any other
		// text goes to parseDateTime unchanged.
		if (json == null || json.isJsonNull() || json.getAsString().isEmpty()) return null;
		return LocalDateHelper.parseDateTime(json.getAsString());
	}
}
