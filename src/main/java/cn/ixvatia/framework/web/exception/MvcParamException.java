/*
 * Missing required parameter error with fixed code 10302 and a fixed message, raised by the
 * parameter checks in FrameAssertHelper.
 */
package cn.ixvatia.framework.web.exception;

/**
 * 必传参数没值
 **/

public class MvcParamException extends WebException{

	private static final long serialVersionUID = 8376019863409363300L;
	private static final int err_code = 10302;
	private static final String msg = "缺少必要的参数，请检查";

	public MvcParamException() {
		super(err_code,msg);
	}
	
}
