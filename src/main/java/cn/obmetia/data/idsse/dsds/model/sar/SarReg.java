/*
 * Describes one radar data collection task (sar_reg) with a composed name, a task type, a target
 * type and a status plus the time that status was set. Files and log entries attach to it through
 * their sar_id.
 */
package cn.obmetia.data.idsse.dsds.model.sar;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 雷达数据采集任务，表 sar_reg
 */
@HmeTable(name = "sar_reg", key = "tsy_id")
public class SarReg extends HmeBean {

	private static final long serialVersionUID = 8498550747989168992L;

	private Integer tsy_id;
	/**
	 * Built from task type, target type and sequence joined by underscores; for task type A,
	 * target type B and sequence 01 it reads A_B_01, and the class does not compose it.
	 */
	private String sar_name;	//任务名称：任务类型_目标类型_序号
	private String sar_type;	//任务类型
	private String target_type;	//目标类型
	/**
	 * Holds one of the four status words listed in the comment as exact text, so comparisons must
	 * use the same wording.
	 */
	private String sar_status;	//未启动/执行中/已完成/已取消
	/**
	 * sar_status_time records when sar_status last changed and should be updated together with it.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime sar_status_time;	//状态时间
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime create_time;	//创建时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getSar_name() {return sar_name;}
	public void setSar_name(String sar_name) {this.sar_name = sar_name;}
	public String getSar_type() {return sar_type;}
	public void setSar_type(String sar_type) {this.sar_type = sar_type;}
	public String getTarget_type() {return target_type;}
	public void setTarget_type(String target_type) {this.target_type = target_type;}
	public String getSar_status() {return sar_status;}
	public void setSar_status(String sar_status) {this.sar_status = sar_status;}
	public LocalDateTime getSar_status_time() {return sar_status_time;}
	public void setSar_status_time(LocalDateTime sar_status_time) {this.sar_status_time = sar_status_time;}
	public LocalDateTime getCreate_time() {return create_time;}
	public void setCreate_time(LocalDateTime create_time) {this.create_time = create_time;}

}
