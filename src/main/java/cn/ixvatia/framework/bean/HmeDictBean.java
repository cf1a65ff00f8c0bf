/*
 * Holds one dictionary entry as a serializable bean: a name, a value and parameters of any type,
 * display text and an order number, with plain getters and setters and toString from HmeBean.
 */
package cn.ixvatia.framework.bean;

public class HmeDictBean extends HmeBean {

	private static final long serialVersionUID = 3565711484854057139L;

	private String dict_name;
	private Object dict_value;
	private String dict_text;
	/**
	 * Boxed Integer, so an entry whose order was never set stays null rather than 0.
	 */
	private Integer dict_order;
	private Object dict_params;

	public String getDict_name() {
		return dict_name;
	}

	public void setDict_name(String dict_name) {
		this.dict_name = dict_name;
	}

	public Object getDict_value() {
		return dict_value;
	}

	public void setDict_value(Object dict_value) {
		this.dict_value = dict_value;
	}

	public String getDict_text() {
		return dict_text;
	}

	public void setDict_text(String dict_text) {
		this.dict_text = dict_text;
	}

	public Integer getDict_order() {
		return dict_order;
	}

	public void setDict_order(Integer dict_order) {
		this.dict_order = dict_order;
	}

	public Object getDict_params() {
		return dict_params;
	}

	public void setDict_params(Object dict_params) {
		this.dict_params = dict_params;
	}

}
