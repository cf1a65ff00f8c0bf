/*
 * Base business error: the message-only constructor uses the default code 20000, while subclasses
 * pass their own code, such as 20010 or 20020.
 */
package cn.ixvatia.framework.web.exception;

import cn.ixvatia.framework.exception.AppException;

/**
 * 业务异常
 *
 */
public class BusinessException extends AppException{

	private static final long serialVersionUID = 711412759308884289L;
	
	private static final int err_code = 20000;
	
	public BusinessException(int err_code, String msg) {
		super(err_code, msg);
	}

	public BusinessException(String msg) {
		super(err_code, msg);
	}
}
