/*
 * Login timeout error with code 10301; its message is read from WebAppParamerter.LoginTimeoutMsg
 * each time an instance is built.
 */
package cn.ixvatia.framework.web.exception;

import cn.ixvatia.framework.web.core.WebAppParamerter;

/**
 * 登录超时
 **/

public class LoginTimeoutException extends WebException{

	private static final long serialVersionUID = 8612687782080826723L;
	
	private static final int err_code = 10301;

	public LoginTimeoutException() {
		super(err_code, WebAppParamerter.LoginTimeoutMsg);
	}

}
