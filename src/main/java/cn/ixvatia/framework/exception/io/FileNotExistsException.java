/*
 * I/O error with code 10401 whose message puts the file's path in brackets after "file not exist:
 * "; a null file throws NullPointerException.
 */
package cn.ixvatia.framework.exception.io;

import java.io.File;

/**
 * 文件不存在异常
 */

public class FileNotExistsException extends AppIOException {

	private static final long serialVersionUID = 3295732331633449525L;
	
	private static final int err_code = 10401;
	
	public FileNotExistsException(File file){
		super(err_code,new StringBuilder("file not exist: [").append(file.getPath()).append("]").toString());
	}
	
}
