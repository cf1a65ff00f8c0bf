/*
 * Manages roles and the resources granted to them through the role, operator-role, resource and
 * role-resource mappers. addRole and editRole keep role_name unique across records. deleteRole
 * checks how many operators hold the role before removing it and its role-resource rows. grantRole
 * replaces a role's grants with the chosen resources plus every ancestor of each, which
 * checkResPid collects by following res_pid upward.
 */
package cn.ixvatia.framework.web.service.role;

import cn.ixvatia.data.mapper.frame.optr.FrameOptrRoleMapper;
import cn.ixvatia.data.mapper.frame.res.FrameResMapper;
import cn.ixvatia.data.mapper.frame.role.FrameRoleMapper;
import cn.ixvatia.data.mapper.frame.role.FrameRoleResMapper;
import cn.ixvatia.data.model.frame.res.FrameRes;
import cn.ixvatia.data.model.frame.role.FrameRole;
import cn.ixvatia.data.model.frame.role.FrameRoleRes;
import cn.ixvatia.framework.jdbc.provider.SqlBuilderHelper;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FrameRoleService {
	
	@Autowired
	private FrameRoleMapper mRole;
	@Autowired
	private FrameOptrRoleMapper mOptrRole;
	@Autowired
	private FrameResMapper mRes;
	@Autowired
	private FrameRoleResMapper mRoleRes;

	public void addRole(FrameRole role) {
		FrameAssertHelper.isNotEmpty(role.getRole_name(), "角色名称不允许为空");
		// Trimming comes before the uniqueness lookup, so "admin " and "admin" count as the same
		// name.
		role.setRole_name(role.getRole_name().trim());//去掉角色名称首尾的空格
		FrameRole tr = mRole.findWithColumn("role_name", role.getRole_name());
		FrameAssertHelper.isNull(tr, "角色名称 " + role.getRole_name() + " 已经存在，请重新输入");
		mRole.insert(role);
	}
	
	public void editRole(FrameRole role) {
		FrameAssertHelper.isNotEmpty(role.getRole_name(), "角色名称不允许为空");
		FrameRole tr = mRole.findWithColumn("role_name", role.getRole_name());
		// A match is allowed only when it is the record being edited, so saving a role with an
		// unchanged name passes.
		if (tr != null) {
			FrameAssertHelper.isEqual(tr.getTsy_id(), role.getTsy_id(), "角色名称 " + role.getRole_name() + " 已经存在，请重新输入");
		}
		mRole.update(role);
	}
	
	public void deleteRole(int role_id) {
		// Counts operator-role rows whose role_id is this role.
		int count = mOptrRole.selectCount(SqlBuilderHelper.makeCountSqlQuery("role_id", role_id));
		FrameAssertHelper.moreThen(1, count, "还有操作员属于该角色，不允许删除此角色");
		mRole.deleteByKey(role_id);
		//删除其它表中数据
		mRole.deleteOtherByColumn(FrameRoleRes.class, "role_id", role_id);
	}
	
	public void grantRole(int role_id, Integer[] res_ids ) {
		//先删除角色资源表里面该角色的所有记录
		mRole.deleteOtherByColumn(FrameRoleRes.class, "role_id", role_id);
		if (res_ids != null) {
			// Used as a set of resource ids, so an ancestor shared by several chosen resources is
			// inserted once.
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			//拿到所有资源及其父级资源id
			for (Integer id : res_ids) {
				checkResPid(id, map);
			}
			//将所有父级加子级的资源插入
			for (int res_id : map.keySet()) {
				FrameRoleRes frr = new FrameRoleRes();
				frr.setRes_id(res_id);
				frr.setRole_id(role_id);
				mRoleRes.insert(frr);
			}
		}
	}
	
	//递归收集该资源及其所有父级资源的id
	private FrameRes checkResPid(int res_id, Map<Integer, Integer> map) {
		FrameRes res = mRes.find(res_id);
		if (res == null) return null;
		if (!map.containsKey(res.getTsy_id())) map.put(res.getTsy_id(), res.getTsy_id());
		if (res.getRes_pid() == 0) return null;
		checkResPid(res.getRes_pid(), map);
		return res;
		
	}
}
