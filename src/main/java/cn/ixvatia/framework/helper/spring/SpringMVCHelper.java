package cn.ixvatia.framework.helper.spring;

import javax.servlet.ServletContext;

/**
 * 保存Web容器的ServletContext，启动时由HmeWebApplicationInitializer设置。
 * LogHelper的静态初始化会读取这里，所以本类不可写日志。
 */
public class SpringMVCHelper {
	/**
	 * 当前Web应用的ServletContext，非Web环境下为null
	 */
	public static ServletContext WebServletContext = null;
}
