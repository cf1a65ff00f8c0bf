/*
 * Describes one sample_dataset row, which ties a data set to a voyage, a platform type, an
 * equipment type and a data sample type by id. Beside each id it keeps copies of the matching
 * names and aliases, so one row can be listed without joining those tables. It also records the
 * job type and the name of a dive track file whose points live in sample_dataset_track rows that
 * point back by dataset_id.
 */
package cn.obmetia.data.idsse.dsds.model.sample;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 数据样品集，表 sample_dataset
 */
@HmeTable(name = "sample_dataset", key = "tsy_id")
public class SampleDataset extends HmeBean {

	private static final long serialVersionUID = 3045812826050490417L;

	private Integer tsy_id;
	private String dataset_name;	//数据集名称
	/**
	 * Foreign key to voyage_reg; voyage_name beside it is a copy that nothing in this class keeps
	 * in step with the voyage row.
	 */
	private Integer voyage_id;	//航次 voyage_reg.tsy_id
	private String voyage_name;	//航次名称
	/**
	 * Foreign key to dict_platform; the next two fields copy that row's platform_name and
	 * platform_alias, under the different names platform_type and platform_alias.
	 */
	private Integer platform_id;	//平台类型 dict_platform.tsy_id
	private String platform_type;	//平台类型名称
	private String platform_alias;	//平台类型别名
	/**
	 * This is the individual platform's name, not a dictionary value, so it has no counterpart in
	 * dict_platform.
	 */
	private String platform_name;	//平台名称
	/**
	 * Foreign key to dict_equipment; equipment_type copies that row's equipment_name, and
	 * equipment_alias copies its alias.
	 */
	private Integer equipment_id;	//设备类型 dict_equipment.tsy_id
	private String equipment_type;	//设备类型名称
	private String equipment_alias;	//设备类型别名
	/**
	 * Foreign key to dict_data; data_type copies that row's data_name, and data_alias copies its
	 * alias.
	 */
	private Integer data_id;	//数据样品类型 dict_data.tsy_id
	private String data_type;	//数据样品类型名称
	private String data_alias;	//数据样品类型别名
	/**
	 * Free text whose expected values are the two job kinds named in the comment, line work and
	 * station work; nothing here checks it, and the value decides whether a sample has SampleLine
	 * or SampleStation rows.
	 */
	private String job_type;	//作业类型：测线作业/站位作业
	private String diving_track_file;	//潜次轨迹文件名称
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime create_time;	//创建时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getDataset_name() {return dataset_name;}
	public void setDataset_name(String dataset_name) {this.dataset_name = dataset_name;}
	public Integer getVoyage_id() {return voyage_id;}
	public void setVoyage_id(Integer voyage_id) {this.voyage_id = voyage_id;}
	public String getVoyage_name() {return voyage_name;}
	public void setVoyage_name(String voyage_name) {this.voyage_name = voyage_name;}
	public Integer getPlatform_id() {return platform_id;}
	public void setPlatform_id(Integer platform_id) {this.platform_id = platform_id;}
	public String getPlatform_type() {return platform_type;}
	public void setPlatform_type(String platform_type) {this.platform_type = platform_type;}
	public String getPlatform_alias() {return platform_alias;}
	public void setPlatform_alias(String platform_alias) {this.platform_alias = platform_alias;}
	public String getPlatform_name() {return platform_name;}
	public void setPlatform_name(String platform_name) {this.platform_name = platform_name;}
	public Integer getEquipment_id() {return equipment_id;}
	public void setEquipment_id(Integer equipment_id) {this.equipment_id = equipment_id;}
	public String getEquipment_type() {return equipment_type;}
	public void setEquipment_type(String equipment_type) {this.equipment_type = equipment_type;}
	public String getEquipment_alias() {return equipment_alias;}
	public void setEquipment_alias(String equipment_alias) {this.equipment_alias = equipment_alias;}
	public Integer getData_id() {return data_id;}
	public void setData_id(Integer data_id) {this.data_id = data_id;}
	public String getData_type() {return data_type;}
	public void setData_type(String data_type) {this.data_type = data_type;}
	public String getData_alias() {return data_alias;}
	public void setData_alias(String data_alias) {this.data_alias = data_alias;}
	public String getJob_type() {return job_type;}
	public void setJob_type(String job_type) {this.job_type = job_type;}
	public String getDiving_track_file() {return diving_track_file;}
	public void setDiving_track_file(String diving_track_file) {this.diving_track_file = diving_track_file;}
	public LocalDateTime getCreate_time() {return create_time;}
	public void setCreate_time(LocalDateTime create_time) {this.create_time = create_time;}

}
