/*
 * Renders SqlBuilder where-conditions and like searches into SQL fragments with MyBatis-style
 * #{...} placeholders, and offers shortcuts that build common SqlBuilder and SqlQuery objects.
 * getQuerySqlBySqlQuery walks a condition list and asks makeSql for one AND clause per entry,
 * using the entry's list position as the placeholder index. getInValue and getLength expand array
 * values into one placeholder per element. getLikeSqlBySqlQuery builds an OR group of INSTR tests
 * and appends each like term to the builder's condition list so that its placeholder index points
 * at it. Values never enter the SQL text; only column names, operators and placeholder paths do.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.exception.AppException;
import cn.ixvatia.framework.helper.lang.CollectionHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.jdbc.provider.builder.DirectionEnum;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlCondition;
import cn.ixvatia.framework.jdbc.provider.builder.SqlQuery;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;

import java.util.List;
import java.util.Objects;

public class SqlBuilderHelper {
    /**
     * Default placeholder root, used whenever the caller passes an empty prefix: the builder bound
     * as "build" and its sqlConditions list.
     */
    private static final String SQL_WHERE_VALUE_PREFIX="build.sqlConditions";

    /**
     * 将LIKE转换为SQL语句
     * @param sqlBuilder
     * @param sqlQueryPrefix
     * @return
     */
    public static String getLikeSqlBySqlQuery(SqlBuilder sqlBuilder, String sqlQueryPrefix) {
        // No like columns (null or empty) means no fragment at all, so the caller can append the
        // result unconditionally.
        if (CollectionHelper.isEmpty(sqlBuilder.getLikeColumns())) {
            return "";
        }

        sqlQueryPrefix=StringHelper.isEmpty(sqlQueryPrefix)?SQL_WHERE_VALUE_PREFIX:sqlQueryPrefix;

        // The "1=2" seed is false on its own, so every term can be joined with a leading OR and
        // the group matches only when some INSTR test succeeds.
        StringBuilder sb = new StringBuilder().append("  AND  ").append("( 1=2 ");

        try {
            // Indexing starts after the existing where conditions because each like term is
            // appended to that same list below. Example: with 2 conditions and like columns name
            // and code, the output is " AND ( 1=2  OR INSTR(name,
            // #{build.sqlConditions[2].columnValue}) > 0 OR INSTR(code,
            // #{build.sqlConditions[3].columnValue}) > 0) ".
            int index = sqlBuilder.getSqlConditions().size();
            for (SqlCondition condition : sqlBuilder.getLikeColumns()) {
                sb.append(" OR ")
                        .append("INSTR(")
                        .append(condition.getColumnName())
                        .append(", #{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue}")
                        .append(")")
                        .append(" > 0");

                // Appending here is what makes the placeholder resolve; the list grows on every
                // call. If the same list is later passed to getQuerySqlBySqlQuery, these entries
                // also render as equality clauses, so that call has to come first.
                sqlBuilder.getSqlConditions().add(SqlCondition.of(condition.getColumnName(), condition.getColumnValue()));

                index++;
            }
            sb.append(") ");

        } catch (Exception e) {
            LogHelper.error("getLikeSqlBySqlQuery sql error: " + sqlBuilder.getLikeColumns(), e);
        }

        return sb.toString();
    }

    /**
     * 将查询条件转换为SQL语句
     *
     * @param sqlConditions
     * @param sqlQueryPrefix
     * @return
     */
    public static String getQuerySqlBySqlQuery(List<SqlCondition> sqlConditions, String sqlQueryPrefix) {

        // Null or empty conditions give an empty string.
        if (CollectionHelper.isEmpty(sqlConditions)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        try {
            int i = 0;
            for (SqlCondition condition : sqlConditions) {
                // i is the condition's position in the list, so the placeholder
                // #{prefix[i].columnValue} reads that very condition's value; the list must not be
                // reordered between rendering and binding.
                sb.append(makeSql(condition, i, StringHelper.isEmpty(sqlQueryPrefix)?SQL_WHERE_VALUE_PREFIX:sqlQueryPrefix));
                i++;
            }
        } catch (Exception e) {
            LogHelper.error("getQuerySqlBySqlQuery sql error: " + sqlConditions, e);
            // Unlike the like rendering, a failure here is logged and then propagated, for example
            // the AppException from getLength for an unsupported IN value.
            throw e;
        }

        return sb.toString();
    }

    /**
     * 生成sql
     *
     * @param condition
     * @param index
     * @param sqlQueryPrefix
     * @return
     */
    private static String makeSql(SqlCondition condition, int index, String sqlQueryPrefix) {

        StringBuilder sql = new StringBuilder();

        // Every branch starts with " AND ", so the fragment is meant to follow an existing
        // predicate. Example: status EQUALS at index 0 gives " AND status =
        // #{build.sqlConditions[0].columnValue}".
        switch (condition.getOperator()) {

            case EQUALS:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" = ")
                        .append("#{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue}");
                break;

            case NOT_EQUALS:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" != ")
                        .append("#{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue}");

                break;

            // LIKE is a contains test: INSTR returns the 1-based position of the value inside the
            // column, and 0 when absent, so "> 0" keeps rows containing it.
            case LIKE:
                sql.append(" AND ")
                        .append("INSTR(")
                        .append(condition.getColumnName())
                        .append(", #{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue}")
                        .append(")")
                        .append(" > 0");
                break;


            case IN:
                // an empty list matches no row
                if (getLength(condition.getColumnValue()) == 0) {
                    sql.append(" AND 1=2");
                    break;
                }
                // Example: id with value {5, 6} at index 1 gives " AND id IN
                // (#{build.sqlConditions[1].columnValue[0]},#{build.sqlConditions[1].columnValue[1]})".
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" IN (")
                        .append(getInValue(condition, index, sqlQueryPrefix))
                        .append(")");

                break;

            case NOT_IN:
                // an empty list excludes no row
                if (getLength(condition.getColumnValue()) == 0) {
                    break;
                }
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" NOT IN (")
                        .append(getInValue(condition, index, sqlQueryPrefix))
                        .append(")");

                break;

            case GT:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" > ")
                        .append("#{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue}");
                break;

            case GTE:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" >= ")
                        .append("#{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue}");
                break;

            case LT:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" < ")
                        .append("#{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue}");
                break;

            case LTE:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" <= ")
                        .append("#{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue}");
                break;

            // PREFIX and SUFFIX build the pattern in SQL with CONCAT, so the bound value is the
            // bare text and '%' is added only on the matching side.
            case PREFIX:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" LIKE ")
                        .append("CONCAT(")
                        .append("#{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue")
                        .append("}, ")
                        .append("'%')");
                break;

            case SUFFIX:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" LIKE ")
                        .append("CONCAT(")
                        .append("'%', ")
                        .append("#{")
                        .append(sqlQueryPrefix)
                        .append("[")
                        .append(index)
                        .append("].columnValue")
                        .append("}")
                        .append(")");
                break;

            // The null and empty-string operators take no value, so no placeholder is written and
            // the condition's index goes unused.
            case IS_NULL:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" IS NULL");

                break;

            case IS_NOT_NULL:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" IS NOT NULL");

                break;

            case EMPTY_STRING:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" = ")
                        .append("\'\'");

                break;

            case NOT_EMPTY_STRING:
                sql.append(" AND ")
                        .append(condition.getColumnName())
                        .append(" != ")
                        .append("\'\'");

                break;

        }

        return sql.toString();
    }

    /**
     * Produces one comma-separated placeholder per array element, each addressing element i of the
     * condition's columnValue. Example: length 3 at index 1 gives
     * "#{p[1].columnValue[0]},#{p[1].columnValue[1]},#{p[1].columnValue[2]}".
     */
    private static String getInValue(SqlCondition condition, int index, String sqlQueryPrefix) {
        int length = getLength(condition.getColumnValue());
        // Callers already skip empty values; this guard only keeps the array allocation at zero
        // length from being reached.
        if (length == 0) {
            return "";
        }
        Object[] arr = new Object[length];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (new StringBuilder("#{")
                    .append(sqlQueryPrefix)
                    .append("[")
                    .append(index)
                    .append("].columnValue[")
                    .append(i)
                    .append("]")
                    .append("}")).toString();
        }

        return CollectionHelper.join(arr, ",");
    }

    /**
     * Counts elements of an IN value; null counts as 0, which makeSql turns into "AND 1=2" for IN
     * and no clause for NOT_IN.
     */
    private static int getLength(Object value) {

        if (Objects.isNull(value)) {
            return 0;
        }
        // Only Object arrays and byte, int, long, float and double arrays are counted; Lists and
        // other collections fall through to the exception.
        if (value instanceof Object[]) {
            return ((Object[]) value).length;
        } else if (value instanceof byte[]) {
            return ((byte[]) value).length;
        } else if (value instanceof int[]) {
            return ((int[]) value).length;
        } else if (value instanceof long[]) {
            return ((long[]) value).length;
        } else if (value instanceof float[]) {
            return ((float[]) value).length;
        } else if (value instanceof double[]) {
            return ((double[]) value).length;
        }

        // The message carries the value's toString, so an unsupported type stops the whole
        // rendering in getQuerySqlBySqlQuery.
        throw new AppException(new StringBuilder("InValueNotSupportException :").append(value).toString());
    }


    /**
     * Builder with a single equality condition and no sort or paging.
     */
    public static SqlBuilder makeSqlBuilder(String columnName, String columnValue) {
        return SqlBuilder.create().withQuery(SqlQuery.create().eq(columnName, columnValue));
    }

    /**
     * Sorts ascending by orderColumn.
     */
    public static SqlBuilder makeSqlBuilder(String columnName, String columnValue, String orderColumn) {
        return makeSqlBuilder(columnName, columnValue, orderColumn, DirectionEnum.ASC);
    }

    public static SqlBuilder makeSqlBuilder(String columnName, String columnValue, String orderColumn, DirectionEnum direction) {
        return SqlBuilder.create().withQuery(SqlQuery.create().eq(columnName, columnValue))
                .withOrderBy(OrderBy.of(orderColumn, direction));
    }

    /**
     * Like search over one column with a sort; an empty query adds no like group and an empty
     * order adds no sort. type is the direction text, empty meaning ASC.
     */
    public static SqlBuilder makePageSqlBuilder(String query, String order, String type, String column) {
        return SqlBuilder.create().withLike(query, column).addOrderBy(order, type);
    }

    public static SqlBuilder makePageSqlBuilder(String query, String order, String type, String... columns) {
        return SqlBuilder.create().withLike(query, columns).addOrderBy(order, type);
    }

    /**
     * Single-equality query, without a builder, for count statements.
     */
    public static SqlQuery makeCountSqlQuery(String column, Object value) {
        return SqlQuery.create().eq(column, value);
    }

}
