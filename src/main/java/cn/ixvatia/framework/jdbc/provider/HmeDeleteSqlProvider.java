/*
 * Builds MyBatis DELETE statement text with #{...} placeholders, either for the entity bound to
 * the mapper being invoked or for a model class passed in and annotated with HmeTable. The
 * entity-based methods take table metadata from HmeProviderFactory.getEntity(), which reads the
 * current mapper context, so they only work while a mapper call is in progress. Values are
 * referenced as MyBatis parameter names such as param2, list or the configured aliases. Table and
 * column names are written into the text directly.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.exception.database.DevelopException;
import cn.ixvatia.framework.exception.database.PrimaryKeyNotDefinedException;
import cn.ixvatia.framework.exception.database.TableAnnotationNotDefineException;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;
import cn.ixvatia.framework.jdbc.bean.DatabaseColumnBean;
import cn.ixvatia.framework.jdbc.bean.DatabaseTableBean;
import cn.ixvatia.framework.jdbc.constant.SqlProviderConstant;
import cn.ixvatia.framework.jdbc.provider.builder.SqlQuery;

import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.ibatis.jdbc.SQL;

public class HmeDeleteSqlProvider {
	
	/**
	 * The placeholder is named after the key column, so a key column tsy_id on table t gives
	 * "DELETE FROM t WHERE tsy_id = #{tsy_id}"; MyBatis binds the id argument, which is not read
	 * here.
	 */
	public static String deleteByKey(Object id) {
		DatabaseTableBean table = HmeProviderFactory.getEntity();
		if(StringHelper.isEmpty(table.getPrimaryKeyColumnName())) {
			throw new PrimaryKeyNotDefinedException(table.getClassName());
		}

		SQL sql = new SQL();
		sql.DELETE_FROM(table.getTableName())
		   .WHERE(table.getPrimaryKeyColumnName()+" = #{"+table.getPrimaryKeyColumnName()+"}");
		return sql.toString();
	}
	
	/**
	 * #{param2} is MyBatis's name for the second mapper argument, columnValue; columnName is
	 * written into the text unchanged.
	 */
	public static String deleteByColumn(String columnName,Object columnValue) {
		DatabaseTableBean table = HmeProviderFactory.getEntity();
		SQL sql = new SQL();
		sql.DELETE_FROM(table.getTableName())
		   .WHERE(columnName+" = #{param2}");
		return sql.toString();
	}

	/**
	 * Reads the HmeTable annotation directly instead of the cached table bean, so the table name
	 * and key come from annotation values as declared. The id is the second argument, hence
	 * #{param2}.
	 */
	public static String deleteOtherByKey(Class<?> modelClass,Object id) {
		HmeTable table = modelClass.getAnnotation(HmeTable.class);
		if(table == null) {
			throw new TableAnnotationNotDefineException(modelClass);
		}
		if(StringHelper.isEmpty(table.key())) {
			throw new PrimaryKeyNotDefinedException(modelClass);
		}

		return new StringBuilder("delete from ").append(table.name()).append(" where ").append(table.key()).append(" = #{param2}").toString();
	}

	public static String deleteOtherByColumn(Class<?> modelClass,String columnName,Object columnValue) {
		HmeTable table = modelClass.getAnnotation(HmeTable.class);
		if(table == null) {
			throw new TableAnnotationNotDefineException(modelClass);
		}
		// columnValue is the third mapper argument, so it binds as #{param3}.
		return new StringBuilder("delete from ").append(table.name()).append(" where ").append(columnName).append(" = #{param3}").toString();
	}
	
	/**
	 * Expects the keys under "list" and emits one indexed placeholder per key, so three keys give
	 * "IN (#{list[0]}, #{list[1]}, #{list[2]})".
	 */
	public static String deleteByKeys(Map<String, Object> params) {
		DatabaseTableBean table = HmeProviderFactory.getEntity();
		if(StringHelper.isEmpty(table.getPrimaryKeyColumnName())) {
			throw new PrimaryKeyNotDefinedException(table.getClassName());
		}

		@SuppressWarnings("unchecked")
		List<Object> keys  = (List<Object>)params.get("list");
		StringBuilder sql = new StringBuilder("DELETE FROM ").append(table.getTableName());
		sql.append("\n");
		sql.append(" WHERE ").append(table.getPrimaryKeyColumnName()).append(" IN (");
		if(keys.isEmpty()) {
			sql.append("NULL"); // an empty list deletes no row
		}
		for(int i=0;i<keys.size();i++) {
			sql.append("#{list[").append(i).append("]}");
			if(i!=keys.size()-1){
				sql.append(", ");
			}
		}
		sql.append(")");
		
		return sql.toString();
	}

	public static String deleteByParams(Map<String, Object> params) {
		if(params == null) {
			throw new DevelopException("params is null");
		}
		DatabaseTableBean table = HmeProviderFactory.getEntity();
		// "WHERE 1=1" lets every generated condition start with " AND ".
		StringBuilder sql = new StringBuilder("DELETE ").append(" FROM ").append(table.getTableName()).append(" WHERE 1=1");
		StringBuilder where = getDeleteSqlByParams(params.get(SqlProviderConstant.PARAM_OBJECT_ALIAS),table);
		// An empty condition would delete every row, so a null object, or one whose mapped
		// properties are all null, is rejected.
		if(where == null || where.length() == 0 ) {
			throw new DevelopException("deleteByParams error. with where sql is empty.");
		}
		return sql.append(where).toString();
	}
	
	/**
	 * param1 holds SQL with ? markers and param2 an indexed value collection. Markers are replaced
	 * left to right, so "a = ? and b = ?" becomes "a = #{param2[0]} and b = #{param2[1]}".
	 */
	public static String deleteBySql(Map<String, Object> param) {
		String sql  =param.get("param1").toString();
		int count = StringHelper.totalChar(sql, "\\?");
		for (int i = 1; i <=count ; i++) {
			sql = sql.replaceFirst("\\?","#{param2["+(i-1)+"]}");
		}
		return sql;
	}
	
	public static String deleteByQuery(Map<String, Object> queryBean) {
		if(queryBean == null || queryBean.keySet().size()== 0) {
			throw new DevelopException("params is null");
		}
		DatabaseTableBean table = HmeProviderFactory.getEntity();
		StringBuilder sql = new StringBuilder("DELETE ").append(" FROM ").append(table.getTableName()).append(" WHERE 1=1 ");
		
		SqlQuery sqlQuery = (SqlQuery)queryBean.get(SqlProviderConstant.SQL_QUERY_ALIAS);
		// Conditions render with placeholders under the query alias path, so their values come
		// from the SqlQuery object in the parameter map.
		String where = SqlBuilderHelper.getQuerySqlBySqlQuery(sqlQuery.getSqlConditions(),SqlProviderConstant.SQL_QUERY_ALIAS + "." + SqlProviderConstant.SQL_CONDITION_ALIAS);
		// Refused when no condition renders, so a query without conditions cannot match the whole
		// table.
		if(StringHelper.isEmpty(where)) {
			throw new DevelopException("deleteByQuery error. with where sql is empty");
		}
		return sql.append(where).toString();
	}
	
	/**
	 * Returns null for a null instance and an empty builder when every mapped property is null.
	 * Each non-null property adds " AND column = #{alias.field}", in the order of
	 * table.getColumns(). Reflection failures are logged and rethrown as DevelopException.
	 */
	private static StringBuilder getDeleteSqlByParams(Object targetInstance,DatabaseTableBean table) {
		if(targetInstance == null) {
			return null;
		}
		StringBuilder sql = new StringBuilder();
		try{
			for(DatabaseColumnBean column : table.getColumns()) {
				String key =column.getFieldName();
				Object v =BeanUtils.getProperty(targetInstance, key);
				if(v == null) {
					continue;
				}
				sql.append(" AND ").append(column.getColumnName()).append(" = #{").append(SqlProviderConstant.PARAM_OBJECT_ALIAS).append(".").append(column.getFieldName()).append("}");
			}
		}catch(Exception e) {
			LogHelper.error("get getDeleteSQLByParams sql error:"+targetInstance, e);
			throw new DevelopException(e);
		}
		return sql;
	}

}
