/*
 * Static holder for the Spring contexts, the servlet context and a FrameMapper, which other code
 * assigns before use. The getters dereference these fields without null checks, so calling them
 * before assignment throws NullPointerException.
 */
package cn.ixvatia.framework.helper.spring;

import cn.ixvatia.data.mapper.frame.FrameMapper;

import java.io.File;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

public class SpringHelper {
	public static AnnotationConfigWebApplicationContext AnnotationContext = null;
	public static ApplicationContext SpringContext = null;
	
	public static ServletContext GobalServletContext = null;
	
	public static FrameMapper FrameMapper = null;
	
	public static String getContextPath(){
		return GobalServletContext.getContextPath();
	}
	
	/**
	 * Prefers the web application's real root path from SpringMVCHelper and falls back to the
	 * process working directory outside a servlet container. Both results end with a separator, so
	 * getFilePath can append a relative path directly.
	 */
	public static String getRootPath(){
		if(SpringMVCHelper.WebServletContext != null)
			return SpringMVCHelper.WebServletContext.getRealPath("/") + File.separator;
		else
			return new File("").getAbsolutePath() + File.separator;
	}
	
	public static String getFilePath(String path){
		return getRootPath() + path;
	}
	
	public static <T> T getBean(Class<T> clazz){
		return SpringContext.getBean(clazz);
	}
}
