/*
 * Development error with code 10406 and the fixed message "SQL is null"; it takes no arguments.
 */
package cn.ixvatia.framework.exception.database;

public class SqlNotFoundException extends DevelopException {

	private static final long serialVersionUID = 8943276129908261993L;

	private static final int err_code = 10406;
	private static final String msg = "SQL is null";

	public SqlNotFoundException() {
		super(err_code, msg);
	}

}
