/*
 * Collects query conditions into an ordered list, one SqlCondition per accepted call, each tagged
 * with a QueryTypeEnum operator. Every builder method appends to the same list and returns this
 * instance, so calls chain and the list keeps call order. The predicate overloads decide whether a
 * condition is added at all. in and notIn share one path that skips null values and turns
 * collections and comma-separated text into arrays. A raw SQL string can be stored beside the
 * conditions, but it is not combined with them here.
 */
package cn.ixvatia.framework.jdbc.provider.builder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class SqlQuery {

	/**
	 * 数据库查询条件
	 */
	private final List<SqlCondition> sqlConditions;

	private SqlQuery(int initialCapacity) {
		// initialCapacity only sizes the ArrayList's backing array, so the list still grows past
		// it; a negative value makes ArrayList throw IllegalArgumentException.
		this.sqlConditions = new ArrayList<SqlCondition>(initialCapacity);
	}

	public static SqlQuery create() {
		return new SqlQuery(20);
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it alter this query's
	 * conditions.
	 */
	public List<SqlCondition> getSqlConditions() {
		return sqlConditions;
	}

	public static SqlQuery create(int initialCapacity) {
		return new SqlQuery(initialCapacity);
	}

	/**
	 * 空字符串
	 */
	public SqlQuery emptyString(String column_name) {
		sqlConditions.add(SqlCondition.of(column_name, null, QueryTypeEnum.EMPTY_STRING));
		return this;
	}

	/**
	 * 非空字符串
	 */
	public SqlQuery notEmptyString(String column_name) {
		sqlConditions.add(SqlCondition.of(column_name, null, QueryTypeEnum.NOT_EMPTY_STRING));
		return this;
	}

	/**
	 * 等于
	 */
	public SqlQuery eq(String column_name, Object value) {
		// The always-true predicate means the condition is added even when value is null.
		return eq(column_name, value, t -> true);
	}

	/**
	 * value == null也可以满足条件
	 */
	public <T> SqlQuery eq(String column_name, T value, Predicate<T> predicate) {
		// The predicate is tested with no null check first, so it receives null values and must
		// handle them; for example eq("age", age, v -> v != null) adds nothing when age is null.
		if (predicate.test(value)) {
			// Unlike the other operators, this uses the two-argument SqlCondition.of with no
			// QueryTypeEnum given.
			sqlConditions.add(SqlCondition.of(column_name, value));
		}
		return this;
	}

	/**
	 * 不等
	 */
	public SqlQuery notEq(String column_name, Object value) {
		return notEq(column_name, value, t -> true);
	}

	/**
	 * value == null也可以满足条件
	 */
	public <T> SqlQuery notEq(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, QueryTypeEnum.NOT_EQUALS));
		}
		return this;
	}

	/**
	 * 前缀
	 */
	public SqlQuery prefix(String column_name, Object value) {
		return prefix(column_name, value, t -> true);
	}

	/**
	 * value == null也可以满足条件
	 */
	public <T> SqlQuery prefix(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, QueryTypeEnum.PREFIX));
		}
		return this;
	}

	/**
	 * 后缀
	 */
	public SqlQuery suffix(String column_name, Object value) {
		return suffix(column_name, value, t -> true);
	}

	/**
	 * value == null也可以满足条件
	 */
	public <T> SqlQuery suffix(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, QueryTypeEnum.SUFFIX));
		}
		return this;
	}

	/**
	 * like
	 */
	public SqlQuery like(String column_name, Object value) {
		return like(column_name, value, t -> true);
	}

	/**
	 * value == null也可以满足条件
	 */
	public <T> SqlQuery like(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, QueryTypeEnum.LIKE));
		}
		return this;
	}

	/**
	 * 包含 支持单值和集合
	 */
	public SqlQuery in(String column_name, Object value) {
		return in(column_name, value, t -> true);
	}

	/**
	 * value == null时不添加条件
	 */
	public <T> SqlQuery in(String column_name, T value, Predicate<T> predicate) {
		return inQuery(column_name, value, false, predicate);
	}

	/**
	 * 不包含 支持单值和集合
	 */
	public SqlQuery notIn(String column_name, Object value) {
		return notIn(column_name, value, t -> true);
	}

	/**
	 * value == null时不添加条件
	 */
	public <T> SqlQuery notIn(String column_name, T value, Predicate<T> predicate) {
		return inQuery(column_name, value, true, predicate);
	}

	/**
	 * in/not in 支持逗号分割的字符串和集合
	 */
	private <T> SqlQuery inQuery(String column_name, T value, boolean notIn, Predicate<T> predicate) {
		// Null is rejected before the predicate runs, so predicates passed to in and notIn never
		// see null; a false predicate also leaves the list unchanged.
		if (Objects.isNull(value) || !predicate.test(value)) {
			return this;
		}
		QueryTypeEnum queryType = notIn ? QueryTypeEnum.NOT_IN : QueryTypeEnum.IN;
		if (value instanceof Collection) {
			// Collection.toArray builds a new array, so later changes to the caller's collection
			// do not reach the stored condition.
			sqlConditions.add(SqlCondition.of(column_name, ((Collection<?>) value).toArray(), queryType));
		} else if (value instanceof Object[]) {
			sqlConditions.add(SqlCondition.of(column_name, value, queryType));
		} else if (value instanceof byte[] || value instanceof int[] || value instanceof long[] || value instanceof float[]
				|| value instanceof double[]) {
			// Primitive arrays of these five types are stored as given, without boxing.
			sqlConditions.add(SqlCondition.of(column_name, value, queryType));
		} else {
			// Any other value is split on commas with no trimming: "1, 2,3" yields "1", " 2" and
			// "3". String.split drops trailing empty pieces, so "1,2," yields two elements.
			String[] arr = value.toString().split(",");
			sqlConditions.add(SqlCondition.of(column_name, arr, queryType));
		}
		return this;
	}

	/**
	 * 大于
	 */
	public SqlQuery gt(String column_name, Object value) {
		return gt(column_name, value, t -> true);
	}

	/**
	 * value == null也可以满足条件
	 */
	public <T> SqlQuery gt(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, QueryTypeEnum.GT));
		}
		return this;
	}

	/**
	 * 大于等于
	 */
	public SqlQuery gte(String column_name, Object value) {
		return gte(column_name, value, t -> true);
	}

	/**
	 * value == null也可以满足条件
	 */
	public <T> SqlQuery gte(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, QueryTypeEnum.GTE));
		}
		return this;
	}

	/**
	 * 小于
	 */
	public SqlQuery lt(String column_name, Object value) {
		return lt(column_name, value, t -> true);
	}

	/**
	 * value == null也可以满足条件
	 */
	public <T> SqlQuery lt(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, QueryTypeEnum.LT));
		}
		return this;
	}

	/**
	 * 小于等于
	 */
	public SqlQuery lte(String column_name, Object value) {
		return lte(column_name, value, t -> true);
	}

	/**
	 * value == null也可以满足条件
	 */
	public <T> SqlQuery lte(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, QueryTypeEnum.LTE));
		}
		return this;
	}

	/**
	 * is null
	 */
	public SqlQuery isNull(String column_name) {
		// This check takes no operand, so null is passed as the value, as in emptyString and
		// notEmptyString.
		sqlConditions.add(SqlCondition.of(column_name, null, QueryTypeEnum.IS_NULL));
		return this;
	}

	/**
	 * is not null
	 */
	public SqlQuery isNotNull(String column_name) {
		sqlConditions.add(SqlCondition.of(column_name, null, QueryTypeEnum.IS_NOT_NULL));
		return this;
	}

	/**
	 * Optional raw SQL text kept apart from sqlConditions; it is null until sql(String) is called,
	 * and a later call replaces the earlier text.
	 */
	private String sql = null;

	public String getSql() {
		return this.sql;
	}

	public SqlQuery sql(String sql) {
		this.sql = sql;
		return this;
	}

}
