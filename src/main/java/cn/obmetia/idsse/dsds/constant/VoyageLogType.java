package cn.obmetia.idsse.dsds.constant;

/**
 * 航次的日志分类
 *
 */
public class VoyageLogType {
 
	/**
   * 创建航次
   */
  public static final String Create = "Create";
  
  /**
	 * 上传导航文件
	 */
	public static final String UploadNavigation = "UploadNavigation";
	
	/**
	 * 添加了参与者
	 */
	public static final String UploadMember = "UploadMebmer";
	
}
