/*
 * Boots the web application inside the servlet container in a fixed order. It fills the static
 * parameter classes from app.properties, sets up logging, and optionally loads, decrypts and
 * classifies the JDBC settings. It then refreshes the Spring annotation context, tests the
 * database, and registers the DispatcherServlet, the UTF-8 filter and any configured filters and
 * listener. The parameters must be set before the refresh, because SpringWebConfig reads
 * WebAppParamerter while building beans. The database type must be set before the connection test
 * and module loading, both of which are skipped when it is None.
 */
package cn.ixvatia.framework.web.core;

import cn.ixvatia.data.mapper.frame.FrameMapper;
import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.helper.file.FileProperitesHelper;
import cn.ixvatia.framework.helper.lang.BeanHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.helper.secure.SecureHelper;
import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.helper.spring.SpringMVCHelper;
import cn.ixvatia.framework.jdbc.core.DatabaseType;
import cn.ixvatia.framework.jdbc.core.JdbcProperty;
import cn.ixvatia.framework.jdbc.core.SpringJdbcConfig;
import cn.ixvatia.framework.web.service.module.FrameModuleHelper;
import cn.ixvatia.framework.web.service.param.FrameParamUtil;

import java.io.File;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;

import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;
import org.springframework.web.WebApplicationInitializer;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;
import org.springframework.web.servlet.DispatcherServlet;

public class HmeWebApplicationInitializer implements WebApplicationInitializer {
	@Override
	public void onStartup(ServletContext sc) throws ServletException {
		// Points the JVM entropy source at the non-blocking urandom device, so that SecureRandom
		// seeding during startup does not stall.
		System.setProperty("java.security.egd","file:///dev/./urandom");
		// Stores the servlet context statically before anything else, so helpers can reach it
		// during the rest of startup.
		SpringMVCHelper.WebServletContext=sc;
		//App参数初始化...
		File configPath=null;
		try {
			// Resolves the classpath root directory and URL-decodes it, so a path containing %20
			// or other encoded characters becomes a real file path. If this fails, configPath
			// stays null, the concatenated paths below begin with "null", and the silent catches
			// leave the maps unloaded.
			configPath=new File(URLDecoder.decode(this.getClass().getResource("/").getFile(),"utf-8"));
		} catch (Exception e1) {}
		Map<String,String> appConfigMap=null;
		try {
			//从配置文件app.properties加载相关参数
			appConfigMap = FileProperitesHelper.loadProperites(configPath+File.separator+"app.properties");
		} catch (Exception e) {}
		// Only a non-empty map overrides the compiled-in defaults, and the same map fills both
		// AppParamerter and WebAppParamerter.
		if(appConfigMap!=null&&appConfigMap.size()>0) {
			//如果配置文件存在，则将外部配置更新该到变量里去
			System.out.println("[app.properties] file founded,set frame params from file");
			BeanHelper.setStaticFields(AppParamerter.class, appConfigMap);
			BeanHelper.setStaticFields(WebAppParamerter.class, appConfigMap);
			// AppParamHelper is read after AppParamerter has been filled, so the helper class name
			// can itself come from app.properties. A class that cannot be loaded is only reported,
			// and startup continues.
			if(StringUtils.hasText(AppParamerter.AppParamHelper)) {
				try {
					//如果存在参数配置类，则将配置文件的信息写入该类的静态字段
					BeanHelper.setStaticFields(Class.forName(AppParamerter.AppParamHelper), appConfigMap);
				}catch(Exception e) {
					System.out.println("[app.properties] config error: class ["+AppParamerter.AppParamHelper+"] not exists, please check it ...");
				}
			}
		}
		
		// Selects commons-logging's LogFactoryImpl, so that the SimpleLog attributes set on the
		// factory next take effect.
		System.setProperty("org.apache.commons.logging.LogFactory", "org.apache.commons.logging.impl.LogFactoryImpl");
		//commons-logging 使用 SimpleLog，默认只输出 error 级别
		LogFactory.getFactory().setAttribute("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
		LogFactory.getFactory().setAttribute("org.apache.commons.logging.simplelog.defaultlog", "error");
		LogHelper.log("=============================== System ["+AppParamerter.AppName+"] Starting===========================================");
		//输出日志配置类型
		LogHelper.log("log4j2 for frame log,log_type:"+LogHelper.LogConfigType);
		
		
		//读取数据库配置等信息,数据库配置可选
		Map<String,String> jdbcConfigMap=new HashMap<>();
		// The JDBC file name may come from app.properties. An empty name, an unreadable file or an
		// empty file leaves the map empty, and the application runs without a database.
		if(StringUtils.hasLength(AppParamerter.JdbcConfigFileName)){
			try {
				jdbcConfigMap=FileProperitesHelper.loadProperites(configPath+File.separator+AppParamerter.JdbcConfigFileName);
			} catch (Exception e1) {}
		}
		
		//根据应用上下文路径计算安全密钥,用于对数据库配置的解密处理
		AppParamerter.DatabaseSecureKey=SecureHelper.getSecureKey(sc.getContextPath().replace("/", ""));
		//如果数据库配置不存在或读取有问题,允许无数据库启动
		if(jdbcConfigMap.size()==0){
			LogHelper.warn("database config not found,frame run with none database");
		}else{
			LogHelper.log("found database file["+AppParamerter.JdbcConfigFileName+"],initialize database connection");
			try {
				BeanHelper.setStaticFields(JdbcProperty.class, jdbcConfigMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//如果需要对数据库配置进行保护的话，将数据库配置进行解密处理
			if(AppParamerter.DatabaseSecure){
				// The URL, user and password are all decrypted with the same context-path key, but
				// only the URL is checked afterwards to decide whether decryption worked.
				JdbcProperty.JdbcUrl=SecureHelper.des3Decrypt(JdbcProperty.JdbcUrl, AppParamerter.DatabaseSecureKey);
				JdbcProperty.JdbcUser=SecureHelper.des3Decrypt(JdbcProperty.JdbcUser, AppParamerter.DatabaseSecureKey);
				JdbcProperty.JdbcPassword=SecureHelper.des3Decrypt(JdbcProperty.JdbcPassword, AppParamerter.DatabaseSecureKey);
				//解密失败的话，应用启动失败
				if(!StringUtils.hasLength(JdbcProperty.JdbcUrl)){
					LogHelper.error("database config with encrypt，but can't decrypt");
					throw new ServletException("database config with encrypt，but can't decrypt");
				}
			}
			//解析出具体的数据库类型,对于后续针对不同数据库采用的方言不一样的问题统一处理
			if(JdbcProperty.JdbcDriverClass.startsWith("oracle.jdbc")){
				JdbcProperty.DATABAETYPE=DatabaseType.Oracle;
			}else if(JdbcProperty.JdbcDriverClass.startsWith("com.mysql")){
				JdbcProperty.DATABAETYPE=DatabaseType.MySql;
			}else if(JdbcProperty.JdbcDriverClass.startsWith("org.sqlite")){
				JdbcProperty.DATABAETYPE=DatabaseType.Sqlite;
			}else if(JdbcProperty.JdbcDriverClass.startsWith("com.microsoft.sqlserver")){
				JdbcProperty.DATABAETYPE=DatabaseType.SQLServer;
			}else if(JdbcProperty.JdbcDriverClass.startsWith("com.hxtt.sql.access.AccessDriver")){
				JdbcProperty.DATABAETYPE=DatabaseType.Access;
			}
		}
		
		/**加载spring配置**/
		AnnotationConfigWebApplicationContext rootContext = new AnnotationConfigWebApplicationContext();
		//注册Web配置
		rootContext.register(SpringWebConfig.class);
		//配置JDBC环境
		rootContext.register(SpringJdbcConfig.class);
		// The listener receives the same context instance that is refreshed below, so both share
		// one set of beans.
		sc.addListener(new ContextLoaderListener(rootContext));
		// The servlet context is set before refresh, so web-aware beans see it while they are
		// created.
		rootContext.setServletContext(sc);
		//配置SPRING核心
		SpringHelper.AnnotationContext=rootContext;
		// Refreshing here, inside onStartup, makes getBean and the database test below usable
		// right away, before any request arrives.
		rootContext.refresh();
		//注册SPRING CONTEXT
		SpringHelper.SpringContext=rootContext;
		LogHelper.log("initialized spring context version 5.3.9, scan cn.(hme,tsy,hmsoft).*..* to autowrid complete");
		//对于非SPRING管理的对象，需要使用ServletContext的配置参数，通过本变量进行统一处理
		SpringHelper.GobalServletContext=sc;
		//使用框架mapper进行测试数据库是否连接正常
		SpringHelper.FrameMapper=rootContext.getBean(FrameMapper.class);
		
		// 数据库类型不为空，进行数据库连接测试
		if(JdbcProperty.DATABAETYPE!=DatabaseType.None){
			// A failed time query or parameter reload is only logged, so the application still
			// starts without database-backed parameters.
			try {
				//数据库连接属性探测
				LogHelper.log("database type ["+JdbcProperty.DATABAETYPE.toString()+"]，database current time ["+SpringHelper.FrameMapper.currentTime()+"]");
				//数据库配置属性的维护
				FrameParamUtil.ReloadFrameParams();
			} catch (Exception e) {
				LogHelper.error(e);
				// The URL and user name are logged, while the password is printed as a fixed mask.
				LogHelper.error("database type ["+JdbcProperty.DATABAETYPE.toString()+"],connect database error,url["+JdbcProperty.JdbcUrl+"],user name ["+JdbcProperty.JdbcUser+"],user pass [******]");
			}
		}
		
		//初始化请求映射器
		ServletRegistration.Dynamic dispatcher = sc.addServlet(WebAppParamerter.GobalServletName, new DispatcherServlet(rootContext));
		// Load-on-startup 1 makes the container initialise the dispatcher when the application is
		// deployed, not on the first request.
		dispatcher.setLoadOnStartup(1);
		String[] array=WebAppParamerter.SpringUrlSuffix.split(",");
		LogHelper.log("initialize spring mvc");
		if(array.length == 1 && !StringUtils.hasText(array[0])){
			dispatcher.addMapping("/*");
			LogHelper.log("spring dispatcher all request");
		}else{
			for(String s:array){
				dispatcher.addMapping("*."+s);
				LogHelper.log("spring dispatcher request with "+s);
			}
		}
		//初始化过滤器,防止中文Post乱码
		CharacterEncodingFilter f = new CharacterEncodingFilter();
		// Forcing the encoding applies UTF-8 even when a request already declares another charset.
		f.setEncoding("utf-8");
		f.setForceEncoding(true);
		FilterRegistration.Dynamic filter = sc.addFilter("encodingFilter", f);
		// The true flag places this mapping after any filters declared in the deployment
		// descriptor, and the filter applies to all REQUEST dispatches.
		filter.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");
		
		
		//检测用户自定义的过滤器，并初始化他们
		if(StringHelper.hasValue(WebAppParamerter.AppFilter)){
			// Each name is loaded with its no-arg constructor and registered under its class name
			// for every request. Names are not trimmed, so a space after a comma makes that class
			// fail to load. A failing filter is printed and skipped, and the rest still load.
			String[] fs = WebAppParamerter.AppFilter.split(",");
			for(String s:fs){
				try {
					Filter fer=(Filter) Class.forName(s).newInstance();
					FilterRegistration.Dynamic ff = sc.addFilter(fer.getClass().getName(), fer);
					ff.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(StringHelper.hasValue(WebAppParamerter.AppListener)){
			try {
				// Only one listener class name is supported, and it is trimmed before the
				// container loads it by name.
				sc.addListener(WebAppParamerter.AppListener.trim());
				LogHelper.log("fonud listener from config file , load ["+WebAppParamerter.AppListener+"] complete");
			}catch(Exception e) {
				LogHelper.log("fonud listener from config file ,but ["+WebAppParamerter.AppListener+"] not found,or is not a listener class");
			}
		}
		
		LogHelper.log("=============================== System ["+AppParamerter.AppName+"] Started===========================================");
		// The start time is recorded only after servlet, filters and listener are registered.
		AppParamerter.AppStartTime=LocalDateTime.now();
		//对相关模块加载，实现相关模块的自定义配置维护
		if(JdbcProperty.DATABAETYPE!=DatabaseType.None){
			try {
				FrameModuleHelper.LoadModules();
			} catch (Exception e) {
				LogHelper.error(e);
			}
		}
	}

	
}
