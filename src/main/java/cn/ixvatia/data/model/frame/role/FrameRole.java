/*
 * Bean for the FRAME_ROLE table, keyed by tsy_id; it holds only a role's id and name, and this
 * class does not check that the name is unique.
 */
package cn.ixvatia.data.model.frame.role;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 系统角色，角色名称唯一
 */
@HmeTable(name = "FRAME_ROLE", key = "tsy_id")
public class FrameRole extends HmeBean {
	private static final long serialVersionUID = 4410257393470718594L;
	private Integer tsy_id;
	private String role_name;	//角色名称

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getRole_name() {return role_name;}
	public void setRole_name(String role_name) {this.role_name = role_name;}
}
