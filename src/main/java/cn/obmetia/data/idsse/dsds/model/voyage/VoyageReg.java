/*
 * Describes one voyage (voyage_reg) with a name, a chief scientist, departure and return dates, a
 * status and its time, a navigation file name and a creation time. Member, navigation and log rows
 * attach to it through their voyage_id. Dates bind as yyyy-MM-dd, and the two timestamps bind as
 * yyyy-MM-dd HH:mm:ss.
 */
package cn.obmetia.data.idsse.dsds.model.voyage;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 航次，表 voyage_reg
 */
@HmeTable(name = "voyage_reg", key = "tsy_id")
public class VoyageReg extends HmeBean {

	private static final long serialVersionUID = 5296614540101907710L;

	private Integer tsy_id;
	private String voyage_name;	//航次名称
	private String voyage_officer;	//航次首席
	/**
	 * A LocalDate with no time part; nothing in this class checks that the return date falls on or
	 * after this one.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private LocalDate voyage_start_date;	//离港日期
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private LocalDate voyage_end_date;	//返港日期
	/**
	 * Plan is the only value shown in the comment; other states are plain strings that are not
	 * constrained here.
	 */
	private String voyage_status;	//航次状态 Plan
	/**
	 * voyage_status_time records when voyage_status was last set and should change together with
	 * it.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime voyage_status_time;	//状态时间
	/**
	 * Names the file that was the source of this voyage's voyage_navigation rows.
	 */
	private String navigation_file_name;	//导航文件名称
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime create_time;	//创建时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getVoyage_name() {return voyage_name;}
	public void setVoyage_name(String voyage_name) {this.voyage_name = voyage_name;}
	public String getVoyage_officer() {return voyage_officer;}
	public void setVoyage_officer(String voyage_officer) {this.voyage_officer = voyage_officer;}
	public LocalDate getVoyage_start_date() {return voyage_start_date;}
	public void setVoyage_start_date(LocalDate voyage_start_date) {this.voyage_start_date = voyage_start_date;}
	public LocalDate getVoyage_end_date() {return voyage_end_date;}
	public void setVoyage_end_date(LocalDate voyage_end_date) {this.voyage_end_date = voyage_end_date;}
	public String getVoyage_status() {return voyage_status;}
	public void setVoyage_status(String voyage_status) {this.voyage_status = voyage_status;}
	public LocalDateTime getVoyage_status_time() {return voyage_status_time;}
	public void setVoyage_status_time(LocalDateTime voyage_status_time) {this.voyage_status_time = voyage_status_time;}
	public String getNavigation_file_name() {return navigation_file_name;}
	public void setNavigation_file_name(String navigation_file_name) {this.navigation_file_name = navigation_file_name;}
	public LocalDateTime getCreate_time() {return create_time;}
	public void setCreate_time(LocalDateTime create_time) {this.create_time = create_time;}

}
