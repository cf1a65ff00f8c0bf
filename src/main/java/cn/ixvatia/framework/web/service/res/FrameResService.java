/*
 * Validates resource records and stores them through FrameResMapper as a tree keyed by tsy_id and
 * linked by res_pid. addRes and editRes both run checkRes, look up the parent when res_pid is
 * positive, and set res_level to the parent's level plus one, or to 1 at the top. editRes also
 * walks the new parent's ancestor chain and asserts this resource is not among them. deleteRes
 * removes the record and its role links.
 */
package cn.ixvatia.framework.web.service.res;

import cn.ixvatia.data.mapper.frame.res.FrameResMapper;
import cn.ixvatia.data.model.frame.res.FrameRes;
import cn.ixvatia.data.model.frame.role.FrameRoleRes;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FrameResService {

	@Autowired
	private FrameResMapper mRes;
 
	/**
	 * Shared by addRes and editRes, and run before any mapper lookup.
	 */
	private void checkRes(FrameRes res) {//检查提交的对象，判断合法性
		FrameAssertHelper.isNotEmpty(res.getRes_name(), "资源名称不允许为空");
		FrameAssertHelper.isNotNull(res.getRes_pid(), "父级资源不允许为空");
	}
	
	public void addRes(FrameRes res) {
		checkRes(res);
		//判断资源编号是否存在
		FrameRes tr = mRes.find(res.getTsy_id());
		FrameAssertHelper.isNull(tr, "资源编号 " + res.getTsy_id() + " 已经存在，请重新输入");
		//判断上级资源是否存在
		if (res.getRes_pid() > 0) {
			tr = mRes.find(res.getRes_pid());
			FrameAssertHelper.isNotNull(tr, "上级资源 " + res.getRes_pid() + " 不存在，请重新输入");//判断上级资源是否存在
			// For example, a parent at level 2 gives this resource level 3.
			res.setRes_level(tr.getRes_level() + 1);//将level设置为上级资源的层级数加一
		} else {
			res.setRes_level(1);
		}
		//插入资源
		mRes.insert(res);
	}
	
	public void editRes(FrameRes res) {
		checkRes(res);
		FrameAssertHelper.isNotEqual(res.getTsy_id(), res.getRes_pid(), "上级资源不能为自己");
		//判断上级是否存在
		if (res.getRes_pid() > 0) {
			FrameRes tr = mRes.find(res.getRes_pid());
			FrameAssertHelper.isNotNull(tr, "上级资源 " + res.getRes_pid() + " 不存在，请重新输入");
			// Every ancestor of the new parent, up to the top level, is compared with this resource.
			for (FrameRes p = tr; p != null && p.getRes_pid() > 0; p = mRes.find(p.getRes_pid())) {
				// For example, moving resource 5 under 7 when 7's parent is 5 fails here on the
				// first step, where p is 7.
				FrameAssertHelper.isNotEqual(res.getTsy_id(), p.getRes_pid(),"上级资源不能的父资源不能为当前资源");
			}
			res.setRes_level(tr.getRes_level() + 1);
		} else {
			res.setRes_level(1);
		}
		mRes.update(res);
	}

	/**
	 * FrameRoleRes rows with this res_id go too, so no role keeps a grant to the removed id.
	 */
	public void deleteRes(int res_id) {
		mRes.deleteByKey(res_id);
		//删除其他表中数据
		mRes.deleteOtherByColumn(FrameRoleRes.class, "res_id", res_id);
	}
	
}
