/*
 * Bean for the FRAME_OPTR table, keyed by tsy_id, holding one operator's login data, display name,
 * department id, status and image. Alongside the private column fields it carries the protected
 * resMap, which in this class only its getter and setter touch.
 */
package cn.ixvatia.data.model.frame.optr;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;

import java.util.Map;

/**
 * 系统操作员，登录后保存在Session中(SessionName_FrameOptr)
 */
@HmeTable(name = "FRAME_OPTR", key = "tsy_id")
public class FrameOptr extends HmeBean {
	private static final long serialVersionUID = 6230517094517832311L;
	private Integer tsy_id;
	private String login_name;	//登录名称
	private String login_pass;	//登录密码(大写MD5)
	private String optr_name;	//真实姓名
	/**
	 * A bare id: nothing here loads or checks the department it points to.
	 */
	private Integer optr_dept;	//所属部门 FRAME_DEPT.tsy_id
	private String optr_status;	//Active/InActive
	private String optr_image;
	/**
	 * 登录时加载的资源(不是数据表字段)：非private字段不被HmeProviderFactory当作列，但仍随Session和Gson输出
	 */
	protected Map<Integer, Integer> resMap;

	public Integer getTsy_id() {return tsy_id;}
	public void setTsy_id(Integer tsy_id) {this.tsy_id = tsy_id;}
	public String getLogin_name() {return login_name;}
	public void setLogin_name(String login_name) {this.login_name = login_name;}
	public String getLogin_pass() {return login_pass;}
	public void setLogin_pass(String login_pass) {this.login_pass = login_pass;}
	public String getOptr_name() {return optr_name;}
	public void setOptr_name(String optr_name) {this.optr_name = optr_name;}
	public Integer getOptr_dept() {return optr_dept;}
	public void setOptr_dept(Integer optr_dept) {this.optr_dept = optr_dept;}
	public String getOptr_status() {return optr_status;}
	public void setOptr_status(String optr_status) {this.optr_status = optr_status;}
	public String getOptr_image() {return optr_image;}
	public void setOptr_image(String optr_image) {this.optr_image = optr_image;}
	/**
	 * Returns the held map itself, so a caller that changes it changes the map this operator
	 * carries.
	 */
	public Map<Integer, Integer> getResMap() {return resMap;}
	public void setResMap(Map<Integer, Integer> resMap) {this.resMap = resMap;}
}
