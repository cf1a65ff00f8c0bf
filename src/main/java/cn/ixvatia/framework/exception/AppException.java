/*
 * Unchecked exception that carries an integer error code beside its message, so callers can throw
 * it without declaring it.
 */
package cn.ixvatia.framework.exception;

/**
 * 应用程序异常基类，所有异常均带有错误代码
 */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = -1894368734623498741L;

	/**
	 * 未指定错误代码时的默认代码
	 */
	private static final int default_code = 10000;

	private int err_code;

	/**
	 * A message given alone gets code 10000.
	 */
	public AppException(String msg) {
		this(default_code, msg);
	}

	public AppException(int err_code, String msg) {
		super(msg);
		this.err_code = err_code;
	}

	public AppException(int err_code, String msg, Throwable cause) {
		super(msg, cause);
		this.err_code = err_code;
	}

	public int getErr_code() {
		return err_code;
	}
}
