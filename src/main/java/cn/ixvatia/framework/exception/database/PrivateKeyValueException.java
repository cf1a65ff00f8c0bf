/*
 * Development error with code 10204 saying the entity's primary key value could not be read,
 * followed by its class name.
 */
package cn.ixvatia.framework.exception.database;

public class PrivateKeyValueException extends DevelopException {

	private static final long serialVersionUID = -6293715933317338439L;

	private static final int err_code = 10204;
	private static final String msg = "未能正常获取实体的主键值：实体类为";

	public PrivateKeyValueException(Class<?> clazz) {
		super(err_code, new StringBuilder(msg).append(clazz.getName()).toString());
	}

}
