package cn.ixvatia.framework.jdbc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表信息：由model类及 HmeTable 注解得出
 */
public class DatabaseTableBean {

	private Class<?> className; // model类
	private String tableName; // 表名
	private String primaryKeyColumnName; // 主键列名（小写），未定义时为null
	private List<DatabaseColumnBean> columns = new ArrayList<>();
	private List<DatabaseColumnBean> updateColumnsList = new ArrayList<>();
	private String selectColumns; // 查询字段，为空时查询 *

	public Class<?> getClassName() {
		return className;
	}

	public void setClassName(Class<?> className) {
		this.className = className;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getPrimaryKeyColumnName() {
		return primaryKeyColumnName;
	}

	public void setPrimaryKeyColumnName(String primaryKeyColumnName) {
		this.primaryKeyColumnName = primaryKeyColumnName;
	}

	public List<DatabaseColumnBean> getColumns() {
		return columns;
	}

	public void setColumns(List<DatabaseColumnBean> columns) {
		this.columns = columns;
	}

	public List<DatabaseColumnBean> getUpdateColumnsList() {
		return updateColumnsList;
	}

	public String getSelectColumns() {
		return selectColumns;
	}

	/**
	 * 计算可更新列及查询字段。
	 * Select lists only when a column is named apart from its field ("col AS field"); otherwise
	 * selectColumns stays null and queries use *, so fields that are no columns do no harm.
	 */
	public void dealColumns() {
		updateColumnsList = new ArrayList<>();
		boolean renamed = false;
		List<String> select = new ArrayList<>();
		for (DatabaseColumnBean column : columns) {
			if (column.isUpdatable()) {
				updateColumnsList.add(column);
			}
			renamed = renamed || !column.getColumnName().equals(column.getFieldName());
			select.add(column.getColumnName() + " AS " + column.getFieldName());
		}
		selectColumns = renamed ? String.join(",", select) : null;
	}
}
