/*
 * Base class for controllers. The request, response and session getters read Spring's
 * request-bound attributes for the current thread, and the exception handler turns any exception
 * into a failed Ajax.
 */
package cn.ixvatia.framework.web.control;

import cn.ixvatia.framework.exception.AppException;
import cn.ixvatia.framework.helper.log.LogHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 基础控制类，提供当前请求的上下文，并将异常统一转换为Ajax结果
 */
public class AjaxControl {

	/**
	 * 未知异常的错误代码
	 */
	private static final int error_code = 10000;

	/**
	 * 权限校验，返回null时拦截器拒绝请求；默认允许访问
	 */
	public Object validRole() {
		return Boolean.TRUE;
	}

	protected HttpServletRequest getRequest() {
		// currentRequestAttributes throws IllegalStateException when no request is bound to the
		// thread, so these getters work only while a request is being served.
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}

	protected HttpServletResponse getResponse() {
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
	}

	protected HttpSession getSession() {
		// The servlet getSession() creates a session when none exists.
		return getRequest().getSession();
	}

	/**
	 * 处理请求及拦截器中抛出的异常
	 */
	@ExceptionHandler(Exception.class)
	@ResponseBody
	public Ajax handleException(Exception e) {
		Ajax ajax = new Ajax();
		ajax.setSuccess(false);
		// An AppException keeps its own code and message and is not logged. Any other exception is
		// logged and reported with error_code 10000 and a prefixed message.
		if (e instanceof AppException) {
			ajax.setCode(((AppException) e).getErr_code());
			ajax.setMsg(e.getMessage());
		} else {
			LogHelper.error(e);
			ajax.setCode(error_code);
			ajax.setMsg("系统错误：" + e.getMessage());
		}
		return ajax;
	}
}
