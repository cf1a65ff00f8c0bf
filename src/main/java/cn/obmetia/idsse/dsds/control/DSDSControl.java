package cn.obmetia.idsse.dsds.control;

import cn.ixvatia.framework.web.control.FrameControl;

/**
 * 深海数据共享系统基础Control
 *
 */
public class DSDSControl extends FrameControl{

}
