/*
 * Holds one row of the FRAME_NATION table as a bean, keyed on NATION_ID per @HmeTable. Its four
 * columns are private fields with plain getters and setters that do no checks.
 */
package cn.ixvatia.data.model.frame.nation;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

@HmeTable(name = "FRAME_NATION",key="NATION_ID")
public class FrameNation extends HmeBean{
	private static final long serialVersionUID = -7101351817981152743L;
	/**
	 * The key field for NATION_ID; as an Integer it stays null until set.
	 */
	private Integer nation_id  ;
	private String nation_name ;
	private String rome_code   ;
	private String char_code   ;
	/**民族id **/
	public Integer getNation_id() {return nation_id;}
	public void setNation_id(Integer nation_id) {this.nation_id = nation_id;}
	
	public String getNation_name() {return nation_name;}
	public void setNation_name(String nation_name) {this.nation_name = nation_name;}
	public String getRome_code() {return rome_code;}
	public void setRome_code(String rome_code) {this.rome_code = rome_code;}
	public String getChar_code() {return char_code;}
	public void setChar_code(String char_code) {this.char_code = char_code;}
	
}
