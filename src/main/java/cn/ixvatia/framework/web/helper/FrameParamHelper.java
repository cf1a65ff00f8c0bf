/*
 * Holds the session attribute names shared by the login and captcha code, plus mutable static
 * settings such as page size, titles and thread limits. Only the two session names are final; the
 * other fields can be reassigned at runtime, and every reader sees the new value.
 */
package cn.ixvatia.framework.web.helper;

/**
 * App基础参数引用
 **/

public class FrameParamHelper {
	/** 框架 用户Session */
	public static final String SessionName_FrameOptr = "SessionName_FrameOptr";
	/** 验证码Session */
	public static final String SessionName_RandomCode = "SessionName_RandomCode";

	/** 参数重载校验码 */
	public static String ParamReloadPasswd = "CHANGE_ME";

	public static String AllowNologin = "InActive"; 								// 允许没登录可以访问的方法名
	public static String FrameCompanyName = "示例科技有限公司"; 					// 框架公司名称
	public static String FrameName = "示例科技"; 									// 框架名称
	public static String FrameTitle = "后台管理-示例科技有限公司"; 					// 框架title
	public static String FrameLoginTitle = "请登录"; 								// 框架登录title
	public static boolean FrameLoginVerificaCode = false; 							// 登录是否启用验证码 true-启用 false-关闭
	public static String FrameCopyRight = "示例科技"; 
	public static int FramePageLimit = 20; 											// 页面展示，每页记录条数
	public static int FramePageGroup = 10; 											// 页面展示 分组大小
	public static int FrameThreadGobalMax = 0;  									// 系统线程总数限制，0： 不限制
	public static int FrameThreadOptrMax = 0; 										// 单用户线程总数限制，0：不限制
	
	/**
	 * These URL settings start empty and are non-final, so they can be assigned before use.
	 */
	public static String FrameFrontIndexUrl = "";
	public static String FrameManagementLoginUrl = "";
	public static String FrameManagementLogoutUrl = "";

}
