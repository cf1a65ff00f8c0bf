package cn.obmetia.idsse.dsds.constant;

/**
 * 航次的作业分类
 *
 */
  public class VoyageJobType {
  
  /**
   * 测线
   */
  public static final String Line = "测线作业";
  
  /**
	 * 站位
	 */
	public static final String Station = "站位作业";

}
