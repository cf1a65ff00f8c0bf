/*
 * Adds nothing to FrameControl, so it has the same session operator lookup and role checks.
 */
package cn.ixvatia.framework.web.control;

public class FrameAdminControl extends FrameControl {
	
}
