/*
 * AppException for web requests; its err_code reaches the client through
 * AjaxControl.handleException.
 */
package cn.ixvatia.framework.web.exception;

import cn.ixvatia.framework.exception.AppException;

/**
 * Web请求相关异常
 */
public class WebException extends AppException {

	private static final long serialVersionUID = 4185073961230127765L;

	public WebException(int err_code, String msg) {
		super(err_code, msg);
	}
}
