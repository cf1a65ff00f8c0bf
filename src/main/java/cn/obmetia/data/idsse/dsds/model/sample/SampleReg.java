/*
 * Describes a sample_reg catalogue entry that holds only its key and creation time. Survey lines
 * and stations attach to it by storing its tsy_id in their sample_id field.
 */
package cn.obmetia.data.idsse.dsds.model.sample;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 数据样品目录（其测线/测站以sample_id挂接），表 sample_reg
 */
@HmeTable(name = "sample_reg", key = "tsy_id")
public class SampleReg extends HmeBean {

	/**
	 * Java checks this value when reading serialized instances, so changing it rejects previously
	 * serialized copies.
	 */
	private static final long serialVersionUID = 6877668265632969964L;

	private Integer tsy_id;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime create_time;	//创建时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public LocalDateTime getCreate_time() {return create_time;}
	public void setCreate_time(LocalDateTime create_time) {this.create_time = create_time;}

}
