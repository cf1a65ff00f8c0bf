/*
 * REST endpoints under frame/optr/ for operator records: paging, lookup, add, edit, delete,
 * password change and role assignment. Reads go to FrameOptrMapper. Every write goes through
 * FrameOptrService together with the operator returned by the inherited getFrameOptr, so the
 * service knows who is acting.
 */
package cn.ixvatia.framework.web.control.optr;

import cn.ixvatia.data.mapper.frame.optr.FrameOptrMapper;
import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.FrameControl;
import cn.ixvatia.framework.web.service.optr.FrameOptrService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/optr/")
public class FrameOptrControl extends FrameControl {

	@Autowired
	private FrameOptrMapper mOptr;

	@Autowired
	private FrameOptrService sOptr;

	@RequestMapping("page.htm")
	public Ajax page(Integer group, String query, Integer limit, Integer start, String order,
                     String type) {
		// Unlike the dept and dict pages, no default order is applied here, and all paging and
		// sort arguments are passed to optrWithPage unchanged.
		Pageable page = mOptr.optrWithPage(group, start, limit, query, order, type);
		return new Ajax(page);
	}

	@RequestMapping("find.htm")
	public Ajax find(Integer optr_id) {
		return new Ajax(mOptr.find(optr_id));
	}

	@RequestMapping("add.htm")
	public Ajax add(FrameOptr optr) {
		sOptr.addOptr(optr, getFrameOptr());
		return new Ajax(optr);
	}

	@RequestMapping("edit.htm")
	public Ajax edit(FrameOptr optr) {
		sOptr.editOptr(optr, getFrameOptr());
		return new Ajax();
	}

	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sOptr.deleteOptr(tsy_id, getFrameOptr());
		return new Ajax();
	}

	@RequestMapping("passwd.htm")
	public Ajax passwd(int tsy_id, String old_password, String new_pass) {
		// The service takes the new password before the old one, which is the reverse of this
		// method's parameter order.
		sOptr.modifyPasswd(tsy_id, new_pass, old_password, getFrameOptr());
		return new Ajax();
	}

	@RequestMapping("role/dist.htm")
	public Ajax distRole(int optr_id, int role_id) {
		// Both role endpoints take an operator id and a role id as a pair, and each calls its
		// matching service method along with the acting operator.
		sOptr.distRole(optr_id, role_id, getFrameOptr());
		return new Ajax();
	}

	@RequestMapping("role/recover.htm")
	public Ajax recoverRole(int optr_id, int role_id) {
		sOptr.recoverRole(optr_id, role_id, getFrameOptr());
		return new Ajax();
	}

}
