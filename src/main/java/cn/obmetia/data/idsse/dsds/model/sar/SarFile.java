/*
 * Describes one file uploaded to a radar data collection task, stored in sar_file and linked to
 * its sar_reg row by sar_id. It records the original file name, the path where the file was saved,
 * its size, a kind marker and a remark, plus the upload time.
 */
package cn.obmetia.data.idsse.dsds.model.sar;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

/**
 * 雷达数据文件，表 sar_file
 */
@HmeTable(name = "sar_file", key = "tsy_id")
public class SarFile extends HmeBean {

	private static final long serialVersionUID = 5073707371010219767L;

	private Integer tsy_id;
	private Integer sar_id;	//任务
	private String file_name;	//原文件名
	private String file_path;	//保存路径
	/**
	 * The byte count is stored as text, so size arithmetic or comparison needs parsing first.
	 */
	private String file_size;	//字节数
	/**
	 * Expected to be File or Image, as the comment lists; the field is a plain string, so any
	 * other value goes through unchecked.
	 */
	private String file_type;	//File/Image
	private String file_remark;	//备注
	private LocalDateTime upload_time;	//上传时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public Integer getSar_id() {return sar_id;}
	public void setSar_id(Integer sar_id) {this.sar_id = sar_id;}
	public String getFile_name() {return file_name;}
	public void setFile_name(String file_name) {this.file_name = file_name;}
	public String getFile_path() {return file_path;}
	public void setFile_path(String file_path) {this.file_path = file_path;}
	public String getFile_size() {return file_size;}
	public void setFile_size(String file_size) {this.file_size = file_size;}
	public String getFile_type() {return file_type;}
	public void setFile_type(String file_type) {this.file_type = file_type;}
	public String getFile_remark() {return file_remark;}
	public void setFile_remark(String file_remark) {this.file_remark = file_remark;}
	public LocalDateTime getUpload_time() {return upload_time;}
	public void setUpload_time(LocalDateTime upload_time) {this.upload_time = upload_time;}

}
