/*
 * Static guard methods that return normally when a condition holds and otherwise throw, so callers
 * can state preconditions in one line. Most checks throw BusinessException with the caller's
 * message. Missing request parameters raise MvcParamException, a null session operator raises
 * LoginTimeoutException, and an operator who is not the super administrator raises
 * AdminAuthException. No method keeps state. The regex checks return true on success and throw
 * rather than return false.
 */
package cn.ixvatia.framework.web.helper;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.web.exception.AdminAuthException;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.exception.LoginTimeoutException;
import cn.ixvatia.framework.web.exception.MvcParamException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

/**
 * 断言工具，用于声明必要参数和对象
 * 不能产生异常的空值参数引用
 **/

public class FrameAssertHelper {
	
	/**
	 * 	适用于String 类型的判断
	 */
	public static void isEmpty(String obj, String msg) {
		// Passes for null, empty or whitespace-only text, since hasText needs at least one
		// non-whitespace character; "  " passes and " a" throws.
		if(StringUtils.hasText(obj))
			throw new BusinessException(msg);
	}
	
	/**
	 * A null list counts as empty and passes.
	 */
	public static void isEmpty(List<?> obj, String msg) {
		if(obj != null && obj.size() > 0)
			throw new BusinessException(msg);
	}
	
	public static void isNotEmpty(String obj, String msg) {
		if(!StringUtils.hasText(obj))
			throw new BusinessException(msg);
	}
	
	public static void isNotNull(Object obj,String msg) {
		if(obj == null)
			throw new BusinessException(msg);
	}
	
	/**
	 * Without a message, a null here is treated as a lost login and raises LoginTimeoutException,
	 * not BusinessException.
	 */
	public static void isNotNull(Object obj) {
		if(obj == null)
			throw new LoginTimeoutException();
	}

	public static void isNull(Object obj,String msg) {
		if(obj != null)
			throw new BusinessException(msg);
	}
	
	public static void isNotEqual(Integer k, int v, String msg) {
		// Passes only for a non-null k that differs from v: k=3, v=5 passes, while k=5, v=5 or a
		// null k throws.
		if (k != null && k != v) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void isNotEqual(String k, String v, String msg) {
		// Unlike the Integer form, a null k passes here; only an exact equals match throws.
		if (k != null && k.equals(v)) {
			throw new BusinessException(msg);
		}
	}
	
	public static void isEqual(String k, String v, String msg) {
		if (k != null && k.equals(v)) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void isEqual(Integer k, int v, String msg) {
		if (k != null && k == v) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	/**
	 * 大于0
	 */
	public static void moreThen(Integer k, String msg) {
		// Null, zero and negative values throw; 1 is the smallest value that passes.
		if (k != null && k > 0) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void moreThen(Integer k, int v, String msg) {
		if (k != null && k > v) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void lessThen(Integer k, int v, String msg) {
		if (k != null && k < v) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void adminOptr(FrameOptr optr) {
		// A null operator means no logged-in user and raises LoginTimeoutException; a present
		// operator passes only when tsy_id is non-null and equals 0, otherwise AdminAuthException.
		if (optr == null)
			throw new LoginTimeoutException();
		if (optr != null && optr.getTsy_id() != null && optr.getTsy_id() == 0)
			return;
		throw new AdminAuthException();
	}
	
	public static void hasValue(List<?> list, String msg) {
		if (list != null && list.size() != 0) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void hasValue(Object [] vals, String msg) {
		if (vals != null && vals.length != 0) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void hasOneValue(List<?> list, String msg) {
		if (list != null && list.size() == 1) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void hasValue(Map<?, ?> map, Object key, String msg) {
		// containsKey is used, so a key mapped to a null value still passes.
		if (map != null && map.containsKey(key)) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void hasValue(Map<?, ?> map, String msg) {
		if (map != null && map.keySet().size() != 0) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void hasValue(String name) {
		if(!StringUtils.hasText(name)) {
			throw new MvcParamException();
		}
	}
	
	public static void checkConfigName(String config_name, String config_value) {
		// The name needs text, but the value is rejected only when null, so an empty value passes.
		if(!StringUtils.hasText(config_name) || config_value == null)
			throw new MvcParamException();
	}
	
	/**
	 * 检查有无异常参数
	 */
	public static void checkParam(String... args) {
		// Stops at the first blank argument, and an empty argument list passes. Calls whose
		// arguments are all Strings bind to this overload, so empty strings fail as well.
		for (String s : args) {
			if(!StringUtils.hasText(s))
				throw new MvcParamException();
		}
	}
	
	public static void checkParam(Object... args) {
		// Only null fails here, so an empty String passed among non-String arguments passes.
		for (Object s : args) {
			if (s == null)
				throw new MvcParamException();
		}
	}
	
	/**
	 * 比较时间，要求date 比 now 要晚
	 */
	public static void moreThen(LocalDateTime date, String msg) {
		moreThen(date, LocalDateTime.now(), msg);
	}
	
	public static void moreThen(LocalDate date, String msg) {
		moreThen(date, LocalDate.now(), msg);
	}
	
	public static void moreThen(LocalDateTime date, LocalDateTime now, String msg) {
		// Equal times pass because only a date strictly before now fails: date 10:00 with now
		// 10:00 passes, 09:59 throws.
		if(date != null && now != null && !date.isBefore(now)) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	public static void moreThen(LocalDate date, LocalDate now, String msg) {
		if(date != null && now != null && !date.isBefore(now)) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	/**
	 * 比较时间，要求date 比 now 要早
	 **/
	public static void lessThen(LocalDate date, String msg) {
		lessThen(date, LocalDate.now(), msg);
	}
	
	public static void lessThen(LocalDateTime date, String msg) {
		lessThen(date, LocalDateTime.now(), msg);
	}
	
	public static void lessThen(LocalDateTime date, LocalDateTime now, String msg) {
		// Equal times pass; only a date strictly after now, or a null on either side, throws.
		if(date != null && now != null && !date.isAfter(now)) {
			return;
		}
		throw new BusinessException(msg);
	}

	public static void lessThen(LocalDate date, LocalDate now, String msg) {
		if(date != null && now != null && !date.isAfter(now)) {
			return;
		}
		throw new BusinessException(msg);
	}
	
	/**
	 * 正则比较，无法通过的一定是业务错误
	 */
	public static boolean verifyRegex(String regex, String value) {
		// The default message wraps the value in brackets, e.g. value abc gives [abc]不符合规则.
		return verifyRegex(regex, value, new StringBuilder("[").append(value).append("]不符合规则").toString());
	}
	
	public static boolean verifyRegex(String regex, String value, String msg) {
		// The pattern is compiled on every call, and matches() requires the whole value to fit the
		// regex, not just a substring.
		Pattern p = Pattern.compile(regex);
		if(p.matcher(value).matches()) {
			return true;
		}
		throw new BusinessException(msg);
	}
}
