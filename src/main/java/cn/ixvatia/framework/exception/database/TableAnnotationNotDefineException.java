/*
 * Development error with code 10205 saying the Table annotation is not defined, followed by the
 * entity class's full name.
 */
package cn.ixvatia.framework.exception.database;

public class TableAnnotationNotDefineException extends DevelopException {

	private static final long serialVersionUID = -2466679787871764069L;

	private static final int err_code = 10205;
	private static final String msg = "Table注释未定义，请定义，实体类名称为：";

	public TableAnnotationNotDefineException(Class<?> clazz) {
		super(err_code, new StringBuilder(msg).append(clazz.getName()).toString());
	}

}
