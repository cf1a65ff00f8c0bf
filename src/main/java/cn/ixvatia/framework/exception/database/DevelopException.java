/*
 * Base exception for development mistakes such as wrong entity definitions, using code 10200
 * unless a code is passed; the cause-only constructor copies the cause's message and so needs a
 * non-null cause.
 */
package cn.ixvatia.framework.exception.database;

import cn.ixvatia.framework.exception.AppException;

/**
 * 开发上的逻辑异常，一般情况下为实体定义错误或方法利用错误
 */

public class DevelopException extends AppException {

	private static final long serialVersionUID = 9095732931636949524L;

	private static final int err_code = 10200;

	public DevelopException(String msg) {
		super(err_code, msg);
	}

	public DevelopException(int err_code, String msg) {
		super(err_code, msg);
	}

	public DevelopException(int err_code, String msg, Throwable cause) {
		super(err_code, msg, cause);
	}

	public DevelopException(Throwable cause) {
		super(err_code, cause.getMessage(), cause);
	}

}
