/*
 * Builds MyBatis UPDATE statement strings from a parameter map. The three key- or query-based
 * updates share getUpdateSql, which walks the entity's update columns with MyBatis's SQL builder,
 * binds each one to a property of the object under PARAM_OBJECT_ALIAS, and ends with either a
 * primary-key WHERE or one built from a SqlQuery; they differ only in whether null properties are
 * skipped and which WHERE is used. The remaining methods write their statement directly, for
 * positional ? rewriting, adding to a numeric column, or setting one column.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.exception.database.DevelopException;
import cn.ixvatia.framework.exception.database.TableAnnotationNotDefineException;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;
import cn.ixvatia.framework.jdbc.bean.DatabaseColumnBean;
import cn.ixvatia.framework.jdbc.bean.DatabaseTableBean;
import cn.ixvatia.framework.jdbc.constant.SqlProviderConstant;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlQuery;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.ibatis.jdbc.SQL;

public class HmeUpdateSqlProvider {
    
    public static String updateByKey(Map<String, Object> param) {
        return getUpdateSql(param, false, true);
    }
    
    public static String updateByKeyIgnoreNull(Map<String, Object> param) {
        return getUpdateSql(param, true, true);
    }
    
    public static String updateBySqlQueryIgnoreNull(Map<String, Object> param) {
        return getUpdateSql(param, true, false);
    }
    
    public static String updateBySql(Map<String, Object> param) {
        // Same rewriting as the select provider: the text is in param1, and each ? in turn becomes
        // #{param2[0]}, #{param2[1]} and so on.
        String sql = param.get("param1").toString();
        int count = StringHelper.totalChar(sql, "\\?");
        for (int i = 1; i <= count; i++) {
            sql = sql.replaceFirst("\\?", new StringBuilder("#{param2[").append(i - 1).append("]}").toString());
        }
        return sql;
    }
    
    /**
     * 更新数字列，例： UPDATE table_name SET table_vote = table_vote + 10086 <where query>
     */
    public static String updateDigit(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // The column name is spliced as text on both sides through ${column_name} while the amount
        // is bound through #{digit_value}; the conditions come from the builder with no prefix,
        // and if the helper adds nothing, only 1=1 remains and every row is updated.
        return new StringBuilder("update ").append(entity.getTableName()).append(" set ${column_name}= ${column_name} + #{digit_value} where 1=1 ")
                .append(SqlBuilderHelper.getQuerySqlBySqlQuery(((SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS)).getSqlConditions(), null)).toString();
    }
    
    public static String updateOtherDigit(Map<String, Object> param) {
        // The class is read from the literal key "table_class", not from SQL_QUERY_CLASS as in the
        // select provider.
        Class<?> clazz = (Class<?>) param.get("table_class");
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        return new StringBuilder("update ").append(table.name()).append(" set ${column_name}= ${column_name} + #{digit_value} where 1=1 ")
                .append(SqlBuilderHelper.getQuerySqlBySqlQuery(((SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS)).getSqlConditions(), null)).toString();
    }
    
    /**
     * 更新某个列，例： UPDATE table_name SET table_remark = 'xxxx' <where query>
     */
    public static String updateColumn(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // Same WHERE rules as updateDigit; the new value is bound from column_value.
        return new StringBuilder("update  ").append(entity.getTableName()).append(" set ${column_name}  = #{column_value} where 1=1 ").append(SqlBuilderHelper.getQuerySqlBySqlQuery(((SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS)).getSqlConditions(), null)).toString();
    }
    
    public static String updateColumnByKey(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // The row is picked by the entity's key column, with the key bound from key_value.
        return new StringBuilder("update  ").append(entity.getTableName()).append(" set ${column_name}  = #{column_value} where ").append(entity.getPrimaryKeyColumnName()).append("= #{key_value}").toString();
    }
    
    // ===============================================//
    
    private static String getUpdateSql(Map<String, Object> param, boolean ignoreNull, boolean keyFlag) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        Object updateParam = param.get(SqlProviderConstant.PARAM_OBJECT_ALIAS);
        SQL sql = new SQL().UPDATE(entity.getTableName());
        try {
            for (DatabaseColumnBean column : entity.getUpdateColumnsList()) {
                // The key column is matched case-insensitively and kept out of SET, since it is
                // the row the WHERE clause targets.
                if (column.getColumnName().equalsIgnoreCase(entity.getPrimaryKeyColumnName())) {
                    continue;
                }
                if (ignoreNull) {
                    // BeanUtils reads the property through its getter; only a null value is
                    // skipped, so an empty string is still written, and any reflection failure is
                    // caught below.
                    Object value = BeanUtils.getProperty(updateParam, column.getFieldName());
                    if (value == null) {
                        continue;
                    }
                }
                // A column user_name mapped to field userName gives "user_name = #{...userName}"
                // under the PARAM_OBJECT_ALIAS prefix, so MyBatis binds the object's current
                // value.
                sql.SET(new StringBuilder(String.valueOf(column.getColumnName())).append(" = #{").append(SqlProviderConstant.PARAM_OBJECT_ALIAS).append(".").append(column.getFieldName()).append("}").toString());
            }
        } catch (Exception e) {
            // The error is logged with the parameters and rethrown as DevelopException, so no
            // partial statement is returned.
            LogHelper.error(new StringBuilder("getUpdateSQL error：params=").append(updateParam).toString(), e);
            throw new DevelopException(e);
        }
        
        if (keyFlag) {
            // the key value is read from the field mapped to the key column
            String keyField = entity.getPrimaryKeyColumnName();
            // The key's property name starts as the column name and is replaced by the field of
            // any column mapped to the key column; if several match, the last one wins.
            for (DatabaseColumnBean column : entity.getColumns()) {
                if (column.getColumnName().equalsIgnoreCase(entity.getPrimaryKeyColumnName())) {
                    keyField = column.getFieldName();
                }
            }
            sql.WHERE(new StringBuilder(String.valueOf(entity.getPrimaryKeyColumnName())).append(" = #{").append(SqlProviderConstant.PARAM_OBJECT_ALIAS).append(".").append(keyField).append("}").toString());
        } else {
            SqlQuery query = (SqlQuery) param.get(SqlProviderConstant.SQL_QUERY_ALIAS);
            String where = SqlBuilderHelper.getQuerySqlBySqlQuery(query.getSqlConditions(), SqlProviderConstant.SQL_QUERY_ALIAS + "." + SqlProviderConstant.SQL_CONDITION_ALIAS);
            // The WHERE is added only when the conditions produce text; with none, the statement
            // has no WHERE and updates every row.
            if (StringHelper.hasValue(where)) {
                sql.WHERE(new StringBuilder("1=1").append(where).toString());
            }
        }
        return sql.toString();
    }
}
