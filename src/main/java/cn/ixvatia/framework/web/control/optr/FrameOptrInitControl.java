/*
 * Builds the startup payload a client fetches after login: dictionaries, parameters, server time,
 * the current operator, its department, its resources and session details, all gathered into one
 * map and returned as Ajax. The operator comes from the session attribute written by the login
 * endpoint. When that attribute is absent, a configured no-login mode can substitute the operator
 * with id 1; otherwise LoginTimeoutException is thrown.
 */
package cn.ixvatia.framework.web.control.optr;

import cn.ixvatia.data.mapper.frame.dept.FrameDeptMapper;
import cn.ixvatia.data.mapper.frame.optr.FrameOptrMapper;
import cn.ixvatia.data.mapper.frame.res.FrameResMapper;
import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.constant.FrameStatus;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.AjaxControl;
import cn.ixvatia.framework.web.exception.LoginTimeoutException;
import cn.ixvatia.framework.web.helper.FrameParamHelper;
import cn.ixvatia.framework.web.service.dict.FrameDictUtil;
import cn.ixvatia.framework.web.service.param.FrameParamUtil;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/optr/")
public class FrameOptrInitControl extends AjaxControl {

	@Autowired
	private FrameOptrMapper mOptr;

	@Autowired
	private FrameResMapper mRes;

	@Autowired
	private FrameDeptMapper mDept;

	@RequestMapping("init.htm")
	public Ajax init() {
		FrameOptr optr = null;
		// Any exception while reading the session is swallowed and leaves optr null, so it is
		// handled the same as a missing login.
		try {
			optr = (FrameOptr) this.getSession().getAttribute(FrameParamHelper.SessionName_FrameOptr);
		} catch (Exception e) {}
		// The fallback applies only when the AllowNologin parameter equals FrameStatus.Active as a
		// string.
		if(optr == null && FrameStatus.Active.toString().equals(FrameParamHelper.AllowNologin)){
			optr = this.mOptr.find(1);
		}
		if (optr == null)	throw new LoginTimeoutException();
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("FrameDictArray", FrameDictUtil.instance().getArrayDict());
		map.put("FrameCurrentTime", LocalDateTime.now());
		map.put("FrameParamArray", FrameParamUtil.FrameParamArray);
		// Masks the password on the operator object before it is placed into the response.
		optr.setLogin_pass("******");
		map.put("FrameOptr", optr);
		map.put("FrameDept", this.mDept.find(optr.getOptr_dept()));
		map.put("FrameResArray", this.mRes.listResWithOptrId(optr.getTsy_id()));
		map.put("FrameSessionId", this.getSession().getId());
		// This is the context path with every slash removed; for example, "/app" becomes "app",
		// and a root context gives "".
		map.put("FrameServletName", this.getRequest().getContextPath().replace("/", ""));
		return new Ajax(map);
	}
}
