/*
 * Mutable static JDBC and pool settings that SpringJdbcConfig.getDataSource reads when the
 * dataSource bean is created. Changes made after that point do not reach the pool, so these values
 * must be assigned before the Spring context starts.
 */
package cn.ixvatia.framework.jdbc.core;

public class JdbcProperty {
	/*
	 * 数据库类型
	 */
	public static DatabaseType DATABAETYPE = DatabaseType.None;
	/*
	 * 数据库连接字符串
	 */
	public static String JdbcUrl = "";
	/*
	 * JDBC驱动程序类
	 */
	public static String JdbcDriverClass = "";
	/*
	 * 数据库用户名
	 */
	public static String JdbcUser = "";
	/*
	 * 数据库登录密码
	 */
	public static String JdbcPassword = "";
	/*
	 * 数据库连接超时时间（毫秒）
	 */
	public static int JdbcConnectionTimeout = 35000;
	/*
	 * 连接池连接可空闲时间（毫秒）
	 */
	public static int JdbcMaxIdletime = 300000;
	/*
	 * 连接池连接最大可用时间（毫秒）
	 */
	public static int JdbcMaxLifetime = 30000;
	/*
	 * 连接池最小空闲连接数
	 */
	public static int JdbcMinimumIdle = 10;
	/*
	 * 连接池最大连接数
	 */
	public static int JdbcMaximumPoolSize = 500;
	
}
