/*
 * Gson adapter that writes a Date as LocalDateHelper date-time text and reads that text back into
 * a Date in the system time zone.
 */
package cn.ixvatia.framework.web.core.adapter;

import cn.ixvatia.framework.helper.date.LocalDateHelper;

import java.lang.reflect.Type;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Gson的java.util.Date转换：yyyy-MM-dd HH:mm:ss（系统时区）
 */
public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		return src == null ? JsonNull.INSTANCE : new JsonPrimitive(LocalDateHelper.format(LocalDateHelper.toLocalDateTime(src)));
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// JSON null and an empty string both read as null without reaching the parser.
		if (json == null || json.isJsonNull() || json.getAsString().isEmpty()) return null;
		LocalDateTime time = LocalDateHelper.parseDateTime(json.getAsString());
		// The parsed local time is placed in the system default zone, so the same text gives
		// different instants on servers in different zones.
		return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
	}
}
