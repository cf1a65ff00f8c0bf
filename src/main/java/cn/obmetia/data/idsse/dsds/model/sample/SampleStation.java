/*
 * Describes one station sample (sample_station), attached to a sample_reg entry through sample_id
 * and to a data set through dataset_id. It has the same fields as SampleLine except the track file
 * name, since a station has no track. The name is built from the data set name and a two-digit
 * sequence, and the row also holds funding, one tag name and value pair and a remark.
 */
package cn.obmetia.data.idsse.dsds.model.sample;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 测站，表 sample_station
 */
@HmeTable(name = "sample_station", key = "tsy_id")
public class SampleStation extends HmeBean {

	private static final long serialVersionUID = 8147459296274140354L;

	private Integer tsy_id;
	/**
	 * Links this station to its sample_reg entry; SampleRegControl looks stations up by this
	 * column.
	 */
	private Integer sample_id;	//数据样品目录 sample_reg.tsy_id
	private Integer dataset_id;	//数据集
	private String dataset_name;	//数据集名称
	/**
	 * A string with a leading zero, such as 01, so it keeps its width and sorts as text in numeric
	 * order up to 99.
	 */
	private String sample_seq;	//序号 01,02...
	/**
	 * Expected as data set name plus underscore plus sequence, for example data set X and sequence
	 * 12 give X_12; nothing in this class derives it.
	 */
	private String sample_name;	//名称：数据集名称_序号
	private String funding_org;	//资助机构
	private String sample_tag_name;	//标签名称
	/**
	 * Holds the value for the single tag named in sample_tag_name.
	 */
	private String sample_tag_value;	//标签值
	private String sample_remark;	//备注
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime create_time;	//创建时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public Integer getSample_id() {return sample_id;}
	public void setSample_id(Integer sample_id) {this.sample_id = sample_id;}
	public Integer getDataset_id() {return dataset_id;}
	public void setDataset_id(Integer dataset_id) {this.dataset_id = dataset_id;}
	public String getDataset_name() {return dataset_name;}
	public void setDataset_name(String dataset_name) {this.dataset_name = dataset_name;}
	public String getSample_seq() {return sample_seq;}
	public void setSample_seq(String sample_seq) {this.sample_seq = sample_seq;}
	public String getSample_name() {return sample_name;}
	public void setSample_name(String sample_name) {this.sample_name = sample_name;}
	public String getFunding_org() {return funding_org;}
	public void setFunding_org(String funding_org) {this.funding_org = funding_org;}
	public String getSample_tag_name() {return sample_tag_name;}
	public void setSample_tag_name(String sample_tag_name) {this.sample_tag_name = sample_tag_name;}
	public String getSample_tag_value() {return sample_tag_value;}
	public void setSample_tag_value(String sample_tag_value) {this.sample_tag_value = sample_tag_value;}
	public String getSample_remark() {return sample_remark;}
	public void setSample_remark(String sample_remark) {this.sample_remark = sample_remark;}
	public LocalDateTime getCreate_time() {return create_time;}
	public void setCreate_time(LocalDateTime create_time) {this.create_time = create_time;}

}
