/*
 * Spring REST endpoints under frame/dept/ that page, list, find, add, edit and delete department
 * records. Reads go straight to FrameDeptMapper, while add, edit and delete go through
 * FrameDeptService, and every handler wraps its result, or nothing, in an Ajax response.
 */
package cn.ixvatia.framework.web.control.dept;

import cn.ixvatia.data.mapper.frame.dept.FrameDeptMapper;
import cn.ixvatia.data.model.frame.dept.FrameDept;
import cn.ixvatia.framework.jdbc.provider.SqlBuilderHelper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.FrameControl;
import cn.ixvatia.framework.web.service.dept.FrameDeptService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/dept/")
public class FrameDeptControl extends FrameControl {

	@Autowired
	private FrameDeptMapper mDept;

	@Autowired
	private FrameDeptService sDept;

	@RequestMapping("page.htm")
	public Ajax page(String query, Integer group, Integer start,
                     Integer limit, String order, String type) {
		// A blank or missing order falls back to dept_code so paging always has a sort column; for
		// example, order "" becomes "dept_code".
		order = StringUtils.hasText(order)?order:"dept_code";
		// The builder receives the query, sort and type with dept_name as its column argument,
		// while group, start and limit go to the mapper as given.
		Pageable page = mDept.pageRecord(group , start, limit, SqlBuilderHelper
				.makePageSqlBuilder(query, order, type, "dept_name"));
		return new Ajax(page);
	}

	@RequestMapping("all.htm")
	public Ajax all(String order, String type) {
		List<FrameDept> deptArray = mDept.allByColumn("dept_code");
		return new Ajax(deptArray);
	}

	@RequestMapping("add.htm")
	public Ajax add(FrameDept dept) {
		sDept.addDept(dept);
		// Returns the same object that was passed to addDept, so any fields the service sets on it
		// appear in the response.
		return new Ajax(dept);
	}

	@RequestMapping("edit.htm")
	public Ajax edit(FrameDept dept) {
		sDept.editDept(dept);
		return new Ajax();
	}

	@RequestMapping("find.htm")
	public Ajax find(int tsy_id) {
		return new Ajax(mDept.find(tsy_id));
	}

	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sDept.deleteDept(tsy_id);
		return new Ajax();
	}

}
