/*
 * Describes a file_reg row that carries only its tsy_id key, as declared in @HmeTable, with no
 * other columns held.
 */
package cn.obmetia.data.idsse.dsds.model.file;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 文件登记，表 file_reg
 */
@HmeTable(name = "file_reg", key = "tsy_id")
public class FileReg extends HmeBean {

	private static final long serialVersionUID = 5509364007665433140L;

	private Integer tsy_id;

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}

}
