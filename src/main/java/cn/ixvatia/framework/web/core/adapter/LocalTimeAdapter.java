/*
 * Gson adapter that writes a LocalTime with LocalDateHelper.ShortTimeFormatter and reads it back
 * with LocalDateHelper.parseTime.
 */
package cn.ixvatia.framework.web.core.adapter;

import cn.ixvatia.framework.helper.date.LocalDateHelper;

import java.lang.reflect.Type;
import java.time.LocalTime;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Gson的LocalTime转换：HH:mm:ss
 */
public class LocalTimeAdapter implements JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

	@Override
	public JsonElement serialize(LocalTime src, Type typeOfSrc, JsonSerializationContext context) {
		// Formats with ShortTimeFormatter directly, not through LocalDateHelper.format as the
		// other adapters do.
		return src == null ? JsonNull.INSTANCE : new JsonPrimitive(src.format(LocalDateHelper.ShortTimeFormatter));
	}

	@Override
	public LocalTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// JSON null or an empty string reads as null instead of reaching the parser.
		if (json == null || json.isJsonNull() || json.getAsString().isEmpty()) return null;
		return LocalDateHelper.parseTime(json.getAsString());
	}
}
