/*
 * Development error with code 10201 saying the class is not declared generic, followed by the
 * class's fully qualified name.
 */
package cn.ixvatia.framework.exception.database;

public class GenericNotDefineException extends DevelopException {

	private static final long serialVersionUID = 634928688607253389L;

	private static final int err_code = 10201;
	private static final String msg = "类未定义为泛型，实体类名称为：";

	public GenericNotDefineException(Class<?> clazz) {
		super(err_code, new StringBuilder(msg).append(clazz.getName()).toString());
	}

}
