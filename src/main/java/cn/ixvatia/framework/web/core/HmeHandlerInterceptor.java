/*
 * Runs before every mapped handler and checks login only for handlers whose bean is an
 * AjaxControl. It asks that bean's validRole. A null result throws LoginTimeoutException unless
 * no-login access is switched on, Boolean.FALSE stops the request, and anything else lets it
 * through. postHandle and afterCompletion are empty.
 */
package cn.ixvatia.framework.web.core;

import cn.ixvatia.framework.constant.FrameStatus;
import cn.ixvatia.framework.web.control.AjaxControl;
import cn.ixvatia.framework.web.exception.LoginTimeoutException;
import cn.ixvatia.framework.web.helper.FrameParamHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class HmeHandlerInterceptor implements HandlerInterceptor{
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		AjaxControl control=null;
		// Handlers that are not a HandlerMethod, or whose bean is not an AjaxControl, fail the
		// cast here. The catch turns that into a null control, so such requests pass unchecked.
		try{
			HandlerMethod method=(HandlerMethod)handler;
			control=(AjaxControl)method.getBean();
		}catch(Exception e){
			control=null;
		}
		if(control==null){return true;}
		Object role=control.validRole();
		// A null role means there is no login. It is tolerated only when
		// FrameParamHelper.AllowNologin equals the string form of FrameStatus.Active.
		if(role==null&&!FrameStatus.Active.toString().equals(FrameParamHelper.AllowNologin)){
			throw new LoginTimeoutException();
		}
		// false: validRole has refused and written the answer itself
		return !Boolean.FALSE.equals(role);
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,ModelAndView modelAndView) throws Exception {
		
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)	throws Exception {
		
	}

}
