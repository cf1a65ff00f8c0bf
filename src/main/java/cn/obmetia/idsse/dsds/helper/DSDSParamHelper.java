package cn.obmetia.idsse.dsds.helper;

/**
 * 系统全局参数获取。
 */
public class DSDSParamHelper
{
	/**
	 * SAR原始数据保存目录
	 */
	public static String SarFileRoot="d:\\sar\\@{yyyy}\\";
}
