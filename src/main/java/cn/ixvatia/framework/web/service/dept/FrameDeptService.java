/*
 * Validates and writes department rows: add and edit check the name and parent, set the tree level
 * from the parent and only then write, and delete first counts member operators and child
 * departments. Edit also walks the subtree to refresh levels and reject a parent that lies below
 * the department.
 */
package cn.ixvatia.framework.web.service.dept;

import cn.ixvatia.data.mapper.frame.dept.FrameDeptMapper;
import cn.ixvatia.data.mapper.frame.optr.FrameOptrMapper;
import cn.ixvatia.data.model.frame.dept.FrameDept;
import cn.ixvatia.framework.jdbc.provider.SqlBuilderHelper;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FrameDeptService {
	@Autowired
	private FrameDeptMapper	mDept;
	@Autowired
	private FrameOptrMapper mOptr;

	public void addDept(FrameDept dept) {
		FrameAssertHelper.isNotEmpty(dept.getDept_name(), "部门名称不允许为空");
		// The name is trimmed before the duplicate lookup, so " Sales " and "Sales" count as the
		// same name.
		dept.setDept_name(dept.getDept_name().trim());
		// Parent 0 means top level 1; otherwise the level is the parent's plus one, e.g. parent
		// level 2 gives 3.
		if (dept.getDept_pid() == 0) {
			dept.setDept_level(1);
		} else {
			FrameDept pDept = mDept.find(dept.getDept_pid());
			FrameAssertHelper.isNotNull(pDept, "上级部门 " + dept.getDept_pid() + " 不存在，请重新输入");
			dept.setDept_level(pDept.getDept_level() + 1);
		}
		FrameDept tr = mDept.findWithColumn("dept_name", dept.getDept_name());
		FrameAssertHelper.isNull(tr, "部门名称 " + dept.getDept_name() + " 已经存在，请重新输入");

		mDept.insert(dept);
	}

	public void editDept(FrameDept dept) {
		FrameAssertHelper.isNotEmpty(dept.getDept_name(), "部门名称不允许为空");
		FrameDept tr = mDept.findWithColumn("dept_name", dept.getDept_name());
		// 当上级部门为自己时
		FrameAssertHelper.isNotEqual(dept.getTsy_id(),
				dept.getDept_pid(), "上级部门不能为自己");
		if (tr != null) {
			FrameAssertHelper.isEqual(tr.getTsy_id(), dept.getTsy_id(),
					"部门名称 " + dept.getDept_name() + " 已经存在，请重新输入");
		}
		// A positive parent id must name an existing department, and it must not lie below this
		// department (the walk below checks every department under it).
		if (dept.getDept_pid() > 0) {
			FrameDept pDept = mDept.find(dept.getDept_pid());
			// 父部门不存在
			FrameAssertHelper.isNotNull(pDept, "上级部门 " + dept.getDept_pid()
					+ " 不存在，请重新输入");
			// 上级部门的上级部门不能为当前部门
			FrameAssertHelper.isNotEqual(dept.getTsy_id(),
					pDept.getDept_pid(), "上级不能不能的父部门不能为当前部门");
			dept.setDept_level(pDept.getDept_level() + 1);
		}else{
			dept.setDept_level(1);
		}
		// Every department below this one takes the level one more than its parent's. A stored loop
		// back to this department is not walked again.
		List<FrameDept> below = new ArrayList<FrameDept>();
		below.add(dept);
		// Children are appended while walking, so an index loop gives a breadth-first pass over
		// the growing list.
		for (int i = 0; i < below.size(); i++) {
			for (FrameDept child : mDept.selectListByColumn("dept_pid", below.get(i).getTsy_id())) {
				// A new parent found below would close a cycle, so it is rejected before any
				// write.
				FrameAssertHelper.isNotEqual(child.getTsy_id(), dept.getDept_pid(), "上级部门不能为当前部门的下级部门");
				// Ids are compared as int values since Integer objects may be distinct instances
				// for the same number.
				if (child.getTsy_id().intValue() != dept.getTsy_id().intValue()) {
					child.setDept_level(below.get(i).getDept_level() + 1);
					below.add(child);
				}
			}
		}
		// Writes come after every check; index 0 is the edited department, so children start at 1.
		mDept.update(dept);
		for (FrameDept child : below.subList(1, below.size())) {
			mDept.update(child);
		}
	}

	public void deleteDept(int dept_id) {
		int count = mOptr.selectCount(SqlBuilderHelper.makeCountSqlQuery("optr_dept", dept_id));
		FrameAssertHelper.moreThen(1, count,"还有操作员属于该部门，不允许删除此部门");
		count = mDept.selectCount(SqlBuilderHelper.makeCountSqlQuery("dept_pid", dept_id));
		FrameAssertHelper.moreThen(1, count,"该部门还存在子部门，不允许删除此部门");
		mDept.deleteByKey(dept_id);
		
	}

}
