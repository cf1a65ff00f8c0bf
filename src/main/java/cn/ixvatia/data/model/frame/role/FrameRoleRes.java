/*
 * Bean for the FRAME_ROLE_RES link table, one row per role and resource pair; its HmeTable
 * annotation names no key column.
 */
package cn.ixvatia.data.model.frame.role;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 角色所授资源，(role_id, res_id) 唯一，无单列主键
 */
@HmeTable(name = "FRAME_ROLE_RES")
public class FrameRoleRes extends HmeBean {
	private static final long serialVersionUID = -8069452718373806253L;
	private Integer role_id;
	private Integer res_id;

	public Integer getRole_id() {return role_id;}
	public void setRole_id(Integer role_id) {this.role_id = role_id;}
	public Integer getRes_id() {return res_id;}
	public void setRes_id(Integer res_id) {this.res_id = res_id;}
}
