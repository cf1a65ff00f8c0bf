/*
 * Builds the INSERT for the model passed under PARAM_OBJECT_ALIAS, taking the table and columns
 * from HmeProviderFactory.getEntity. A column is added only when it is insertable and its property
 * is non-null. Values stay as MyBatis placeholders, so no model value is written into the SQL
 * text.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.exception.database.DevelopException;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.jdbc.bean.DatabaseColumnBean;
import cn.ixvatia.framework.jdbc.bean.DatabaseTableBean;
import cn.ixvatia.framework.jdbc.constant.SqlProviderConstant;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.ibatis.jdbc.SQL;

public class HmeInsertSqlProvider {
	
	/**
	 * 插入对象：只写入已赋值的可插入列，例： INSERT INTO table_name (a, b) VALUES (#{param.a}, #{param.b})
	 * Unset columns are left out, so AUTO_INCREMENT keys and column defaults apply.
	 */
	public static String insert(Map<String, Object> param) {
		DatabaseTableBean entity = HmeProviderFactory.getEntity();
		Object insertParam = param.get(SqlProviderConstant.PARAM_OBJECT_ALIAS);
		SQL sql = new SQL().INSERT_INTO(entity.getTableName());
		try {
			for (DatabaseColumnBean column : entity.getColumns()) {
				if (column.isInsertable() && BeanUtils.getProperty(insertParam, column.getFieldName()) != null) {
					sql.VALUES(column.getColumnName(), new StringBuilder("#{").append(SqlProviderConstant.PARAM_OBJECT_ALIAS).append(".").append(column.getFieldName()).append("}").toString());
				}
			}
		} catch (Exception e) {
			// A property that BeanUtils cannot read is logged together with the model and rethrown
			// as DevelopException, so no partial INSERT is returned.
			LogHelper.error(new StringBuilder("getInsertSQL error：params=").append(insertParam).toString(), e);
			throw new DevelopException(e);
		}
		return sql.toString();
	}
}
