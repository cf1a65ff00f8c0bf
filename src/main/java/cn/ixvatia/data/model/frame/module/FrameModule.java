/*
 * Maps one row of the FRAME_MODULE table onto a bean, with @HmeTable naming the table and
 * MODULE_ID as its key column. Each column is a private field exposed through a plain getter and
 * setter with no checks. Callers read and write the values directly, and any field stays null
 * until set.
 */
package cn.ixvatia.data.model.frame.module;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

@HmeTable(name = "FRAME_MODULE",key = "MODULE_ID")
public class FrameModule extends HmeBean{
	/**
	 * If the bean is serialized, keeping this value fixed lets earlier serialized forms load
	 * again.
	 */
	private static final long serialVersionUID = -5519283107265156760L;
	private Integer module_id;
	private String module_name;
	private String module_alias ;
	private String module_class ;
	private String module_version;
	private String module_param ;
	/**
	 * Kept as a String, so any status text is accepted without checking.
	 */
	private String module_status;
	/**
	 * A boxed Integer, so an unset order reads as null and callers comparing it must handle that.
	 */
	private Integer module_order ;
	private String start_thread ;
	private String run_app_name ; 	//运行在那种app上
	
	public Integer getModule_id() {
		return module_id;
	}
	public void setModule_id(Integer module_id) {
		this.module_id = module_id;
	}
	public String getModule_name() {
		return module_name;
	}
	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}
	public String getModule_alias() {
		return module_alias;
	}
	public void setModule_alias(String module_alias) {
		this.module_alias = module_alias;
	}
	public String getModule_class() {
		return module_class;
	}
	public void setModule_class(String module_class) {
		this.module_class = module_class;
	}
	public String getModule_version() {
		return module_version;
	}
	public void setModule_version(String module_version) {
		this.module_version = module_version;
	}
	public String getModule_param() {
		return module_param;
	}
	public void setModule_param(String module_param) {
		this.module_param = module_param;
	}
	public String getModule_status() {
		return module_status;
	}
	public void setModule_status(String module_status) {
		this.module_status = module_status;
	}
	public Integer getModule_order() {
		return module_order;
	}
	public void setModule_order(Integer module_order) {
		this.module_order = module_order;
	}
	public String getStart_thread() {
		return start_thread;
	}
	public void setStart_thread(String start_thread) {
		this.start_thread = start_thread;
	}
	public String getRun_app_name() {
		return run_app_name;
	}
	public void setRun_app_name(String run_app_name) {
		this.run_app_name = run_app_name;
	}

}
