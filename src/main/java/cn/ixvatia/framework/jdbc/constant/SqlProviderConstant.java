/*
 * Shared string keys for parameters passed between mapper calls and SQL providers, plus SQL
 * fragments used when joining conditions. All are compile-time constants, so changing one requires
 * recompiling every class that uses it.
 */
package cn.ixvatia.framework.jdbc.constant;

public class SqlProviderConstant {
	/*
	 * param参数对象，用于查询条件的定义
	 */
	public static final String PARAM_OBJECT_ALIAS = "param";
	
	/*
	 * query对象，用于传递查询条件
	 */
	public static final String SQL_QUERY_ALIAS = "query";

	/*
	 * 对象，用于查询结果集合与对象的映射
	 */
	public static final String SQL_QUERY_CLASS = "clazz";

	/*
	 * column_name列名
	 */
	public static final String SQL_COLUMN_NAME = "column_name";

	/*
	 * column_value列值
	 */
	public static final String SQL_COLUMN_VALUE = "column_value";

	/*
	 * 构建SQL查询输入参数对象
	 */
	public static final String SQL_BUILD_ALIAS = "build";
	
	/*
	 * 构建的SQL查询条件
	 */
	public static final String SQL_CONDITION_ALIAS = "sqlConditions";

	/*
	 * 主键字段
	 */
	public static final String KEY_PROPERTY_ID = "tsy_id";

	/*
	 * 分页查询的id参数变量
	 */
	public static final String LARGETHAN_ID_OBJECT_ALIAS = "largeThanId";

	
	/*
	 * 分页查询最小id
	 */
	public static final String MIN_ID_ALIAS = "minId";

	
	/*
	 * 分页查询最大id
	 */
	public static final String MAX_ID_ALIAS = "maxId";

	/*
	 * sql别名
	 */
	public static final String SQL_ALIAS ="sql_alias";
	
	/*
	 * SQL拼写用
	 */
	public static final String SQL_AND =" AND ";
	/**
	 * Both connectors are padded with spaces so that joined conditions stay separate tokens: a=1
	 * plus SQL_AND plus b=2 gives a=1 AND b=2.
	 */
	public static final String SQL_OR = " OR ";
	
	/*
	 * 分页参数
	 */
	public static final String SQL_PAGE_START = "start";
	public static final String SQL_PAGE_LIMIT = "limit";

	public static final String SQL_PAGE_GROUP = "group";
	/**
	 * Holds the same value as SQL_QUERY_ALIAS, so both names address the same parameter key.
	 */
	public static final String SQL_PAGE_QUERY = "query";
	public static final String SQL_PAGE_ORDER = "order";
	public static final String SQL_PAGE_TYPE = "type";	
}
