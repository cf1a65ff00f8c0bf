/*
 * Base for debug controllers: validRole passes only when AppParamerter.AppDebug is set, and
 * otherwise writes an alert and returns false.
 */
package cn.ixvatia.framework.web.control.debug;

import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.web.control.AjaxControl;
import cn.ixvatia.framework.web.helper.WebHelper;

public class FrameDebugControl extends AjaxControl {
	@Override
	public Object validRole() {
		if(!AppParamerter.AppDebug) {
			WebHelper.writeAlert("This optration must run in debug mode");
			return false;
		}
		return true;
	}
}
