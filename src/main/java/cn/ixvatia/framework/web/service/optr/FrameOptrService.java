/*
 * Manages operator accounts and their role links through three mappers, running FrameAssertHelper
 * checks before each write. Passwords are stored as the output of SecureHelper.md5, so both
 * storing and comparing use that hashed form. The trailing acting-operator parameter is read only
 * by the two password methods, to tell a change to one's own account from a change made for
 * another operator. Password and image updates are built as fresh FrameOptr objects holding only
 * the id and the changed column.
 */
package cn.ixvatia.framework.web.service.optr;

import cn.ixvatia.data.mapper.frame.optr.FrameOptrMapper;
import cn.ixvatia.data.mapper.frame.optr.FrameOptrRoleMapper;
import cn.ixvatia.data.mapper.frame.role.FrameRoleMapper;
import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.data.model.frame.optr.FrameOptrRole;
import cn.ixvatia.data.model.frame.role.FrameRole;
import cn.ixvatia.framework.helper.secure.SecureHelper;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class FrameOptrService {

	@Autowired
	private FrameOptrMapper mOptr;
	@Autowired
	private FrameRoleMapper mRole;
	@Autowired
	private FrameOptrRoleMapper mOptrRole;

	/**
	 * The old password is checked only when optrId matches the acting operator's tsy_id, and that
	 * check reloads the stored row by the acting operator's id.
	 */
	public void modifyPasswd(FrameOptr optr, int optrId, String oldLoginPass, String loginPass) {
		FrameAssertHelper.isNotEmpty(loginPass, "操作员登录密码不允许为空");

		// 如果是本人修改，新旧密码务必提供
		if (optrId == optr.getTsy_id()) {
			FrameAssertHelper.isNotEmpty(oldLoginPass, "旧密码不正确，请重新输入");
			FrameOptr op = mOptr.find(optr.getTsy_id());
			FrameAssertHelper.isNotNull(op, "操作员不存在存在，请重新输入");
			FrameAssertHelper.isEqual(SecureHelper.md5(oldLoginPass), op.getLogin_pass(), "旧密码不正确，请重新输入");
		}

		FrameOptr sOptr = new FrameOptr();
		sOptr.setTsy_id(optrId);
		sOptr.setLogin_pass(SecureHelper.md5(loginPass));
		mOptr.update(sOptr);
	}

	public void addOptr(FrameOptr sOptr, FrameOptr optr) {
		FrameAssertHelper.isNotEmpty(sOptr.getLogin_name(), "操作员登录名称不允许为空");
		FrameAssertHelper.isNotEmpty(sOptr.getLogin_pass(), "操作员登录密码不允许为空");
		FrameAssertHelper.isNotEmpty(sOptr.getOptr_name(), "操作员真实姓名不允许为空");
		FrameAssertHelper.isNotNull(sOptr.getOptr_dept(), "操作员所属部门不允许为空");

		// Login names must be unique: an existing row with the same login_name rejects the call
		// before anything is written.
		FrameOptr op = mOptr.findWithColumn("login_name", sOptr.getLogin_name());
		FrameAssertHelper.isNull(op, "登录名称 " + sOptr.getLogin_name() + " 已经存在，请重新输入");

		// The caller's object is changed in place, so after return its login_pass holds the hash,
		// not the plain text.
		sOptr.setLogin_pass(SecureHelper.md5(sOptr.getLogin_pass()));
		mOptr.insert(sOptr);
	}

	public void editOptr(FrameOptr sOptr, FrameOptr optr) {
		FrameAssertHelper.isNotEmpty(sOptr.getOptr_name(), "操作员真实姓名不允许为空");
		FrameAssertHelper.isNotNull(sOptr.getOptr_dept(), "操作员所属部门不允许为空");

		// 不允许随意改变登录名称和登录密码
		sOptr.setLogin_pass(null);
		sOptr.setLogin_name(null);
		mOptr.update(sOptr);
	}

	public void deleteOptr(int optr_id, FrameOptr optr) {
		// Id 1 is refused; any other id deletes the operator row and then every FrameOptrRole row
		// with that optr_id.
		if (optr_id == 1) {
			throw new BusinessException("不允许删除超级管理员");
		}
		mOptr.deleteByKey(optr_id);
		mOptr.deleteOtherByColumn(FrameOptrRole.class, "optr_id", optr_id);
	}

	public void modifyPasswd(int optr_id, String passwd, String opasswd, FrameOptr optr) {
		FrameAssertHelper.isNotEmpty(passwd, "操作员登录密码不允许为空");

		FrameOptr op = mOptr.find(optr_id);
		FrameAssertHelper.isNotNull(op, "操作员不存在存在，请重新输入");
		// Checked before the old password, so a new password hashing to the stored value is
		// rejected for every caller, including changes made for other operators.
		FrameAssertHelper.isNotEqual(SecureHelper.md5(passwd), op.getLogin_pass(), "新密码和旧密码一致，无需修改！");

		// 如果是本人修改，新旧密码务必提供
		if (optr_id == optr.getTsy_id()) {
			FrameAssertHelper.isNotEmpty(opasswd, "旧密码不正确，请重新输入");
			FrameAssertHelper.isEqual(SecureHelper.md5(opasswd), op.getLogin_pass(), "旧密码不正确，请重新输入");
		}

		FrameOptr sOptr = new FrameOptr();
		sOptr.setTsy_id(optr_id);
		sOptr.setLogin_pass(SecureHelper.md5(passwd));
		mOptr.update(sOptr);
	}

	public void distRole(int optr_id, int role_id, FrameOptr optr) {
		// The role is loaded first, so an unknown id is rejected and its name is available for the
		// duplicate message.
		FrameRole role = mRole.find(role_id);
		FrameAssertHelper.isNotNull(role, "角色 " + role_id + " 不存在，请重新输入");
		try {
			FrameOptrRole or = new FrameOptrRole();
			or.setOptr_id(optr_id);
			or.setRole_id(role_id);
			mOptrRole.insert(or);
		} catch (DuplicateKeyException e) {
			e.printStackTrace();
			throw new BusinessException("该操作员已经属于角色【" + role.getRole_name() + "】");
		}
	}

	public void recoverRole(int optr_id, int role_id, FrameOptr optr) {
		mOptrRole.deleteOptrRole(optr_id, role_id);
	}

	public void uploadImage(int optr_id, String image_value) {
		FrameOptr optr = new FrameOptr();
		optr.setTsy_id(optr_id);
		optr.setOptr_image(image_value);
		mOptr.update(optr);
	}
}
