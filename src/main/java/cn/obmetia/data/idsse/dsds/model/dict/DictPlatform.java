/*
 * Describes one dict_platform row, a named platform type with an alias, a sort position and a
 * creation time, keyed by tsy_id as the @HmeTable annotation declares. It holds values only,
 * exposed through JavaBean accessors.
 */
package cn.obmetia.data.idsse.dsds.model.dict;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 平台类型，表 dict_platform
 */
@HmeTable(name = "dict_platform", key = "tsy_id")
public class DictPlatform extends HmeBean {

	private static final long serialVersionUID = 7130209425175165630L;

	private Integer tsy_id;
	/**
	 * SampleDataset refers to this row by platform_id and keeps this type name in its
	 * platform_type field; its own platform_name is a different value, the name of the platform
	 * itself.
	 */
	private String platform_name;	//平台类型名称
	private String platform_alias;	//平台类型别名
	private Integer platform_order;	//排序
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime create_time;	//创建时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getPlatform_name() {return platform_name;}
	public void setPlatform_name(String platform_name) {this.platform_name = platform_name;}
	public String getPlatform_alias() {return platform_alias;}
	public void setPlatform_alias(String platform_alias) {this.platform_alias = platform_alias;}
	public Integer getPlatform_order() {return platform_order;}
	public void setPlatform_order(Integer platform_order) {this.platform_order = platform_order;}
	public LocalDateTime getCreate_time() {return create_time;}
	public void setCreate_time(LocalDateTime create_time) {this.create_time = create_time;}

}
