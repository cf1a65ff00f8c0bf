/*
 * Describes one dict_data row, a named data sample type with an alias, a sort position and a
 * creation time, keyed by tsy_id as the @HmeTable annotation declares. It holds state only, and
 * its getters and setters follow JavaBean naming, so the property data_name is read by
 * getData_name and written by setData_name.
 */
package cn.obmetia.data.idsse.dsds.model.dict;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 数据样本类型，表 dict_data
 */
@HmeTable(name = "dict_data", key = "tsy_id")
public class DictData extends HmeBean {

	private static final long serialVersionUID = 5392556346772182526L;

	private Integer tsy_id;
	private String data_name;	//类型名称
	private String data_alias;	//类型别名
	private Integer data_order;	//排序
	/**
	 * Spring formatting parses and prints this value with the pattern yyyy-MM-dd HH:mm:ss, so a
	 * bound string needs a four-digit year and a 24-hour time after one space.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime create_time;	//创建时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getData_name() {return data_name;}
	public void setData_name(String data_name) {this.data_name = data_name;}
	public String getData_alias() {return data_alias;}
	public void setData_alias(String data_alias) {this.data_alias = data_alias;}
	public Integer getData_order() {return data_order;}
	public void setData_order(Integer data_order) {this.data_order = data_order;}
	public LocalDateTime getCreate_time() {return create_time;}
	public void setCreate_time(LocalDateTime create_time) {this.create_time = create_time;}

}
