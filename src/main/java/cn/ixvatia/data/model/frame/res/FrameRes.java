/*
 * Bean for the FRAME_RES table, keyed by tsy_id; each row is one node of a resource tree, linked
 * upward through res_pid.
 */
package cn.ixvatia.data.model.frame.res;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 系统资源(菜单树)，res_pid为0表示顶级资源
 */
@HmeTable(name = "FRAME_RES", key = "tsy_id")
public class FrameRes extends HmeBean {
	private static final long serialVersionUID = 1932285718046271396L;
	private Integer tsy_id;
	private String res_name;	//资源名称
	/**
	 * Holds another row's tsy_id, or 0 for a top node; nothing here checks that it agrees with
	 * res_level.
	 */
	private Integer res_pid;	//上级资源
	private Integer res_level;	//层级，顶级为1

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getRes_name() {return res_name;}
	public void setRes_name(String res_name) {this.res_name = res_name;}
	public Integer getRes_pid() {return res_pid;}
	public void setRes_pid(Integer res_pid) {this.res_pid = res_pid;}
	public Integer getRes_level() {return res_level;}
	public void setRes_level(Integer res_level) {this.res_level = res_level;}
}
