/*
 * Development error with code 10206 reporting an unimplemented method; the message joins the
 * class's full name and the given method name.
 */
package cn.ixvatia.framework.exception.database;

public class MethodNotImplException extends DevelopException {

	private static final long serialVersionUID = -2466679787871764069L;

	private static final int err_code = 10206;
	private static final String msg = "方法未实现：class:";

	public MethodNotImplException(Class<?> clazz, String method) {
		super(err_code, new StringBuilder(msg).append(clazz.getName()).append(",method:").append(method).toString());
	}

}
