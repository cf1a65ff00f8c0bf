/*
 * A new instance reports success with code 0 until setSuccess(false) and a code are set, as
 * AjaxControl.handleException does for errors. data holds a single payload, and map holds named
 * ones.
 */
package cn.ixvatia.framework.web.control;

import cn.ixvatia.framework.bean.HmeBean;

import java.util.Map;

/**
 * 所有请求统一返回的JSON结果
 */
public class Ajax extends HmeBean {

	private static final long serialVersionUID = 5036282379409402731L;

	/**
	 * 请求是否成功
	 */
	private boolean success = true;

	/**
	 * 错误代码，成功时为0
	 */
	private int code = 0;

	/**
	 * 提示信息
	 */
	private String msg;

	/**
	 * 返回的数据
	 */
	private Object data;

	/**
	 * 按名称返回的多项数据
	 */
	private Map<String, Object> map;

	public Ajax() {
	}

	/**
	 * Leaves success true and code 0, so this builds a success result around the payload.
	 */
	public Ajax(Object data) {
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
