/*
 * Login authentication failure with code 1202 and a fixed message; it extends AppException
 * directly, so catching BusinessException will not catch it.
 */
package cn.ixvatia.framework.web.exception;

import cn.ixvatia.framework.exception.AppException;

/**
 * 后台登录异常
 *
 */
public class LoginAuthException extends AppException {

	private static final long serialVersionUID = 9122035402234314696L;

	private static final int err_code = 1202;
	private static final String msg = "鉴权失败，请登录系统后再操作";

	public LoginAuthException() {
		super(err_code,msg);
	}

}
