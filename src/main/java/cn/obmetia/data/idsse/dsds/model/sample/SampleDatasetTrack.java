/*
 * Describes one point of a dive track in sample_dataset_track: a longitude, a latitude and a time
 * tied to a SampleDataset by dataset_id. A whole track is the set of rows that share one
 * dataset_id, and their order comes from track_time.
 */
package cn.obmetia.data.idsse.dsds.model.sample;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

/**
 * 潜次轨迹，表 sample_dataset_track
 */
@HmeTable(name = "sample_dataset_track", key = "tsy_id")
public class SampleDatasetTrack extends HmeBean {

	private static final long serialVersionUID = 301897757238616697L;

	private Integer tsy_id;
	private Integer dataset_id;	//数据集
	/**
	 * Longitude and latitude are kept as text, so any numeric filter or distance calculation has
	 * to parse them first.
	 */
	private String track_lon;	//经度
	private String track_lat;	//纬度
	private LocalDateTime track_time;	//时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public Integer getDataset_id() {return dataset_id;}
	public void setDataset_id(Integer dataset_id) {this.dataset_id = dataset_id;}
	public String getTrack_lon() {return track_lon;}
	public void setTrack_lon(String track_lon) {this.track_lon = track_lon;}
	public String getTrack_lat() {return track_lat;}
	public void setTrack_lat(String track_lat) {this.track_lat = track_lat;}
	public LocalDateTime getTrack_time() {return track_time;}
	public void setTrack_time(LocalDateTime track_time) {this.track_time = track_time;}

}
