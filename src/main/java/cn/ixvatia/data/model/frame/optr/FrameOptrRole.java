/*
 * Bean for the FRAME_OPTR_ROLE link table, one row per operator and role pair, with no key named
 * in its HmeTable annotation.
 */
package cn.ixvatia.data.model.frame.optr;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 操作员所属角色，(optr_id, role_id) 唯一，无单列主键
 */
@HmeTable(name = "FRAME_OPTR_ROLE")
public class FrameOptrRole extends HmeBean {
	private static final long serialVersionUID = -2746095260830417125L;
	private Integer optr_id;
	private Integer role_id;

	public Integer getOptr_id() {return optr_id;}
	public void setOptr_id(Integer optr_id) {this.optr_id = optr_id;}
	public Integer getRole_id() {return role_id;}
	public void setRole_id(Integer role_id) {this.role_id = role_id;}
}
