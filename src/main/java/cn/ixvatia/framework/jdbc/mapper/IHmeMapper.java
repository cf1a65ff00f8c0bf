/*
 * Declares the generic CRUD statements that a Mapper interface inherits. Each annotation names a
 * provider method that builds the SQL at call time for the model's table. Methods returning
 * Pageable are completed by HmePageInterceptor, which reads the group, start, limit and
 * SQL_BUILD_ALIAS keys set here. When a SqlBuilder is present, records map to the model; otherwise
 * they map to HashMap rows.
 */
package cn.ixvatia.framework.jdbc.mapper;

import cn.ixvatia.framework.jdbc.constant.SqlProviderConstant;
import cn.ixvatia.framework.jdbc.provider.HmeDeleteSqlProvider;
import cn.ixvatia.framework.jdbc.provider.HmeInsertSqlProvider;
import cn.ixvatia.framework.jdbc.provider.HmeSelectSqlProvider;
import cn.ixvatia.framework.jdbc.provider.HmeUpdateSqlProvider;
import cn.ixvatia.framework.jdbc.provider.builder.OrderBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlQuery;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * 通用Mapper：每个Mapper接口直接继承 IHmeMapper<Model>，表信息取自泛型参数的 HmeTable 注解。
 * The @Param names are the keys the providers and HmePageInterceptor read. The delete methods
 * take no @Param: their providers receive the arguments by position, so the parameter names
 * match the provider's own.
 */
public interface IHmeMapper<T> {

	/**
	 * 按主键查询，主键可为 int/Integer/String
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "find")
	T find(@Param(SqlProviderConstant.KEY_PROPERTY_ID) Object key);

	/**
	 * Returns a single T, so MyBatis fails when more than one row matches.
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "findWithColumn")
	T findWithColumn(@Param(SqlProviderConstant.SQL_COLUMN_NAME) String column_name, @Param(SqlProviderConstant.SQL_COLUMN_VALUE) Object column_value);

	/**
	 * Served by the provider method selectByColumn. The List return lets any number of rows come
	 * back, as an empty list when none match.
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "selectByColumn")
	List<T> selectListByColumn(@Param(SqlProviderConstant.SQL_COLUMN_NAME) String column_name, @Param(SqlProviderConstant.SQL_COLUMN_VALUE) Object column_value);

	/**
	 * The OrderBy is bound under SQL_BUILD_ALIAS, the same key that selectList and pageRecord use
	 * for a SqlBuilder.
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "selectListByColumnAndSimpleOrder")
	List<T> selectListByColumnAndSimpleOrder(@Param(SqlProviderConstant.SQL_COLUMN_NAME) String column_name, @Param(SqlProviderConstant.SQL_COLUMN_VALUE) Object column_value,
			@Param(SqlProviderConstant.SQL_BUILD_ALIAS) OrderBy build);

	@SelectProvider(type = HmeSelectSqlProvider.class, method = "selectList")
	List<T> selectList(@Param(SqlProviderConstant.SQL_BUILD_ALIAS) SqlBuilder build);

	/**
	 * Returns Integer rather than Pageable, so HmePageInterceptor leaves this query alone.
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "selectCount")
	Integer selectCount(@Param(SqlProviderConstant.SQL_QUERY_ALIAS) SqlQuery query);

	/**
	 * 查询全部，按指定列排序
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "allByColumn")
	List<T> allByColumn(@Param(SqlProviderConstant.SQL_COLUMN_NAME) String column_name);

	/**
	 * Returns a List rather than Pageable, so the whole table comes back without paging.
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "allByOrder")
	List<T> allByOrder(@Param(SqlProviderConstant.SQL_BUILD_ALIAS) OrderBuilder build);

	/**
	 * 分页查询，由 HmePageInterceptor 填充 total 及 records
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "pageRecord")
	Pageable pageRecord(@Param(SqlProviderConstant.SQL_PAGE_GROUP) Integer group, @Param(SqlProviderConstant.SQL_PAGE_START) Integer start,
			@Param(SqlProviderConstant.SQL_PAGE_LIMIT) Integer limit, @Param(SqlProviderConstant.SQL_BUILD_ALIAS) SqlBuilder build);

	/**
	 * 按SQL分页查询，记录为Map
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "pageRecordBySql")
	Pageable pageRecordBySql(@Param(SqlProviderConstant.SQL_PAGE_GROUP) Integer group, @Param(SqlProviderConstant.SQL_PAGE_START) Integer start,
			@Param(SqlProviderConstant.SQL_PAGE_LIMIT) Integer limit, @Param(SqlProviderConstant.SQL_ALIAS) String sql);

	/**
	 * 按SQL查询，SQL中的 ? 依次取 params 的值
	 */
	@SelectProvider(type = HmeSelectSqlProvider.class, method = "selectBySql")
	List<Map<String, Object>> selectListMapBySql(String sql, Object[] params);

	/**
	 * 插入对象，自增主键写回 model 的 tsy_id
	 */
	@InsertProvider(type = HmeInsertSqlProvider.class, method = "insert")
	@Options(useGeneratedKeys = true, keyProperty = SqlProviderConstant.KEY_PROPERTY_ID)
	int insert(@Param(SqlProviderConstant.PARAM_OBJECT_ALIAS) T model);

	/**
	 * 按主键更新，值为null的属性不更新
	 */
	@UpdateProvider(type = HmeUpdateSqlProvider.class, method = "updateByKeyIgnoreNull")
	int update(@Param(SqlProviderConstant.PARAM_OBJECT_ALIAS) T model);

	@DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteByKey")
	int deleteByKey(Object id);

	@DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteByColumn")
	int deleteByColumn(String columnName, Object columnValue);

	/**
	 * 删除其他表（modelClass 的 HmeTable）中指定列等于值的记录
	 */
	@DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteOtherByColumn")
	int deleteOtherByColumn(Class<?> modelClass, String columnName, Object columnValue);
}
