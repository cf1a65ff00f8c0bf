/*
 * Carries one column mapping built from a model field and its HmeColumn annotation. columnName is
 * the SQL side and fieldName the property side; DatabaseTableBean.dealColumns pairs them as "col
 * AS field", and the insert provider as a column with #{alias.field}.
 */
package cn.ixvatia.framework.jdbc.bean;

import org.apache.ibatis.type.JdbcType;

/**
 * 数据列信息：由model属性及 HmeColumn 注解得出
 */
public class DatabaseColumnBean {

	private String columnName; // 列名
	private String fieldName; // 属性名
	/**
	 * insertable, updatable and nullable default to true, as in the HmeColumn defaults, so a field
	 * without the annotation is written on both insert and update.
	 */
	private boolean insertable = true;
	private boolean updatable = true;
	private Class<?> javaType;
	private JdbcType jdbcType;
	private int length;
	private boolean nullable = true;
	private boolean uniqueKey;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public boolean isInsertable() {
		return insertable;
	}

	public void setInsertable(boolean insertable) {
		this.insertable = insertable;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public void setJavaType(Class<?> javaType) {
		this.javaType = javaType;
	}

	public void setJdbcType(JdbcType jdbcType) {
		this.jdbcType = jdbcType;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public void setUniqueKey(boolean uniqueKey) {
		this.uniqueKey = uniqueKey;
	}
}
