/*
 * Serializable base bean whose toString returns GsonHelper.fromObject applied to the instance,
 * which subclasses inherit unless they override it.
 */
package cn.ixvatia.framework.bean;

import cn.ixvatia.framework.helper.lang.GsonHelper;

import java.io.Serializable;

/**
 * 基础Bean类，具备一些Bean基础特性
 * 
 */

public class HmeBean implements Serializable {

	private static final long serialVersionUID = -3804126750082828001L;

	/**
	 * json字符串输出
	 */
	@Override
	public String toString() {
		return GsonHelper.fromObject(this);
	}

}
