/*
 * Supplies dialect-specific SQL for utility and metadata queries: the current time, table
 * listings, column listings and a record lookup by id. Each method picks its text by comparing
 * JdbcProperty.DATABAETYPE with the DatabaseType constants, and returns an empty string for a
 * dialect it has no branch for. Result columns are aliased to one shared name per column, so
 * callers read them the same way for every dialect. Table names come from outside these queries:
 * listColumns escapes them into a quoted literal, and listRecord checks them against an identifier
 * character set.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.exception.database.DevelopException;
import cn.ixvatia.framework.helper.lang.CollectionHelper;
import cn.ixvatia.framework.jdbc.core.DatabaseType;
import cn.ixvatia.framework.jdbc.core.JdbcProperty;

import java.util.Map;

public class HmeFrameSqlProvider {

	/**
	 * Every branch aliases the timestamp as ldt01, so callers read one column name whatever the
	 * dialect. SQLServer is handled here but not in listTables or listColumns.
	 */
	public static String currentTime() {
		if(JdbcProperty.DATABAETYPE==DatabaseType.MySql){
			return "select now() ldt01";
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.Oracle){
			return "select sysdate ldt01 from dual";
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.Sqlite){
			return "select datetime('now') ldt01";
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.SQLServer){
			return "select GETDATE() ldt01";
		}
		return "";
	}

	public static String listTables(){
		// MySQL upper-cases table names. Each dialect orders rows by table name, and row_count
		// comes from the database's stored statistics.
		if(JdbcProperty.DATABAETYPE==DatabaseType.MySql) {
			return "select UPPER(table_name) table_name,TABLE_COMMENT table_comment,table_rows row_count from information_schema.TABLES where TABLE_SCHEMA=(select database()) order by table_name";
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.Oracle) {
			return "select t1.table_name table_name,t2.comments table_comment,num_rows row_count from user_all_tables t1,user_tab_comments t2 where t1.table_name=t2.table_name order by t1.table_name";
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.Sqlite) {//sqlite 不支持 comments，只支持部分的表名和字段信息
			return "SELECT name table_name FROM sqlite_master WHERE  type='table' ORDER BY name";
		}
		return "";
	}

	public static String listColumns(String table_name){
		// 转义单引号，防止表名拼接进 SQL 字面量时被注入
		String safeTableName = String.valueOf(table_name).replace("'", "''");
		if(JdbcProperty.DATABAETYPE==DatabaseType.MySql) {
			// Both sides go through upper(), so the lookup ignores case however the caller spells
			// the table.
			return "select column_name,COLUMN_COMMENT column_comment,COLUMN_DEFAULT column_default,is_nullable nullable,ORDINAL_POSITION column_id,data_type column_type,CHARACTER_MAXIMUM_LENGTH column_length,column_type full_column_type,column_key from INFORMATION_SCHEMA.COLUMNS as data_reocrd where table_schema=(select database()) and upper(table_name)=upper('"+safeTableName+"') order by ORDINAL_POSITION";
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.Oracle) {
			return "select t2.column_name column_name,column_id,nullable,data_length column_length,data_type as s04,data_type column_type,t2.comments column_comment from user_tab_columns t1,user_col_comments t2 where t1.table_name=t2.table_name and t1.COLUMN_NAME=t2.column_name and upper(t1.table_name)=upper('"+safeTableName+"') order by t1.COLUMN_ID";
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.Sqlite) {// cid 是字段的位置，type 是字段 类型，为TEXT 、INTEGER 、NONE ，pk 表示，是否为主键，0为否, 1为是，数字1有时也是自增长
			return "PRAGMA table_info('"+safeTableName+"')";//table_name==索引名 就需要另外查询了
		}
		return "";
	}
	/**
	 * 获取表中指定主键数据列表
	 *
	 * @param param 表名(tableName),主键列表(tsy_ids)
	 * @return
	 */
	public static String listRecord(Map<String, Object> param) {
		String tableName = param.get("tableName").toString();
		// A table name cannot be bound as a placeholder, so it is limited to identifier characters
		// before being concatenated.
		if(!isTableIdentifier(tableName)) {
			throw new DevelopException("listRecord error. invalid table name: " + tableName);
		}
		// The ids must be an Integer[]; the lookup always filters on the tsy_id column.
		Integer[] ids = (Integer[])param.get("tsy_ids");
		StringBuilder sql = new StringBuilder("select * from ").append(tableName).append(" where tsy_id in (");
		if(ids.length==0) {
			sql.append("NULL"); // an empty list matches no row
		}
		// Three ids give "in (#{tsy_ids[0]},#{tsy_ids[1]},#{tsy_ids[2]})".
		for(int i=0;i<ids.length;i++) {
			sql.append("#{tsy_ids[").append(i).append("]}");
			if(i!=ids.length-1){
				sql.append(",");
			}
		}
		sql.append(")");
		return sql.toString();
	}

	/**
	 * Accepts only letters, digits, underscore and dot, so "app.t_user" passes and "t_user;x" or
	 * "t user" fails. Null and empty names fail, and isLetterOrDigit also accepts non-ASCII
	 * letters.
	 */
	private static boolean isTableIdentifier(String name) {
		if(name == null || name.isEmpty()) {
			return false;
		}
		for(int i=0;i<name.length();i++) {
			char c = name.charAt(i);
			if(!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
				return false;
			}
		}
		return true;
	}
}
