/*
 * Describes one point of a survey line's track in sample_line_track: a longitude, a latitude and a
 * time, tied to a SampleLine by line_id. A full track is every row sharing a line_id, ordered by
 * track_time.
 */
package cn.obmetia.data.idsse.dsds.model.sample;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

/**
 * 测线轨迹，表 sample_line_track
 */
@HmeTable(name = "sample_line_track", key = "tsy_id")
public class SampleLineTrack extends HmeBean {

	private static final long serialVersionUID = 1927213811401774423L;

	private Integer tsy_id;
	private Integer line_id;	//测线
	/**
	 * Coordinates are held as strings, so they must be parsed before any numeric comparison.
	 */
	private String track_lon;	//经度
	private String track_lat;	//纬度
	private LocalDateTime track_time;	//时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public Integer getLine_id() {return line_id;}
	public void setLine_id(Integer line_id) {this.line_id = line_id;}
	public String getTrack_lon() {return track_lon;}
	public void setTrack_lon(String track_lon) {this.track_lon = track_lon;}
	public String getTrack_lat() {return track_lat;}
	public void setTrack_lat(String track_lat) {this.track_lat = track_lat;}
	public LocalDateTime getTrack_time() {return track_time;}
	public void setTrack_time(LocalDateTime track_time) {this.track_time = track_time;}

}
