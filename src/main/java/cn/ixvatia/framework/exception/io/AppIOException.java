/*
 * Base I/O exception using code 10400 unless a subclass supplies its own; the cause-only
 * constructor copies the cause's message and so needs a non-null cause.
 */
package cn.ixvatia.framework.exception.io;

import cn.ixvatia.framework.exception.AppException;

/**
 * 基础io异常类，后面直接继承的是具体的某个异常类
 */

public class AppIOException extends AppException{

	private static final long serialVersionUID = 1095732331633449525L;
	
	private static final int err_code = 10400;
	
	public AppIOException(String msg){
		super(err_code,msg);
	}

	public  AppIOException(int err_code, String msg){
		super(err_code,msg);
	}
	
	public AppIOException(int err_code, String msg, Throwable cause){
		super(err_code,msg, cause);
	}
	
	public AppIOException(Throwable cause){
		super(err_code,cause.getMessage(),cause);
	}
	
}
