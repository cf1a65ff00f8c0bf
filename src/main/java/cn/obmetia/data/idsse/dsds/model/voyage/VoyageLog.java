/*
 * Describes one voyage_log entry recording an action on a voyage, linked to voyage_reg by
 * voyage_id. It holds the action kind, its content and a copy of the operator's login name, id and
 * name. The record time is not a field, since the database default fills it in.
 */
package cn.obmetia.data.idsse.dsds.model.voyage;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 航次日志（记录时间由数据库默认值填写），表 voyage_log
 */
@HmeTable(name = "voyage_log", key = "tsy_id")
public class VoyageLog extends HmeBean {

	private static final long serialVersionUID = 6214173954618372108L;

	private Integer tsy_id;
	private Integer voyage_id;	//航次
	/**
	 * One of the three values listed in the comment, compared as exact text.
	 */
	private String log_type;	//Create/UploadNavigation/UploadMebmer
	private String log_value;	//内容
	/**
	 * Operator details are copied in when the entry is written, so later changes to the operator
	 * do not alter existing entries.
	 */
	private String login_name;	//操作员登录名
	private Integer optr_id;	//操作员
	private String optr_name;	//操作员姓名

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public Integer getVoyage_id() {return voyage_id;}
	public void setVoyage_id(Integer voyage_id) {this.voyage_id = voyage_id;}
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
