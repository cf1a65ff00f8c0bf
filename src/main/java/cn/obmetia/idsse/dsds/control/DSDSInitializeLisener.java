/*
 * Servlet context listener whose start-up and shut-down callbacks both do nothing, so registering
 * it adds no behaviour.
 */
package cn.obmetia.idsse.dsds.control;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * DSDS 系统初始化监听器
 *
 */
public class DSDSInitializeLisener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent sc) {
	}

	@Override
	public void contextDestroyed(ServletContextEvent sc) {
	}

}
