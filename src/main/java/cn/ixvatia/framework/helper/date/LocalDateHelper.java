/*
 * Formats and parses java.time values with fixed patterns built from DateHelper's constants,
 * converts epoch milliseconds and java.util.Date to LocalDateTime in the system zone, and fills
 * @{pattern} placeholders in a path with the current time. The formatters are built once in static
 * fields and, being immutable, are shared by all callers. The format methods map null to null, and
 * the parse methods turn any failure, null input included, into null, so callers check the result
 * instead of catching exceptions.
 */
package cn.ixvatia.framework.helper.date;

import cn.ixvatia.framework.helper.lang.StringHelper;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * java.time的日期帮助类，格式与DateHelper的常量一致。
 * 本类的静态字段不可依赖AppParamerter：AppParamerter的静态初始化会调用format。
 */
public final class LocalDateHelper {

	private LocalDateHelper() {

	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static final DateTimeFormatter LongDateFormatter = DateTimeFormatter.ofPattern(DateHelper.LongDateString);

	/**
	 * yyyy-MM-dd
	 */
	public static final DateTimeFormatter ShortDateFormatter = DateTimeFormatter.ofPattern(DateHelper.ShortDateString);

	/**
	 * HH:mm:ss
	 */
	public static final DateTimeFormatter ShortTimeFormatter = DateTimeFormatter.ofPattern(DateHelper.ShortTimeString);

	/**
	 * yyyyMMdd
	 */
	public static final DateTimeFormatter ShortDateNoSplitFormatter = DateTimeFormatter.ofPattern(DateHelper.ShortDateStringWithoutSplit);

	/**
	 * yyyyMMddHHmmss
	 */
	public static final DateTimeFormatter LongDateNoSplitFormatter = DateTimeFormatter.ofPattern(DateHelper.LongDateStringWithoutSplit);

	/**
	 * yyyyMMddHHmmssSSS
	 */
	public static final DateTimeFormatter MillisecondFormatter = DateTimeFormatter.ofPattern(DateHelper.MillisecondDateString);

	/**
	 * ISO8061时间去掉T后的格式：yyyy-MM-ddHH:mm:ss.SSS
	 */
	public static final DateTimeFormatter ISO8061Formatter = DateTimeFormatter.ofPattern("yyyy-MM-ddHH:mm:ss.SSS");

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String format(LocalDateTime time) {
		return time == null ? null : time.format(LongDateFormatter);
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String format(LocalDate date) {
		return date == null ? null : date.format(ShortDateFormatter);
	}

	/**
	 * yyyyMMddHHmmss
	 */
	public static String formatNoSplit(LocalDateTime time) {
		return time == null ? null : time.format(LongDateNoSplitFormatter);
	}

	/**
	 * yyyyMMddHHmmssSSS
	 */
	public static String formatLongNoSplit(LocalDateTime time) {
		// Gives seventeen digits: the fourteen of formatNoSplit plus three for milliseconds.
		return time == null ? null : time.format(MillisecondFormatter);
	}

	/**
	 * 按yyyy-MM-dd解析，失败返回null
	 */
	public static LocalDate parseDate(String value) {
		try {
			// The formatter keeps the default smart resolving, so a day past the month's end is
			// pulled back to the month's last day (a 30th of February becomes the 28th or 29th),
			// while text in another layout lands in the catch.
			return LocalDate.parse(value, ShortDateFormatter);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按yyyyMMdd解析，失败返回null
	 */
	public static LocalDate parseDateNoSplit(String value) {
		try {
			return LocalDate.parse(value, ShortDateNoSplitFormatter);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按yyyy-MM-dd HH:mm:ss解析，失败返回null
	 */
	public static LocalDateTime parseDateTime(String value) {
		return parseDateTime(value, LongDateFormatter);
	}

	/**
	 * 按指定格式解析，失败返回null
	 */
	public static LocalDateTime parseDateTime(String value, DateTimeFormatter formatter) {
		try {
			return LocalDateTime.parse(value, formatter);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按yyyyMMddHHmmss解析，失败返回null
	 */
	public static LocalDateTime parseDateTimeNoSplit(String value) {
		return parseDateTime(value, LongDateNoSplitFormatter);
	}

	/**
	 * 按HH:mm:ss解析，失败返回null
	 */
	public static LocalTime parseTime(String value) {
		try {
			return LocalTime.parse(value, ShortTimeFormatter);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 毫秒数按系统时区转换
	 */
	public static LocalDateTime fromMillis(long millis) {
		// The same millis give a different wall time on servers in different zones: 0 reads as
		// 08:00 on a server at UTC+8 and as 00:00 at UTC.
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
	}

	public static LocalDateTime toLocalDateTime(LocalDate date, LocalTime time) {
		// Only date is checked for null; a null time with a non-null date throws
		// NullPointerException from atTime.
		return date == null ? null : date.atTime(time);
	}

	/**
	 * java.util.Date按系统时区转换
	 */
	public static LocalDateTime toLocalDateTime(Date date) {
		return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}

	/**
	 * 将@{pattern}替换为按该格式输出的当前时间，如d:/sar/@{yyyy}/
	 */
	public static String replace(String path) {
		// Read once, so every placeholder in one path shows the same instant even if the clock
		// moves on while the loop runs.
		LocalDateTime now = LocalDateTime.now();
		Map<String, String> valueMap = new HashMap<>();
		for (String pattern : StringHelper.fetchParam(path).keySet()) {
			// Each key from StringHelper.fetchParam is used as a DateTimeFormatter pattern; unlike
			// the parse methods, a pattern that ofPattern rejects throws IllegalArgumentException
			// out of this method.
			valueMap.put(pattern, now.format(DateTimeFormatter.ofPattern(pattern)));
		}
		return StringHelper.replacePamarValues(path, valueMap);
	}
}
