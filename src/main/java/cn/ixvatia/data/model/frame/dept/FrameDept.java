/*
 * Holds one row of the FRAME_DEPT table as a bean, with @HmeTable naming the table and tsy_id as
 * its key. Each column is a private field reached through a one-line getter and setter that does
 * no checking. A caller can therefore set any value, and every field, the key included, stays null
 * until it is set.
 */
package cn.ixvatia.data.model.frame.dept;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

@HmeTable(name = "FRAME_DEPT",key="tsy_id")
public class FrameDept extends HmeBean {
	/**
	 * If the bean is serialized, this fixed value must stay the same for earlier serialized forms
	 * to load.
	 */
	private static final long serialVersionUID = 3099146883961535434L;
	private Integer tsy_id;
	private String dept_name;//部门名称
	private String dept_desc;
	/**
	 * A boxed Integer like the key, so it reads as null when no value was set.
	 */
	private Integer dept_pid;
	private String dept_manager;
	private String dept_addr;
	private String dept_tel;
	private String dept_fax;
	private String dept_code;
	/**
	 * Boxed as well, so callers doing arithmetic or comparisons on it must allow for null.
	 */
	private Integer dept_level;
	private String dept_param ;
	
	
	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	
	public String getDept_name() {return dept_name;}
	public void setDept_name(String dept_name) {this.dept_name = dept_name;}
	public String getDept_desc() {return dept_desc;}
	public void setDept_desc(String dept_desc) {this.dept_desc = dept_desc;}
	public Integer getDept_pid() {return dept_pid;}
	public void setDept_pid(Integer dept_pid) {this.dept_pid = dept_pid;}
	public String getDept_manager() {return dept_manager;}
	public void setDept_manager(String dept_manager) {this.dept_manager = dept_manager;}
	public String getDept_addr() {return dept_addr;}
	public void setDept_addr(String dept_addr) {this.dept_addr = dept_addr;}
	public String getDept_tel() {return dept_tel;}
	public void setDept_tel(String dept_tel) {this.dept_tel = dept_tel;}
	public String getDept_fax() {return dept_fax;}
	public void setDept_fax(String dept_fax) {this.dept_fax = dept_fax;}
	public String getDept_code() {return dept_code;}
	public void setDept_code(String dept_code) {this.dept_code = dept_code;}
	public Integer getDept_level() {return dept_level;}
	public void setDept_level(Integer dept_level) {this.dept_level = dept_level;}
	public String getDept_param() {return dept_param;}
	public void setDept_param(String dept_param) {this.dept_param = dept_param;}
	
	
	

}
