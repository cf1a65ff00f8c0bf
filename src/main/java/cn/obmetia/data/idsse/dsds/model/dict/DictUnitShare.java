/*
 * Describes one dict_unit_share row, a sharing unit with a name and creation time, keyed by tsy_id
 * as the @HmeTable annotation declares. It has the same fields as DictUnitSail but belongs to its
 * own table, so a unit appearing in both needs two rows.
 */
package cn.obmetia.data.idsse.dsds.model.dict;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 共享单位，表 dict_unit_share
 */
@HmeTable(name = "dict_unit_share", key = "tsy_id")
public class DictUnitShare extends HmeBean {

	private static final long serialVersionUID = 1442720176753056392L;

	private Integer tsy_id;
	private String unit_name;	//单位名称
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime create_time;	//创建时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getUnit_name() {return unit_name;}
	public void setUnit_name(String unit_name) {this.unit_name = unit_name;}
	public LocalDateTime getCreate_time() {return create_time;}
	public void setCreate_time(LocalDateTime create_time) {this.create_time = create_time;}

}
