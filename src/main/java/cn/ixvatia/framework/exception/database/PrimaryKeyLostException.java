/*
 * Development error with code 10202 saying no property maps to the primary key, followed by the
 * entity class's full name.
 */
package cn.ixvatia.framework.exception.database;

public class PrimaryKeyLostException extends DevelopException {

	private static final long serialVersionUID = 1257733884385638508L;

	private static final int err_code = 10202;
	private static final String msg = "未找到主键对应的属性，实体类名称为：";

	public PrimaryKeyLostException(Class<?> clazz) {
		super(err_code, new StringBuilder(msg).append(clazz.getName()).toString());
	}

}
