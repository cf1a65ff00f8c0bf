/*
 * Authenticates an operator and stores it in the HTTP session, and ends the session on logout.
 * Login checks run in a fixed order: required parameters, an optional verification code, lookup by
 * login_name, a non-empty stored password, a password match, Active status, and at least one
 * assigned resource. The first check that fails throws, and nothing is written to the session.
 */
package cn.ixvatia.framework.web.control.optr;

import cn.ixvatia.data.mapper.frame.optr.FrameOptrMapper;
import cn.ixvatia.data.mapper.frame.res.FrameResMapper;
import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.data.model.frame.res.FrameRes;
import cn.ixvatia.framework.constant.FrameStatus;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.AjaxControl;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.ixvatia.framework.web.helper.FrameParamHelper;
import cn.ixvatia.framework.web.helper.FrameVerificaHelper;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/optr/")
public class FrameOptrLoginControl extends AjaxControl{

	@Autowired
	private FrameOptrMapper mOptr;

	@Autowired
	private FrameResMapper mRes;

	@RequestMapping("login.htm")
	public Ajax login(String loginName, String loginPass,String loginCode,String loginUrl){
		FrameAssertHelper.checkParam(new String[]{loginName, loginPass});
		if(FrameParamHelper.FrameLoginVerificaCode && !FrameVerificaHelper.validRandomCode(getRequest(), loginCode)){
			throw new BusinessException("验证码错误,请重试");
		}
		// An unknown login name gives the same message as a wrong password.
		FrameOptr optr = this.mOptr.findWithColumn("login_name", loginName);
		FrameAssertHelper.isNotNull(optr, "登录失败：登录名称或登录密码错误");
		if(StringUtils.hasText(optr.getLogin_pass())== false){
			throw new BusinessException("登录失败：该操作员未初始化，请联系系统管理员");
		}
		// The submitted password is upper-cased before it is compared with the stored value, so
		// the stored value must be upper case to match.
		FrameAssertHelper.isEqual(loginPass.toUpperCase(), optr.getLogin_pass(), "登录失败：登录名称或登录密码错误");
		FrameAssertHelper.isEqual(optr.getOptr_status(), FrameStatus.Active.toString(), "登录失败：该操作员登录已经被禁用");
		List<FrameRes> resArray = this.mRes.listResWithOptrId(optr.getTsy_id());
		if (resArray.size() < 1) {
			throw new BusinessException("登录失败：该操作员未初始化，请联系系统管理员");
		}
		// resMap maps each resource id to itself, giving a keyed set of the ids the operator may
		// use.
		optr.setResMap(new LinkedHashMap<>());
		for (FrameRes res : resArray) {
			optr.getResMap().put(res.getTsy_id(), res.getTsy_id());
		}
		this.getSession().setAttribute(FrameParamHelper.SessionName_FrameOptr, optr);
		// Runs after setAttribute, so the renamed session still carries the stored operator.
		this.getRequest().changeSessionId();//登录后更换会话编号
		return new Ajax();
	}

	@RequestMapping("logout.htm")
	public Ajax logout(){
		this.getSession().invalidate();
		return new Ajax();
	}
}
