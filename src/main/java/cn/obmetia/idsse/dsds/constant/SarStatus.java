package cn.obmetia.idsse.dsds.constant;

/**
 * 科考状态
 *
 */
public class SarStatus {
  
  /**
   * 未启动
   */
  public static final String Init = "未启动";
  
  /**
	 * 执行中
	 */

	public static final String Working = "执行中";
	
	/**
	 * 已完成
	 */
	public static final String Complete = "已完成";
	
	/**
	 * 已取消
	 */
	public static final String Cancel = "已取消";

}
