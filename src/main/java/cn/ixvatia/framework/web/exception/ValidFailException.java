/*
 * Captcha mismatch error with code 20020, a BusinessException subtype that FrameVerificaHelper
 * raises for blank or wrong codes.
 */
package cn.ixvatia.framework.web.exception;

/**
 * 验证码出错异常
 *
 */
public class ValidFailException extends BusinessException{
	
	private static final long serialVersionUID = 5273915324987692683L;
	
	private static final int err_code = 20020;
	private static final String msg = "验证码错误";
	
	public ValidFailException() {
		super(err_code,msg);
	}

}
