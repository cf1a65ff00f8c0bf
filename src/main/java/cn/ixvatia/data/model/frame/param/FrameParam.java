/*
 * Bean for the FRAME_PARAM table, whose HmeTable annotation names param_name as the key. One row
 * holds a parameter's name, its value, a value type, a protect status and a description, all as
 * strings, so any conversion of param_value is left to the code that reads it.
 */
package cn.ixvatia.data.model.frame.param;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 系统参数，主键为 param_name；加载时按名称写入同名静态字段(FrameParamUtil)
 */
@HmeTable(name = "FRAME_PARAM", key = "param_name")
public class FrameParam extends HmeBean {
	private static final long serialVersionUID = 5529371160846318290L;
	private String param_name;	//参数名称
	private String param_value;	//参数值
	/**
	 * Free text here; this class neither checks nor applies the type.
	 */
	private String param_value_type;
	private String protect_status;
	private String param_desc;	//参数描述

	public String getParam_name() {return param_name;}
	public void setParam_name(String param_name) {this.param_name = param_name;}
	public String getParam_value() {return param_value;}
	public void setParam_value(String param_value) {this.param_value = param_value;}
	public String getParam_value_type() {return param_value_type;}
	public void setParam_value_type(String param_value_type) {this.param_value_type = param_value_type;}
	public String getProtect_status() {return protect_status;}
	public void setProtect_status(String protect_status) {this.protect_status = protect_status;}
	public String getParam_desc() {return param_desc;}
	public void setParam_desc(String param_desc) {this.param_desc = param_desc;}
}
