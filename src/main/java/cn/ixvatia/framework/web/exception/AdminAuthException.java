/*
 * Raised when an action needs the super administrator; it carries code 20010 and a fixed message,
 * and as a BusinessException subtype it can be handled with other business errors.
 */
package cn.ixvatia.framework.web.exception;

/**
 *  管理权限验证异常
 *  只允许超级管理员使用
 */
public class AdminAuthException extends BusinessException{

	private static final long serialVersionUID = 1602761720850366952L;
	
	private static final int err_code = 20010;
	private static final String msg = "越权操作，请使用超级管理员账号使用该功能";

	public AdminAuthException() {
		super(err_code,msg);
	}

}
