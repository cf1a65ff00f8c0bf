/*
 * Development error with code 10203 saying the entity has no primary key defined, followed by its
 * full class name.
 */
package cn.ixvatia.framework.exception.database;

public class PrimaryKeyNotDefinedException extends DevelopException {

	private static final long serialVersionUID = -909274313592887210L;
	private static final int err_code = 10203;
	private static final String msg = "主键未定义，请定义主键，实体类名称为：";

	public PrimaryKeyNotDefinedException(Class<?> clazz) {
		super(err_code, new StringBuilder(msg).append(clazz.getName()).toString());
	}

}
