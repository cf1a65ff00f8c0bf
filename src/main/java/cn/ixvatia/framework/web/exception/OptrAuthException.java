/*
 * Operation permission failure with code 1201 and a fixed message; it extends AppException
 * directly rather than BusinessException.
 */
package cn.ixvatia.framework.web.exception;

import cn.ixvatia.framework.exception.AppException;

/**
 * 业务功能鉴权
 *
 */
public class OptrAuthException extends AppException {

	private static final long serialVersionUID = 9122035402234314696L;

	private static final int err_code = 1201;
	private static final String msg = "鉴权失败，您不具备有业务的操作权限";

	public OptrAuthException() {
		super(err_code,msg);
	}

}
