/*
 * Describes one dict_unit_sail row, a participating unit with a name and creation time, keyed by
 * tsy_id as the @HmeTable annotation declares. It has the same shape as DictUnitShare but maps to
 * a different table, so the two lists stay separate.
 */
package cn.obmetia.data.idsse.dsds.model.dict;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 参航单位，表 dict_unit_sail
 */
@HmeTable(name = "dict_unit_sail", key = "tsy_id")
public class DictUnitSail extends HmeBean {

	private static final long serialVersionUID = 439629913058943033L;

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
