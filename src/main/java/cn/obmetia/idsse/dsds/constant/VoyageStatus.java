package cn.obmetia.idsse.dsds.constant;

/**
 * 航次状态静态类
 *
 */
  public class VoyageStatus {
  
  /**
   * 计划
   */
  public static final String Plan = "Plan";
}
