package cn.obmetia.idsse.dsds.constant;

/**
 * 科考日志分类
 *
 */
public class SarLogType {

	/**
   * 创建科考
   */
  public static final String Create = "Create";
  
  /**
	 * 上传处理文件
	 */
	public static final String UploadFile = "UploadFile";
	
	/**
	 * 修改了状态
	 */
	public static final String ModifyStatus = "ModifyStatus";
	
}
