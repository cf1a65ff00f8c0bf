/*
 * Wraps MyBatis Executor.query so that, when the mapper call running on this thread returns
 * Pageable, one statement produces a page. It binds the SQL once, runs a count over it as a
 * derived table, then runs it again with LIMIT and OFFSET, and returns the filled Pageable. The
 * current mapper method comes from MapperMethodInterceptor's thread-local context, so paging
 * happens only for calls made through that interceptor; all other queries proceed untouched.
 */
package cn.ixvatia.framework.jdbc.interceptor;

import cn.ixvatia.framework.jdbc.constant.SqlProviderConstant;
import cn.ixvatia.framework.jdbc.context.MapperInterfaceContext;
import cn.ixvatia.framework.jdbc.provider.HmeProviderFactory;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.helper.FrameParamHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * hme分页拦截器：返回 Pageable 的Mapper方法（pageRecord、pageRecordBySql 及各 *WithPage），
 * 在语句SQL外执行一次 count 查询和一次 LIMIT 查询，填充 Pageable 的 total 与 records。
 * start、limit、group 按参数名读取，未传时取 FrameParamHelper 的默认值。
 */
@Intercepts(@Signature(type = Executor.class, method = "query", args = { MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class }))
public class HmePageInterceptor implements Interceptor {

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		MapperInterfaceContext context = MapperMethodInterceptor.getContext();
		if (context == null || context.getMethod().getReturnType() != Pageable.class) {
			return invocation.proceed();
		}
		MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
		Object param = invocation.getArgs()[1];
		Executor executor = (Executor) invocation.getTarget();
		// A single unnamed argument arrives here as the raw object, not as a Map. Using an empty
		// map makes every lookup fall back to its default.
		Map<?, ?> paramMap = param instanceof Map ? (Map<?, ?>) param : Collections.emptyMap();
		// Built once: the provider appends the LIKE terms to the SqlBuilder, and pageRecord puts
		// the builder's own pageable into the parameters.
		BoundSql boundSql = ms.getBoundSql(param);
		// A pageable found in the parameters is used as is. Otherwise start defaults to 0 and
		// limit to FramePageLimit; group is set in both cases.
		Pageable page = paramMap.containsKey("pageable") ? (Pageable) paramMap.get("pageable")
				: Pageable.of(value(paramMap, SqlProviderConstant.SQL_PAGE_START, 0), value(paramMap, SqlProviderConstant.SQL_PAGE_LIMIT, FrameParamHelper.FramePageLimit));
		page.setGroup(value(paramMap, SqlProviderConstant.SQL_PAGE_GROUP, FrameParamHelper.FramePageGroup));

		// For example, "SELECT * FROM t WHERE a = ?" becomes "SELECT COUNT(1) FROM (SELECT * FROM
		// t WHERE a = ?) hme_page_count". The placeholders keep their order, so the same parameter
		// mappings still fit.
		String countSql = new StringBuilder("SELECT COUNT(1) FROM (").append(boundSql.getSql()).append(") hme_page_count").toString();
		// The copy's Long result type maps the single count column, and its suffixed id keeps its
		// cache key apart from the original statement's.
		List<Object> total = query(executor, copy(ms, "_hme_count", Long.class), param, boundSql, countSql);
		page.setTotal(((Number) total.get(0)).longValue());

		// Statements that return Pageable itself (pageRecord, pageRecordBySql) get the mapper's
		// model or a Map as record type; row statements keep their own result maps.
		MappedStatement recordMs = ms;
		if (ms.getResultMaps().isEmpty() || ms.getResultMaps().get(0).getType() == Pageable.class) {
			// Calls that pass a SqlBuilder under SQL_BUILD_ALIAS, such as pageRecord, map rows to
			// the mapper's model. Others, such as pageRecordBySql, get one HashMap per row.
			recordMs = copy(ms, "_hme_page", paramMap.containsKey(SqlProviderConstant.SQL_BUILD_ALIAS) ? HmeProviderFactory.getEntity().getClassName() : HashMap.class);
		}
		// With limit 20 and start 40, " LIMIT 20 OFFSET 40" is appended. A limit of 0 or less
		// returns every row.
		String pageSql = page.getLimit() > 0
				? new StringBuilder(boundSql.getSql()).append(" LIMIT ").append(page.getLimit()).append(" OFFSET ").append(page.getStart()).toString()
				: boundSql.getSql();
		// setRecords last: it computes the pagination from start, limit, total and group.
		page.setRecords(query(executor, recordMs, param, boundSql, pageSql));
		// Executor.query must return a List, and MyBatis takes its single element as the Pageable
		// return value.
		List<Pageable> result = new ArrayList<>(1);
		result.add(page);
		return result;
	}

	private static Integer value(Map<?, ?> paramMap, String name, int defaultValue) {
		Object v = paramMap.containsKey(name) ? paramMap.get(name) : null;
		return v == null ? Integer.valueOf(defaultValue) : Integer.valueOf(((Number) v).intValue());
	}

	private static List<Object> query(Executor executor, MappedStatement ms, Object param, BoundSql boundSql, String sql) throws Exception {
		BoundSql newBoundSql = new BoundSql(ms.getConfiguration(), sql, boundSql.getParameterMappings(), param);
		// Values bound by dynamic SQL (foreach items, bind) travel with the statement's BoundSql.
		boundSql.getAdditionalParameters().forEach(newBoundSql::setAdditionalParameter);
		// RowBounds.DEFAULT stops MyBatis from skipping rows in memory, since the SQL itself now
		// limits them. The cache key is built from the new BoundSql, so count and page results are
		// cached under their own SQL.
		return executor.query(ms, param, RowBounds.DEFAULT, Executor.NO_RESULT_HANDLER, executor.createCacheKey(ms, param, RowBounds.DEFAULT, newBoundSql), newBoundSql);
	}

	private static MappedStatement copy(MappedStatement ms, String suffix, Class<?> type) {
		String id = ms.getId() + suffix;
		List<ResultMap> resultMaps = new ArrayList<>(1);
		resultMaps.add(new ResultMap.Builder(ms.getConfiguration(), id, type, new ArrayList<>()).build());
		return new MappedStatement.Builder(ms.getConfiguration(), id, ms.getSqlSource(), ms.getSqlCommandType()).resource(ms.getResource()).statementType(ms.getStatementType())
				.timeout(ms.getTimeout()).fetchSize(ms.getFetchSize()).parameterMap(ms.getParameterMap()).resultMaps(resultMaps).build();
	}
}
