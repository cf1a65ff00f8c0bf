/*
 * Describes one navigation fix for a voyage in voyage_navigation, holding longitude, latitude and
 * time and linked to voyage_reg by voyage_id. A voyage's route is every row sharing its voyage_id,
 * ordered by nav_time.
 */
package cn.obmetia.data.idsse.dsds.model.voyage;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.time.LocalDateTime;

/**
 * 航次导航，表 voyage_navigation
 */
@HmeTable(name = "voyage_navigation", key = "tsy_id")
public class VoyageNavigation extends HmeBean {

	private static final long serialVersionUID = 6551967490099099948L;

	private Integer tsy_id;
	private Integer voyage_id;	//航次
	/**
	 * Both coordinates are strings, so numeric work needs parsing.
	 */
	private String nav_lon;	//经度
	private String nav_lat;	//纬度
	private LocalDateTime nav_time;	//时间

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public Integer getVoyage_id() {return voyage_id;}
	public void setVoyage_id(Integer voyage_id) {this.voyage_id = voyage_id;}
	public String getNav_lon() {return nav_lon;}
	public void setNav_lon(String nav_lon) {this.nav_lon = nav_lon;}
	public String getNav_lat() {return nav_lat;}
	public void setNav_lat(String nav_lat) {this.nav_lat = nav_lat;}
	public LocalDateTime getNav_time() {return nav_time;}
	public void setNav_time(LocalDateTime nav_time) {this.nav_time = nav_time;}

}
