/*
 * Keeps application-wide settings in public static fields that any class can read or reassign at
 * run time, with no synchronized access. Some flags are held as strings, e.g. AppDatabaseStdout
 * holds "InActive", the text of FrameStatus.InActive, and AppStartTime stays null until something
 * assigns it.
 */
package cn.ixvatia.framework.core;

import cn.ixvatia.framework.core.annotation.NoSet;
import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.lang.RandomHelper;

import java.time.LocalDateTime;

/**
 * GobalAppId is final and built once at class load from "HME_", a random part from RandomHelper,
 * "_" and the load time formatted by LocalDateHelper.
 */
public class AppParamerter {

	/**
	 * 应用程序的名称
	 */
	public static String AppName = "hme";

	/**
	 * 当前是否在调试模式
	 */
	public static boolean AppDebug = false;

	/**
	 * 日志保存的路径
	 */
	public static String LogFilePath = "";

	/**
	 * 参数辅助类
	 */
	@NoSet
	public static String AppParamHelper = "";

	/**
	 * 数据库连接的密码是否加密
	 */
	@NoSet
	public static boolean DatabaseSecure = false;

	/**
	 * 只读数据库标识，true为只读查询数据库，false为主数据库
	 */
	@NoSet
	public static String DatabaseReadonly = "false";

	/**
	 * jdbc配置文件的文件名称
	 */
	@NoSet
	public static String JdbcConfigFileName = "jdbc.properties";

	/**
	 * 数据库语句是否记录到控制台
	 */
	@NoSet
	public static String AppDatabaseStdout = "InActive";

	/**
	 * 服务器存储数据库密码解密的密钥
	 */
	@NoSet
	public static byte[] DatabaseSecureKey = "CHANGEME".getBytes();

	/**
	 * SQL警告的延迟时间
	 */
	@NoSet
	public static long DatabaseWarnDelayTimes = 5000L;

	/**
	 * 应用程序初始化时间
	 */
	@NoSet
	public static LocalDateTime AppStartTime = null;

	/**
	 * 当前应用程序的全局ID
	 */
	@NoSet
	public static final String GobalAppId = new StringBuilder("HME_")
			.append(RandomHelper.getRandomValue(RandomHelper.GobalRandomStringByNumber, 8)).append("_")
			.append(LocalDateHelper.format(LocalDateTime.now())).toString();

}
