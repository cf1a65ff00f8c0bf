/*
 * Describes one dict_equipment row, a named equipment type with an alias, a sort position and a
 * creation time, keyed by tsy_id as the @HmeTable annotation declares. The class only carries
 * values through JavaBean accessors named after each snake_case field.
 */
package cn.obmetia.data.idsse.dsds.model.dict;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 设备类型，表 dict_equipment
 */
@HmeTable(name = "dict_equipment", key = "tsy_id")
public class DictEquipment extends HmeBean {

	private static final long serialVersionUID = 843123302442833046L;

	private Integer tsy_id;
	/**
	 * SampleDataset refers to this row by equipment_id and keeps the same type name in its
	 * equipment_type field.
	 */
	private String equipment_name;	//设备类型名称
	private String equipment_alias;	//设备类型别名
	/**
	 * This is an Integer rather than an int, so a row may carry no order at all, and any code
	 * sorting by it has to place nulls itself.
	 */
	private Integer equipment_order;	//排序
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime create_time;	//创建时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getEquipment_name() {return equipment_name;}
	public void setEquipment_name(String equipment_name) {this.equipment_name = equipment_name;}
	public String getEquipment_alias() {return equipment_alias;}
	public void setEquipment_alias(String equipment_alias) {this.equipment_alias = equipment_alias;}
	public Integer getEquipment_order() {return equipment_order;}
	public void setEquipment_order(Integer equipment_order) {this.equipment_order = equipment_order;}
	public LocalDateTime getCreate_time() {return create_time;}
	public void setCreate_time(LocalDateTime create_time) {this.create_time = create_time;}

}
