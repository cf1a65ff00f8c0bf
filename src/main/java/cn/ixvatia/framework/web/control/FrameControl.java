/*
 * Checks request authority against the operator stored in the HTTP session. getFrameOptr reads
 * that attribute. When it is absent and checking is on, it throws LoginTimeoutException unless
 * FrameParamHelper.AllowNologin matches FrameStatus.Active as text; in that case operator 1 is
 * loaded and stored in the session. validRole, authOptrRole and authAdminRole all go through this
 * lookup, so they share its login rule.
 */
package cn.ixvatia.framework.web.control;

import cn.ixvatia.data.mapper.frame.optr.FrameOptrMapper;
import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.constant.FrameStatus;
import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.exception.LoginTimeoutException;
import cn.ixvatia.framework.web.exception.OptrAuthException;
import cn.ixvatia.framework.web.helper.FrameParamHelper;

public class FrameControl extends AjaxControl{
	protected FrameOptr getFrameOptr(){
		return getFrameOptr(true);
	}
	protected FrameOptr getFrameOptr(boolean check) {
		FrameOptr optr = null;
		try {
			// A failing session read is swallowed and counts as no operator.
			optr = (FrameOptr)getSession().getAttribute(FrameParamHelper.SessionName_FrameOptr);
		} catch (Exception e) {
		}
		if(optr == null && check){
			if(!FrameStatus.Active.toString().equals(FrameParamHelper.AllowNologin)) {
				throw new LoginTimeoutException();
			}
			// login not required: fall back to the operator with id 1
			optr = SpringHelper.getBean(FrameOptrMapper.class).find(1);
			// Stored so later calls in the same session find it without another query.
			getSession().setAttribute(FrameParamHelper.SessionName_FrameOptr, optr);
		}
		return optr;
	}
	// requires a logged-in operator
	@Override
	public Object validRole(){
		// This is null only when the no-login fallback finds no operator 1, and the lookup then
		// runs a second time for the return value.
		if(this.getFrameOptr(true) == null) {
			throw new LoginTimeoutException();
		}
		return this.getFrameOptr(true);
	}
	protected boolean authOptrRole(int res_id){
		FrameOptr optr = getFrameOptr();
		//superman
		if(optr.getTsy_id() == 1){
			return true;
		}
		// Missing rights throw OptrAuthException, so this method never returns false.
		if(optr.getResMap().containsKey(res_id)){
			return true;
		}
		throw new OptrAuthException();
	}
	protected boolean authAdminRole(){
		FrameOptr optr = getFrameOptr();
		if(optr.getTsy_id() != 1) {
			throw new BusinessException("该操作需要超级管理员权限！");
		}
		return true;
	}
}
