/*
 * Describes one sar_log entry recording an action on a radar collection task, linked to sar_reg by
 * sar_id. It stores the action kind, its content and a copy of the operator's login name, id and
 * name. There is no time field because the database default fills the record time.
 */
package cn.obmetia.data.idsse.dsds.model.sar;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 雷达数据采集任务日志（记录时间由数据库默认值填写），表 sar_log
 */
@HmeTable(name = "sar_log", key = "tsy_id")
public class SarLog extends HmeBean {

	private static final long serialVersionUID = 968935817498390889L;

	private Integer tsy_id;
	private Integer sar_id;	//任务
	/**
	 * One of Create, UploadFile or ModifyStatus as listed; the string is not constrained here.
	 */
	private String log_type;	//Create/UploadFile/ModifyStatus
	private String log_value;	//内容
	/**
	 * These three operator fields are copies taken at logging time, so later changes to the
	 * operator are not reflected.
	 */
	private String login_name;	//操作员登录名
	private Integer optr_id;	//操作员
	private String optr_name;	//操作员姓名

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public Integer getSar_id() {return sar_id;}
	public void setSar_id(Integer sar_id) {this.sar_id = sar_id;}
	public String getLog_type() {return log_type;}
	public void setLog_type(String log_type) {this.log_type = log_type;}
	public String getLog_value() {return log_value;}
	public void setLog_value(String log_value) {this.log_value = log_value;}
	public String getLogin_name() {return login_name;}
	public void setLogin_name(String login_name) {this.login_name = login_name;}
	public Integer getOptr_id() {return optr_id;}
	public void setOptr_id(Integer optr_id) {this.optr_id = optr_id;}
	public String getOptr_name() {return optr_name;}
	public void setOptr_name(String optr_name) {this.optr_name = optr_name;}

}
