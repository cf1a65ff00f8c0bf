/*
 * Generates captcha codes for a servlet session and checks submitted codes against them. The
 * generate methods build a RandomHelper.RandomImageEntity, store its code under a session key and
 * stream the entity's image to the response as JPEG. The validate methods read the same key back
 * and compare case-insensitively. A code must be generated in the session before it can be
 * checked, and setSessionTimeout clears the stored code.
 */
package cn.ixvatia.framework.web.helper;

import cn.ixvatia.framework.helper.lang.RandomHelper;
import cn.ixvatia.framework.web.exception.ValidFailException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.StringUtils;

/**
 * 后台验证码工具类
 **/

public class FrameVerificaHelper {
	
	/**
	 * 基础生成验证码 是通过传入的 RandomImageEntity 对象来配置准确的图形和验证码规则
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response, RandomHelper.RandomImageEntity entity) {
		HttpSession session = request.getSession();
		String randomString = RandomHelper.getRandomValue(entity);
		// The code is stored before the image is written and write errors are swallowed, so the
		// session holds the code even when no image reaches the client.
		session.setAttribute(FrameParamHelper.SessionName_RandomCode, randomString);
		try {
			ImageIO.write(entity.getRandom_image(), "JPEG", response.getOutputStream());// 输出图片
		} catch (Exception e) {}
	}
	
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response) {
		// Defaults to four characters.
		generateRandomCode(request, response, 4);
	}
	
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response, int random_length) {
		RandomHelper.RandomImageEntity entity = new RandomHelper.RandomImageEntity();
		entity.setRandom_length(random_length);
		generateRandomCode(request, response, entity);
	}
	
	/**
	 * 生成对准图形的验证码
	 * random_string 图形中的内容 一般是数字、大小写字母等
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response, String random_string) {
		generateRandomCode(request, response, random_string, 4);
	}
	
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response, String random_string, int random_length) {
		RandomHelper.RandomImageEntity entity = new RandomHelper.RandomImageEntity();
		entity.setRandom_length(random_length);
		entity.setRandom_string(random_string);
		generateRandomCode(request, response, entity);
	}
	
	/**
	 * 验证码认证工具 未输入时抛异常，不匹配返回 false
	 */
	public static boolean validRandomCode(HttpServletRequest request, String random_string) {
		// The null session name selects the default key, and false keeps the code in the session
		// after checking.
		return validRandomCode(request, random_string, null, false);
	}
	
	/**
	 * 验证码认证工具 未输入时抛异常，不匹配返回 false
	 */
	public static boolean validRandomCode(HttpServletRequest request, String random_string, boolean timeout) {
		return validRandomCode(request, random_string, null, timeout);
	}
	
	public static boolean validRandomCode(HttpServletRequest request, String random_string, String session_name) {
		// This overload never returns false: blank input, a missing stored code or a mismatch all
		// raise ValidFailException. Case is ignored, so abcd matches ABCD.
		if(!StringUtils.hasText(random_string))
			throw new ValidFailException();
		String key = StringUtils.hasText(session_name) ? session_name : FrameParamHelper.SessionName_RandomCode;
		String c = request.getSession().getAttribute(key) == null ?
				"" : request.getSession().getAttribute(key).toString();
		if(random_string.equalsIgnoreCase(c))
			return true;
		throw new ValidFailException();// 验证异常
	}
	
	public static boolean validRandomCode(HttpServletRequest request, String random_string, String session_name, boolean timeout) {
		// Blank input throws, but a missing stored code or a mismatch returns false. With timeout
		// true the stored code is cleared before comparing, so a code succeeds only once and a
		// repeat call returns false.
		if(!StringUtils.hasText(random_string))
			throw new ValidFailException();
		String key = StringUtils.hasText(session_name) ? session_name : FrameParamHelper.SessionName_RandomCode;
		String c = request.getSession().getAttribute(key) == null ?
				"" : request.getSession().getAttribute(key).toString();
		if(!StringUtils.hasText(c)) {
			return false;
		}
		if(timeout)
			request.getSession().setAttribute(key, null);
		if(random_string.equalsIgnoreCase(c))
			return true;
		return false;
	}
	
	/**
	 * 设置超时 不需要验证码了
	 */
	public static void setSessionTimeout(HttpServletRequest request) {
		setSessionTimeout(request, null);
	}
	
	public static void setSessionTimeout(HttpServletRequest request, String session_name) {
		String key = StringUtils.hasText(session_name) ? session_name : FrameParamHelper.SessionName_RandomCode;
		// Per the Servlet API, setting null removes the attribute, so later checks find no code:
		// the four-argument validator returns false and the three-argument one throws.
		request.getSession().setAttribute(key, null);
	}
	
	

}
