/*
 * Bean for the FRAME_DICT_NAME table, whose HmeTable annotation names dict_name as the key; its
 * dict_name is the same value that FrameDict rows carry in their own dict_name field.
 */
package cn.ixvatia.data.model.frame.dict;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

/**
 * 字典名称，主键为 dict_name
 */
@HmeTable(name = "FRAME_DICT_NAME", key = "dict_name")
public class FrameDictName extends HmeBean {
	private static final long serialVersionUID = -1146271926018409475L;
	private String dict_name;	//字典名称
	private String dict_desc;	//字典描述
	/**
	 * Both flags are plain text, and nothing here checks that they hold one of the values their
	 * comments name.
	 */
	private String frame_flag;	//Active/InActive
	private String modify_flag;	//InActive时不允许删除

	public String getDict_name() {return dict_name;}
	public void setDict_name(String dict_name) {this.dict_name = dict_name;}
	public String getDict_desc() {return dict_desc;}
	public void setDict_desc(String dict_desc) {this.dict_desc = dict_desc;}
	public String getFrame_flag() {return frame_flag;}
	public void setFrame_flag(String frame_flag) {this.frame_flag = frame_flag;}
	public String getModify_flag() {return modify_flag;}
	public void setModify_flag(String modify_flag) {this.modify_flag = modify_flag;}
}
