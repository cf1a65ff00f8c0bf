/*
 * Static date helpers over java.util Date, Calendar and SimpleDateFormat, all in the JVM's default
 * time zone. Formatting and parsing go through getFormatter, which keeps one ThreadLocal per
 * pattern in a shared ConcurrentHashMap so that each thread reuses its own SimpleDateFormat; seven
 * patterns are registered when the class loads and any other on first use. Most format and parse
 * methods return null rather than throw on bad input. Duration text such as 1d2h3m4s is read by
 * getSecondByValue and written by getTicketTimes.
 */
package cn.ixvatia.framework.helper.date;

import cn.ixvatia.framework.exception.AppException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.util.StringUtils;

/**
 * HourZoneOffset divides the raw zone offset in milliseconds by 3,600,000; HourSeconds is a
 * compile-time constant, so it is already 3600 there although declared later. UTC+8 gives
 * 28,800,000 / 3,600,000 = 8, a +5:30 zone truncates to 5, and daylight saving is not included.
 */
public final class DateHelper {

	/**
	 * Private constructor keeps other classes from creating instances of this static helper.
	 */
	private DateHelper() {

	}

	/**
	 * 解析器多实例
	 */
	private static Map<String, ThreadLocal<SimpleDateFormat>> SimpleDateForamtThreadLocalMap = new ConcurrentHashMap<>();

	/**
	 * 短类型dateString
	 * 
	 */
	public static final String ShortDateString = "yyyy-MM-dd";

	/**
	 * 短类型dateString 没有分割符号
	 * 
	 */
	public static final String ShortDateStringWithoutSplit = "yyyyMMdd";

	/**
	 * 短类型timeString
	 * 
	 */
	public static final String ShortTimeString = "HH:mm:ss";

	/**
	 * 短类型timeString 没有分割符号
	 * 
	 */
	public static final String ShortTimeStringWithoutSplit = "HHmmss";

	/**
	 * 长类型dateString
	 * 
	 */
	public static final String LongDateString = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 长类型dateString 没有分割符号
	 * 
	 */
	public static final String LongDateStringWithoutSplit = "yyyyMMddHHmmss";

	/**
	 * 包含毫秒的dateString 没有分割符号
	 * 
	 */
	public static final String MillisecondDateString = "yyyyMMddHHmmssSSS";

	/**
	 * 时分的dateString
	 * 
	 */
	public static final String HourMinuteString = "HH:mm";

	/**
	 * 当前时区与UTC相差的小时数
	 * 
	 */
	public static final int HourZoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (DateHelper.HourSeconds * 1000);

	/**
	 * 中文的周
	 * 
	 */
	public static final String[] WeekNames = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 中文的月份
	 * 
	 */
	public static final String[] MonthNames = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月", };

	/**
	 * 一天之内的秒数
	 * 
	 */
	public static final int DaySeconds = 24 * 3600;

	/**
	 * 一小时内的秒数
	 * 
	 */
	public static final int HourSeconds = 3600;

	/**
	 * Returns a ThreadLocal whose initialValue creates a fresh SimpleDateFormat for the pattern
	 * the first time each thread calls get, so no two threads share one formatter; an invalid
	 * pattern fails only at that first get, with IllegalArgumentException.
	 */
	public static ThreadLocal<SimpleDateFormat> InitThreadLocal(String pattern) {
		ThreadLocal<SimpleDateFormat> sdf = new ThreadLocal<SimpleDateFormat>() {

			@Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat(pattern);
			}
		};
		return sdf;
	}

	public static SimpleDateFormat getFormatter(String pattern) {
		// Looks up the pattern without a lock first, which the concurrent map allows. On a miss it
		// re-checks and adds the pattern under the class lock, then reads it back.
		ThreadLocal<SimpleDateFormat> tl = SimpleDateForamtThreadLocalMap.get(pattern);
		if (tl == null) {
			synchronized (DateHelper.class) {
				if (tl == null) {
					tl = SimpleDateForamtThreadLocalMap.get(pattern);
					if (tl == null) {

						SimpleDateForamtThreadLocalMap.put(pattern, InitThreadLocal(pattern));
					}
				}
			}
			tl = SimpleDateForamtThreadLocalMap.get(pattern);
		}
		// Returns the calling thread's own formatter; a null pattern makes the first map lookup
		// throw NullPointerException, since ConcurrentHashMap rejects null keys.
		return tl.get();
	}

	static {
		// Pre-registers seven patterns at class load; HourMinuteString is not among them and is
		// added by getFormatter the first time it is requested.
		synchronized (DateHelper.class) {
			SimpleDateForamtThreadLocalMap.put(DateHelper.ShortDateString, InitThreadLocal(DateHelper.ShortDateString));
			SimpleDateForamtThreadLocalMap.put(DateHelper.ShortDateStringWithoutSplit,
					InitThreadLocal(DateHelper.ShortDateStringWithoutSplit));
			SimpleDateForamtThreadLocalMap.put(DateHelper.LongDateString, InitThreadLocal(DateHelper.LongDateString));
			SimpleDateForamtThreadLocalMap.put(DateHelper.LongDateStringWithoutSplit,
					InitThreadLocal(DateHelper.LongDateStringWithoutSplit));
			SimpleDateForamtThreadLocalMap.put(DateHelper.MillisecondDateString,
					InitThreadLocal(DateHelper.MillisecondDateString));
			SimpleDateForamtThreadLocalMap.put(DateHelper.ShortTimeString, InitThreadLocal(DateHelper.ShortTimeString));
			SimpleDateForamtThreadLocalMap.put(DateHelper.ShortTimeStringWithoutSplit,
					InitThreadLocal(DateHelper.ShortTimeStringWithoutSplit));

		}
	}

	/**
	 * 返回当前时间的字符串 ThreadSafe
	 */
	public static String formatTimeString() {
		return formatTimeString(new Date());
	}

	/**
	 * 返回一个简单的时间字符串 ThreadSafe
	 * 
	 * @param date
	 */
	public static String formatTimeString(Date date) {
		// Text such as 14:05:09, or null when date is null.
		return formatShortString(date, DateHelper.ShortTimeString);
	}

	/**
	 * 返回一个简单的字符串 ThreadSafe
	 */
	public static String formatShortString() {
		return formatShortString(new Date());
	}

	/**
	 * 返回一个简单的字符串 ThreadSafe
	 * 
	 * @param date
	 */
	public static String formatShortString(Date date) {
		return formatShortString(date, DateHelper.ShortDateString);
	}

	/**
	 * 返回对应格式日期 ThreadSafe
	 * 
	 * @param date
	 * @param pattern
	 */
	public static String formatShortString(Date date, String pattern) {
		try {
			// Any exception, including a null date or a null pattern, is swallowed and null
			// returned.
			return getFormatter(pattern).format(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 返回一个长类型的字符串 ThreadSafe
	 */
	public static String formatLongString() {
		return formatLongString(new Date());
	}

	/**
	 * 返回一个长类型的字符串 ThreadSafe
	 * 
	 * @param date
	 */
	public static String formatLongString(Date date) {
		return format(date, DateHelper.LongDateString);
	}

	/**
	 * 按照对应格式返回对应的字符串 ThreadSafe
	 * 
	 * @param date
	 * @param pattern
	 */
	public static String format(Date date, String pattern) {
		// The formatter is fetched outside the try, so a null pattern throws NullPointerException
		// here, while a null date or other format failure yields null.
		SimpleDateFormat sdf = getFormatter(pattern);
		try {
			return sdf.format(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Current time in the given pattern, with the same null handling as format(Date, String).
	 */
	public static String format(String pattern) {
		return format(new Date(), pattern);
	}

	/**
	 * 将简单类型的String装换为时间类型，不包含时分秒 ThreadSafe
	 * 
	 * @param source
	 */
	public static Date parseShortString(String source) {
		return parse(source, ShortDateString);
	}

	/**
	 * 将简单类型的String装换为时间类型，所有的时分秒变为0 ThreadSafe
	 * 
	 * @param source
	 */
	public static Date zeroDate(String source) {
		// DateFormat.parse(String) reads from the start and ignores trailing text, so input with a
		// time part also lands on local midnight of that day.
		return parse(source, ShortDateString);
	}

	/**
	 * 将简单类型的Date装换为时间类型，所有的时分秒变为0 ThreadSafe
	 * 
	 * @param source
	 */
	public static Date zeroDate(Date source) {
		// Round-trips through text: formatting keeps only year, month and day, and parsing that
		// back gives local midnight; a null date formats to null and so returns null.
		return zeroDate(format(source, ShortDateString));
	}

	public static Date zeroDate(Date source, String pattern) {
		// The pattern only shapes the intermediate text, which is then parsed with yyyy-MM-dd;
		// LongDateString works because its text starts that way, while a pattern such as HH:mm
		// gives text that fails the parse and returns null.
		return zeroDate(format(source, pattern));
	}

	/**
	 * 得到一个时间的时分秒，年月日为0 ThreadSafe
	 * 
	 * @param source
	 */
	public static Date initTime(String source) {
		// Empty or unparsable text makes parse return null, and Calendar.setTime(null) then throws
		// NullPointerException.
		return initTime(parse(source, LongDateString));
	}

	/**
	 * 将一个时间的年月日变为0，时分秒保留原有数据 ThreadSafe
	 * 
	 * @param source
	 */
	public static Date initTime(Date source) {
		// The same local time of day on 1970-01-01, so 08:30:00 still shows 08:30:00.
		Calendar c = Calendar.getInstance();
		c.setTime(source);
		c.set(1970, Calendar.JANUARY, 1);
		return c.getTime();
	}

	/**
	 * 返回一个时间在当天已过的秒数 ThreadSafe
	 * 
	 * @param source
	 */
	public static int getDateSeconds(Date source) {
		// Milliseconds since local midnight divided by 1000, e.g. 08:30:15 gives 8*3600 + 30*60 +
		// 15 = 30615; sub-second parts are truncated.
		return (int) ((source.getTime() - zeroDate(source).getTime()) / 1000);
	}

	public static int getDateSeconds(String source) {
		// Text that fails to parse gives a null Date, and getDateSeconds(Date) then throws
		// NullPointerException.
		return getDateSeconds(parse(source, LongDateString));
	}

	/**
	 * 将字符串转换为对应的格式 ThreadSafe
	 * 
	 * @param source
	 */
	public static Date parseLongString(String source) {
		return parse(source, LongDateString);
	}

	/**
	 * 将字符串转换为对应的格式 ThreadSafe
	 * 
	 * @param source
	 * @param pattern
	 */
	public static Date parse(String source, String pattern) {
		// StringUtils.hasLength is false only for null or "", so whitespace-only text reaches the
		// parser, fails, and returns null.
		if (!StringUtils.hasLength(source)) {
			return null;
		}
		SimpleDateFormat sdf = getFormatter(pattern);
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over, e.g. month
			// 13 under yyyy-MM-dd lands in January of the next year.
			return sdf.parse(source);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 设置日期
	 * 
	 * @param year
	 * @param month
	 * @param date
	 */
	public static Date setDate(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes every field including time and milliseconds, so the result is exactly
		// local midnight; month is 1-based and shifted to Calendar's 0-based value, so setDate(y,
		// 3, 1) sets MARCH.
		cal.clear();
		cal.set(year, month - 1, date);
		return cal.getTime();
	}

	/**
	 * 设置日期
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @param hour
	 * @param minute
	 * @param second
	 */
	public static Date setDate(int year, int month, int date, int hour, int minute, int second) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Same 1-based month; this set overload writes HOUR_OF_DAY, so hour runs 0 to 23, and
		// milliseconds stay 0 from clear().
		cal.set(year, month - 1, date, hour, minute, second);
		return cal.getTime();
	}

	/**
	 * 添加时间
	 * 
	 * @param filed
	 * @param value
	 */
	public static Date addValues(int filed, int value) {
		return addValues(new Date(), filed, value);
	}

	/**
	 * 添加时间
	 * 
	 * @param date
	 * @param filed
	 * @param value
	 */
	public static Date addValues(Date date, int filed, int value) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// filed is a Calendar field constant such as Calendar.DATE; a negative value moves back,
		// and add carries into larger fields, e.g. adding 90 to MINUTE advances one hour and
		// thirty minutes.
		c.add(filed, value);
		return c.getTime();
	}

	/**
	 * 检测时间格式 1s 1d 1h 1m
	 * 
	 * @param source
	 */
	public static boolean checkSecondByValue(String source) {
		return checkSecondByValue(source, 0);
	}

	/**
	 * 检测时间格式 1s 1d 1h 1m
	 * 
	 * @param source
	 * @param minSecond
	 */
	public static boolean checkSecondByValue(String source, int minSecond) {

		Integer value = null;
		try {
			value = getSecondByValue(source);
		} catch (Exception e) {
			return false;
		}
		// getSecondByValue swallows malformed units itself, so only null or empty input fails
		// here; text without digits such as "abc" parses to 0 and passes when minSecond is 0.
		if (value == null || value < minSecond) {
			return false;
		}
		return true;
	}

	/**
	 * 将 1d2h3m4s 形式的时间字符串解析为秒数
	 * 
	 * @param source
	 */
	public static Integer getSecondByValue(String source) {
		if (!StringUtils.hasLength(source)) {
			return null;
		}
		source = source.trim();
		String number = "";
		int seconds = 0;
		// Digits accumulate in number until a unit letter d, h, m or s multiplies them by 86400,
		// 3600, 60 or 1, adds to seconds and resets number; e.g. 1d2h3m4s gives 86400 + 7200 + 180
		// + 4 = 93784.
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			switch (c) {
			case 'b':
				break;
			case 'd':
				// A unit with no digits before it makes parseInt("") throw NumberFormatException,
				// which is swallowed so the unit adds nothing; digits beyond int range are dropped
				// the same way.
				try {
					seconds += Integer.parseInt(number) * DaySeconds;
				} catch (Exception e) {
				}

				number = "";
				break;
			case 'h':
				try {
					seconds += Integer.parseInt(number) * HourSeconds;
				} catch (Exception e) {

				}

				number = "";
				break;
			case 'm':
				try {
					seconds += Integer.parseInt(number) * 60;
				} catch (Exception e) {

				}
				number = "";
				break;
			case 's':
				try {
					seconds += Integer.parseInt(number);
				} catch (Exception e) {
				}
				number = "";
				break;
			default:
				// Other characters, 'b' included, are skipped without resetting number, so "1x2s"
				// reads as 12 seconds; letters are case-sensitive, so "1D" adds nothing.
				if (c >= '0' && c <= '9') {
					number += c;
				}
			}

		}
		// Digits left without a trailing unit are dropped, so "90" returns 0; the int sum wraps
		// silently if the total exceeds int range.
		return seconds;
	}

	/**
	 * 中文字符串
	 */
	public static String toChineseString() {
		return toChineseString(new Date());
	}

	/**
	 * 中文字符串
	 * 
	 * @param date
	 */
	public static String toChineseString(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// A new SimpleDateFormat is made per call, so this method does not use the shared
		// per-thread formatters.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WeekNames
		// from 星期日; the result is the formatted date, a space and the weekday.
		return new StringBuilder().append(sdf.format(date)).append(" ").append(DateHelper.WeekNames[c.get(Calendar.DAY_OF_WEEK) - 1]).toString();
	}

	/**
	 * 获取相差多少时间
	 * 
	 * @param maxTime
	 * @param minTime
	 */
	public static String getTicketTimes(Date maxTime, Date minTime) {
		if (maxTime == null || minTime == null) {
			return "";
		}
		long times = maxTime.getTime() - minTime.getTime();
		// Argument order does not matter: a negative difference is flipped to its absolute value.
		if (times < 0) {
			times = 0 - times;
		}
		// A long, so differences beyond about 24.8 days (2^31 ms) are counted too.
		long value = times;
		// Peels off whole days, then hours, minutes and seconds from the remainder, dropping
		// leftover milliseconds; e.g. 93,784,500 ms gives 1 day, 2 hours, 3 minutes and 4 seconds.
		long day = value / (DaySeconds * 1000);
		value = value - (day * DaySeconds * 1000);

		long hour = value / (HourSeconds * 1000);
		value = value - (hour * HourSeconds * 1000);

		long minute = value / (60 * 1000);
		value = value - (minute * 60 * 1000);

		long second = value / 1000;

		String returnValue = "";
		// Zero parts are omitted, so the example above prints 1d2h3m4s and exactly one hour prints
		// 1h; a gap under one second returns "". The text is in the form getSecondByValue reads
		// back.
		if (day > 0) {
			returnValue = new StringBuilder().append(day).append("d").toString();
		}
		if (hour > 0) {
			returnValue = new StringBuilder().append(returnValue).append(hour).append("h").toString();
		}
		if (minute > 0) {
			returnValue = new StringBuilder().append(returnValue).append(minute).append("m").toString();
		}
		if (second > 0) {
			returnValue = new StringBuilder().append(returnValue).append(second).append("s").toString();
		}
		return returnValue;
	}

	/**
	 * 转化为UTC时间
	 * 
	 * @param date
	 */
	public static Date transToUTC(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The zone's full offset at this instant, daylight saving and half hours included.
		cal.add(Calendar.MILLISECOND, 0 - TimeZone.getDefault().getOffset(date.getTime()));
		// With the default zone at UTC+8, an input shown as 16:00 local comes back shown as 08:00
		// local, the UTC wall-clock time.
		return cal.getTime();
	}

	/**
	 * 比较两个日期的时间差值，仅仅返回值
	 * 
	 * @param end
	 * @param start
	 * @param compare_type
	 */
	public static int calTimeDiff(Date end, Date start, int compare_type) {
		Calendar endCal = Calendar.getInstance();
		Calendar startCal = Calendar.getInstance();
		endCal.setTime(end);
		startCal.setTime(start);
		// Whole seconds between the instants, cast to int; it is negative when end is before
		// start.
		int value = (int) ((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / 1000);
		// Integer division truncates toward zero, so 90 s gives 1 for MINUTE and -90 s gives -1;
		// Calendar.DATE and DAY_OF_MONTH share one value and both match, but only Calendar.HOUR,
		// not HOUR_OF_DAY, selects hours.
		if (compare_type == Calendar.SECOND) {
			return value;
		} else if (compare_type == Calendar.MINUTE) {
			return value / 60;
		} else if (compare_type == Calendar.HOUR) {
			return value / HourSeconds;
		} else if (compare_type == Calendar.DATE) {
			return value / DaySeconds;
		} else {
			// Any other field, such as Calendar.MONTH, is rejected here.
			throw new AppException("不支持此模式的时间比较");
		}
	}

	/**
	 * 比较时间差值
	 * 
	 * @param end
	 * @param start
	 * @param compare_type
	 */
	public static int calTimeDiffWithoutNegative(Date end, Date start, int compare_type) {
		// Same units and truncation as calTimeDiff, then made non-negative, so argument order no
		// longer matters.
		int value = calTimeDiff(end, start, compare_type);
		if (value < 0) {
			return 0 - value;
		} else {
			return value;
		}
	}

	/**
	 * 计算当前时间
	 * 
	 * @param date
	 * @param time
	 */
	public static Date calCurrentTime(Date date, Date time) {
		// Formats date as yyyy-MM-dd and time as HH:mm, appends ":00" and parses the result, so a
		// time of 14:37:52 gives that day at 14:37:00; a null argument formats as "null" and the
		// final parse returns null.
		return DateHelper.parseLongString(new StringBuilder().append(DateHelper.formatShortString(date)).append(" ").append(DateHelper.format(time, HourMinuteString))
				.append(":00").toString());
	}

	/**
	 * 判断当前时间是否包含在起始时间和结束时间之内
	 * 
	 * @param start
	 * @param end
	 */
	public static boolean isBetwwen(Date start, Date end) {
		// Checks the current moment against the two bounds.
		return isBetwwen(new Date(), start, end);
	}

	/**
	 * 判断指定时间是否包含在起始时间和结束时间之内
	 * 
	 * @param now
	 * @param start
	 * @param end
	 */
	public static boolean isBetwwen(Date now, Date start, Date end) {
		// Both bounds are exclusive: a moment equal to start or end returns false.
		if (now.after(start) && now.before(end)) {
			return true;
		}
		return false;
	}

}
