/*
 * Holds the web-layer settings as public static fields with compiled-in defaults. The startup
 * initializer can overwrite them from app.properties before Spring starts, and other classes read
 * them directly.
 */
package cn.ixvatia.framework.web.core;

import cn.ixvatia.framework.core.AppParamerter;

public class WebAppParamerter extends AppParamerter{
	//系统拦截器,多个拦截器类名以逗号分隔
	public static String AppInterceptors="";
	//文件上传的最大大小
	public static int  MaxUploadSize=1024;//兆字节数
	//文件超过该大小不在内存存储，而直接存储到临时文件夹
	public static int MaxInMemorySize=1024;//兆字节数
	//会话超时时间(秒),供外部设置会话时间时提供默认
	public static Integer SessionTimeOutSecond=1800;
	//登录信息过期提醒语
	public static String LoginTimeoutMsg="由于长时间未操作，请退出后重新登录";
	//全局默认Servet的名称
	public static String GobalServletName="TsyPlatform";
	//SPRING默认映射请求
	public static String SpringUrlSuffix="do,htm";
	/**
	 * AppListener holds a single listener class name and AppFilter a comma-separated list of
	 * filter class names. Leaving either empty skips its registration at startup.
	 */
	public static String AppListener="";
	public static String AppFilter="";
}
