/*
 * Bean for the FRAME_DICT table, named through the HmeTable annotation with no key attribute,
 * unlike the tables beside it that name one; it holds one dictionary entry's name, value, display
 * text and order.
 */
package cn.ixvatia.data.model.frame.dict;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 字典项，按 dict_name 分组、dict_order 排序，无单列主键
 */
@HmeTable(name = "FRAME_DICT")
public class FrameDict extends HmeBean {
	private static final long serialVersionUID = 7463398617059425216L;
	private String dict_name;	//字典名称
	private String dict_value;	//字典值
	private String dict_text;	//显示文本
	/**
	 * Integer rather than int, so a row without an order can stay null.
	 */
	private Integer dict_order;	//排序

	public String getDict_name() {return dict_name;}
	public void setDict_name(String dict_name) {this.dict_name = dict_name;}
	public String getDict_value() {return dict_value;}
	public void setDict_value(String dict_value) {this.dict_value = dict_value;}
	public String getDict_text() {return dict_text;}
	public void setDict_text(String dict_text) {this.dict_text = dict_text;}
	public Integer getDict_order() {return dict_order;}
	public void setDict_order(Integer dict_order) {this.dict_order = dict_order;}
}
