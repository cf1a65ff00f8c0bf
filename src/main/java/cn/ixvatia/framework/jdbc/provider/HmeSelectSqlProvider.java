/*
 * Builds MyBatis SELECT statement strings from a parameter map, where #{...} marks a value bound
 * at execution and ${...} marks text spliced into the statement. Most methods target either the
 * table of the entity returned by HmeProviderFactory.getEntity(), or the table named by the
 * HmeTable annotation of a class taken from the map, which throws
 * TableAnnotationNotDefineException when the annotation is absent. Builder-driven methods all end
 * in getSql, which assembles columns, WHERE 1=1, extra AND clauses, builder conditions, like
 * clauses and ORDER BY in that order, using getOrderBy for the sort part. Some methods change the
 * SqlBuilder or the map they are given.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.exception.database.PrimaryKeyLostException;
import cn.ixvatia.framework.exception.database.TableAnnotationNotDefineException;
import cn.ixvatia.framework.helper.lang.CollectionHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;
import cn.ixvatia.framework.jdbc.bean.DatabaseTableBean;
import cn.ixvatia.framework.jdbc.constant.SqlProviderConstant;
import cn.ixvatia.framework.jdbc.provider.builder.OrderBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlQuery;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HmeSelectSqlProvider {
    
    /**
     * Returns exactly what selectByPrimaryKey builds, so the key value must be in the map under
     * param1.
     */
    public static String find(Map<String, Object> param) {
        return selectByPrimaryKey(param);
    }
    
    /*
     * find
     */
    public static String findOther(Map<String, Object> param) {
        // 获取表信息
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        // The WHERE clause compares the annotated key column, so an annotation with an empty key
        // fails here with PrimaryKeyLostException rather than producing broken SQL; the id is
        // bound from the map entry named by KEY_PROPERTY_ID.
        if (StringHelper.isEmpty(table.key())) {
            throw new PrimaryKeyLostException(clazz);
        }
        return new StringBuilder("select * from ").append(table.name()).append(" where ").append(table.key()).append(" = #{").append(SqlProviderConstant.KEY_PROPERTY_ID).append("}").toString();
    }
    
    public static String findWithColumn(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // The column name is spliced as text through ${...} while the value is bound through
        // #{...}, so the map must hold both entries, under SQL_COLUMN_NAME and SQL_COLUMN_VALUE.
        return new StringBuilder("select * from ").append(entity.getTableName()).append(" where ${").append(SqlProviderConstant.SQL_COLUMN_NAME).append("} = #{").append(SqlProviderConstant.SQL_COLUMN_VALUE).append("}")
                .toString();
        
    }
    
    /**
     * @param param
     *            参数，含类对象clazz
     * 
     * @return String: 根据columnName查询值
     * 
     */
    public static String findOtherWithColumn(Map<String, Object> param) {
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        // Unlike findOther there is no key check, because the WHERE clause uses the caller's
        // column rather than the primary key.
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        return new StringBuilder("select * from ").append(table.name()).append(" where ${").append(SqlProviderConstant.SQL_COLUMN_NAME).append("} = #{").append(SqlProviderConstant.SQL_COLUMN_VALUE).append("}")
                .toString();
        
    }
    
    // ===============================================//
    
    /*
     * 查询所有
     */
    public static String all() {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        return new StringBuilder("SELECT * FROM ").append(entity.getTableName()).toString();
    }
    
    public static String allByOrder(Map<String, Object> param) {
        OrderBuilder builder = (OrderBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // The orders come from the OrderBuilder under SQL_BUILD_ALIAS; when none has a column
        // name, getOrderBy returns an empty string and the statement selects the whole table
        // unsorted.
        return new StringBuilder("SELECT * FROM ").append(entity.getTableName()).append(getOrderBy(builder.getOrderBys())).toString();
    }
    
    public static String allByColumn(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // The map value is appended as it is after " order by ", with no empty check, unlike
        // allOtherByColumn, which routes the name through getOrderBy.
        return new StringBuilder("SELECT * FROM ").append(entity.getTableName()).append(" order by ").append(param.get(SqlProviderConstant.SQL_COLUMN_NAME)).toString();
    }
    
    public static String allOtherByColumn(Map<String, Object> param) {
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        // toString() on the map value means a missing column entry fails here with a
        // NullPointerException before any SQL is built.
        OrderBuilder builder = OrderBuilder.create().addOrderBy(param.get(SqlProviderConstant.SQL_COLUMN_NAME).toString());
        return new StringBuilder("SELECT * FROM ").append(table.name()).append(getOrderBy(builder.getOrderBys())).toString();
    }
    
    public static String allOther(Map<String, Object> param) {
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        // 获取表信息
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        return new StringBuilder("SELECT * FROM ").append(table.name()).toString();
    }
    
    public static String allOtherWithOrder(Class<?> clazz, OrderBy... order) {
        // 获取表信息
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        // With no orders, or only orders without a column name, getOrderBy adds nothing and the
        // result is a plain SELECT of the annotated table.
        return new StringBuilder("SELECT * FROM ").append(table.name()).append(getOrderBy(order)).toString();
    }
    
    // ===============================================//
    
    /*
     * 查询列
     */
    public static String selectByColumn(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        return new StringBuilder("select * from ").append(entity.getTableName()).append(" where ${").append(SqlProviderConstant.SQL_COLUMN_NAME).append("} = #{").append(SqlProviderConstant.SQL_COLUMN_VALUE).append("}")
                .toString();
        
    }
    
    public static String selectOtherByColumn(Map<String, Object> param) {
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        return new StringBuilder("select * from ").append(table.name()).append(" where ${").append(SqlProviderConstant.SQL_COLUMN_NAME).append("} = #{").append(SqlProviderConstant.SQL_COLUMN_VALUE).append("}")
                .toString();
        
    }
    
    public static String selectListByColumnAndSimpleOrder(Map<String, Object> param) {
        // A single OrderBy is stored under SQL_BUILD_ALIAS here, not an OrderBuilder; the varargs
        // getOrderBy wraps it in a one-element list.
        OrderBy builder = (OrderBy) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        return new StringBuilder("select * from ").append(entity.getTableName()).append(" where ${").append(SqlProviderConstant.SQL_COLUMN_NAME).append("} = #{").append(SqlProviderConstant.SQL_COLUMN_VALUE).append("} ")
                .append(getOrderBy(builder)).toString();
    }
    
    public static String selectByColumnWithOrder(Map<String, Object> param) {
        OrderBuilder builder = (OrderBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        return new StringBuilder("select * from ").append(entity.getTableName()).append(" where ${").append(SqlProviderConstant.SQL_COLUMN_NAME).append("} = #{").append(SqlProviderConstant.SQL_COLUMN_VALUE).append("} ")
                .append(getOrderBy(builder.getOrderBys())).toString();
    }
    
    public static String selectOtherByColumnWithOrder(Map<String, Object> param) {
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        // The condition uses the caller's column, so, as in findOtherWithColumn, the annotation's
        // key is never checked.
        OrderBuilder builder = (OrderBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        return new StringBuilder("select * from ").append(table.name()).append(" where ${").append(SqlProviderConstant.SQL_COLUMN_NAME).append("} = #{").append(SqlProviderConstant.SQL_COLUMN_VALUE).append("} ")
                .append(getOrderBy(builder.getOrderBys())).toString();
    }
    
    // ===============================================//
    
    /*
     * 通过SQL查询
     */
    public static String selectBySql(Map<String, Object> param) {
        // The statement text is in param1 and its arguments are in the array or list param2; each
        // ? becomes a bound element of param2 by position.
        String sql = param.get("param1").toString();
        int count = StringHelper.totalChar(sql, "\\?");
        // replaceFirst always hits the leftmost remaining ?, and the inserted text contains none,
        // so the indices rise from left to right: "a = ? and b = ?" becomes "a = #{param2[0]} and
        // b = #{param2[1]}". Every ? in the text is counted, wherever it appears.
        for (int i = 1; i <= count; i++) {
            sql = sql.replaceFirst("\\?", new StringBuilder("#{param2[").append(i - 1).append("]}").toString());
        }
        return sql;
    }
    
    public static String selectOtherBySql(Map<String, Object> param) {
        // The same rewriting shifted by one position: the text is in param2 and the arguments are
        // in param3, and param1 is not read here.
        String sql = param.get("param2").toString();
        int count = StringHelper.totalChar(sql, "\\?");
        for (int i = 1; i <= count; i++) {
            sql = sql.replaceFirst("\\?", new StringBuilder("#{param3[").append(i - 1).append("]}").toString());
        }
        return sql;
    }
    
    // ===============================================//
    
    /**
     * @Description: 取内置标准SQL
     */
    public static String selectCount(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        SqlQuery query = (SqlQuery) param.get(SqlProviderConstant.SQL_QUERY_ALIAS);
        // SQL
        if (StringHelper.hasValue(query.getSql())) {
            return query.getSql();
        }
        // The prefix names the path from the parameter map to the query's conditions, since the
        // SqlQuery sits under SQL_QUERY_ALIAS; COUNT(1) takes the place of the entity's column
        // list.
        SqlBuilder builder = SqlBuilder.create().withSqlQueryPrefix(SqlProviderConstant.SQL_QUERY_ALIAS + "." + SqlProviderConstant.SQL_CONDITION_ALIAS).withSelectColumns("COUNT(1)").withQuery(query);
        return getSql(builder, entity);
    }
    
    public static String selectOtherCount(Map<String, Object> param) {
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        // The bean is filled from the annotation with only table name and key; unlike selectCount,
        // a statement set on the query is not checked and the conditions are always built.
        DatabaseTableBean entity = new DatabaseTableBean();
        entity.setTableName(table.name());
        entity.setPrimaryKeyColumnName(table.key());
        SqlQuery query = (SqlQuery) param.get(SqlProviderConstant.SQL_QUERY_ALIAS);
        SqlBuilder builder = SqlBuilder.create().withSqlQueryPrefix(SqlProviderConstant.SQL_QUERY_ALIAS + "." + SqlProviderConstant.SQL_CONDITION_ALIAS).withSelectColumns("COUNT(1)").withQuery(query);
        return getSql(builder, entity);
    }
    
    public static String selectList(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // 是否指定显示字段以及排序字段
        SqlBuilder builder = (SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        // A missing builder makes getSql return an empty string rather than a statement.
        return getSql(builder, entity);
    }
    
    public static String selectOtherList(Map<String, Object> param) {
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        // As in selectOtherCount, only table name and key are set from the annotation, so the
        // columns come from the builder when it names any.
        DatabaseTableBean entity = new DatabaseTableBean();
        entity.setTableName(table.name());
        entity.setPrimaryKeyColumnName(table.key());
        // 是否指定显示字段以及排序字段
        SqlBuilder builder = (SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        return getSql(builder, entity);
    }
    
    public static String selectOne(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // 是否指定显示字段以及排序字段
        SqlBuilder builder = (SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        // withPage(0, 1) changes the caller's builder itself, so the one-row page stays on that
        // object after this call returns.
        builder.withPage(0, 1);
        // 构造SQL
        return getSql(builder, entity);
    }
    
    public static String selectOtherOne(Map<String, Object> param) {
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        DatabaseTableBean entity = new DatabaseTableBean();
        entity.setTableName(table.name());
        entity.setPrimaryKeyColumnName(table.key());
        // 是否指定显示字段以及排序字段
        SqlBuilder builder = (SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        builder.withPage(0, 1);
        return getSql(builder, entity);
    }
    
    public static String pageRecord(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // 是否指定显示字段以及排序字段
        SqlBuilder builder = (SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        // The page is moved off the builder into the map under "pageable" before the SQL is built,
        // so getSql sees a builder without a page; both the map and the caller's builder are
        // changed.
        Pageable pageable = builder.getPageable();
        if (pageable != null) {
            param.put("pageable", pageable);
            builder.withPage(null);
        }
        return getSql(builder, entity);
    }
    
    public static String pageRecordBySql(Map<String, Object> param) {
        // Returned verbatim: unlike selectBySql, no ? is rewritten into a bound parameter.
        return param.get(SqlProviderConstant.SQL_ALIAS).toString();
    }
    
    public static String pageOtherRecord(Map<String, Object> param) {
        Class<?> clazz = (Class<?>) param.get(SqlProviderConstant.SQL_QUERY_CLASS);
        HmeTable table = clazz.getAnnotation(HmeTable.class);
        if (table == null) {
            throw new TableAnnotationNotDefineException(clazz);
        }
        DatabaseTableBean entity = new DatabaseTableBean();
        entity.setTableName(table.name());
        entity.setPrimaryKeyColumnName(table.key());
        // 是否指定显示字段以及排序字段
        SqlBuilder builder = (SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        // Same page handling as pageRecord: the Pageable moves into the map and the builder loses
        // it.
        Pageable pageable = builder.getPageable();
        if (pageable != null) {
            param.put("pageable", pageable);
            builder.withPage(null);
        }
        return getSql(builder, entity);
    }
    
    // ===============================================//
    
    /**
     * @Description: 取当前SQL最大ID.
     */
    public static String selectMaxId(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        SqlQuery sqlQuery = (SqlQuery) param.get(SqlProviderConstant.SQL_QUERY_ALIAS);
        
        // The select list is MAX of the key column over the rows matched by the query's
        // conditions, with the same condition prefix as selectCount.
        SqlBuilder builder = SqlBuilder.create().withSqlQueryPrefix(SqlProviderConstant.SQL_QUERY_ALIAS + "." + SqlProviderConstant.SQL_CONDITION_ALIAS).withSelectColumns(new StringBuilder("MAX(").append(entity.getPrimaryKeyColumnName()).append(")").toString())
                .withQuery(sqlQuery);
        // 构造SQL
        return getSql(builder, entity);
    }
    
    /**
     * @Description: 取当前SQL最小ID.
     */
    public static String selectMinId(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        SqlQuery sqlQuery = (SqlQuery) param.get(SqlProviderConstant.SQL_QUERY_ALIAS);
        
        // Mirrors selectMaxId with MIN; the key column name goes into the text unquoted, as set on
        // the entity.
        SqlBuilder builder = SqlBuilder.create().withSqlQueryPrefix(SqlProviderConstant.SQL_QUERY_ALIAS + "." + SqlProviderConstant.SQL_CONDITION_ALIAS).withSelectColumns(new StringBuilder("MIN(").append(entity.getPrimaryKeyColumnName()).append(")").toString())
                .withQuery(sqlQuery);
        
        // 构造SQL
        return getSql(builder, entity);
    }
    
    /**
     * @Description:按范围查询对象列表
     */
    public static String selectListByRange(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        // A builder is optional here; when one is given, its prefix is overwritten to point at
        // SQL_BUILD_ALIAS, so its conditions are read from the builder in the map.
        SqlBuilder builder = getSpecialSqlBuilder(param).withSqlQueryPrefix(SqlProviderConstant.SQL_BUILD_ALIAS + "." + SqlProviderConstant.SQL_CONDITION_ALIAS);
        // 构造SQL
        return getSql(builder, entity, new StringBuilder(String.valueOf(entity.getPrimaryKeyColumnName())).append(" >= #{").append(SqlProviderConstant.MIN_ID_ALIAS).append("}").toString(),
                new StringBuilder(String.valueOf(entity.getPrimaryKeyColumnName())).append(" < #{").append(SqlProviderConstant.MAX_ID_ALIAS).append("}").toString());
    }
    
    /**
     * @Description:查询ID大于指定值的对象列表
     */
    public static String selectListByLargeThanId(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        SqlBuilder builder = getSpecialSqlBuilder(param).withSqlQueryPrefix(SqlProviderConstant.SQL_BUILD_ALIAS + "." + SqlProviderConstant.SQL_CONDITION_ALIAS);
        // 构造SQL
        return getSql(builder, entity, new StringBuilder(String.valueOf(entity.getPrimaryKeyColumnName())).append(" > #{").append(SqlProviderConstant.LARGETHAN_ID_OBJECT_ALIAS).append("}").toString());
    }
    
    // ===============================================//
    
    /**
     * sql示例:a.id=#{param1} 可根据唯一键。
     */
    public static String selectByPrimaryKey(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        SqlBuilder builder = SqlBuilder.create();
        // The builder is fresh, so the key test is the only filter passed in, with its value bound
        // from the map entry param1.
        return getSql(builder, entity, new StringBuilder(String.valueOf(entity.getPrimaryKeyColumnName())).append("=#{param1}").toString());
    }
    
    public static String selectByPrimaryKeys(Map<String, Object> param) {
        DatabaseTableBean entity = HmeProviderFactory.getEntity();
        SqlBuilder builder = SqlBuilder.create();
        StringBuilder inSql = new StringBuilder();
        inSql.append(entity.getPrimaryKeyColumnName()).append(" IN (");
        // Each element is bound by index, so three keys give "key IN (#{list[0]}, #{list[1]},
        // #{list[2]})", with the comma left off after the last one.
        List<?> list = (List<?>) param.get("list");
        if (list.isEmpty()) {
            inSql.append("NULL"); // an empty list matches no row
        }
        for (int i = 0; i < list.size(); i++) {
            inSql.append("#{list[").append(i).append("]}");
            if (i != list.size() - 1) {
                inSql.append(", ");
            }
        }
        inSql.append(")");
        return getSql(builder, entity, inSql.toString());
    }
    
    // ===============================================//
    
    private static String getSql(SqlBuilder builder, DatabaseTableBean entity, String... query) {
        // A null builder yields an empty string, not a statement.
        if (builder == null) {
            return "";
        }
        // 构造查询字段，为空则查全部字段
        String columns = CollectionHelper.isEmpty(builder.getSelectColumns()) ? (StringHelper.hasValue(entity.getSelectColumns()) ? entity.getSelectColumns() : "*")
                : CollectionHelper.join(builder.getSelectColumns(), ",");
        // SQL
        StringBuilder sql = new StringBuilder().append("SELECT ").append(columns).append(" FROM ").append(entity.getTableName()).append(" WHERE 1=1 ");
        // 额外参数
        if (query != null && query.length > 0) {
            // The caller's fixed clauses, such as the key test or the id range, are ANDed ahead of
            // the builder's own conditions.
            for (String q : query) {
                sql.append(" AND ").append(q);
            }
        }
        // 查询条件
        sql.append(SqlBuilderHelper.getQuerySqlBySqlQuery(builder.getSqlConditions(), builder.getSqlQueryPrefix()));
        // Like查询条件
        sql.append(SqlBuilderHelper.getLikeSqlBySqlQuery(builder, builder.getSqlQueryPrefix()));
        // 排序
        sql.append(getOrderBy(builder.getSortList()));
        return sql.toString();
    }
    
    // ===============================================//
    
    private static String getOrderBy(OrderBy... orderBy) {
        if (CollectionHelper.isEmpty(orderBy)) {
            return "";
        }
        // The array is copied into a list only so that the list overload does the work; 10 is just
        // the initial capacity.
        List<OrderBy> list = new ArrayList<OrderBy>(10);
        for (OrderBy o : orderBy) {
            list.add(o);
        }
        // 复用
        return getOrderBy(list);
    }
    
    private static String getOrderBy(List<OrderBy> orderByList) {
        if (CollectionHelper.isEmpty(orderByList)) {
            return "";
        }
        List<String> orderByStringList = new ArrayList<String>(10);
        for (OrderBy orderBy : orderByList) {
            // Orders without a column name are dropped silently: orders on "" and "created" give "
            // ORDER BY " followed by the second one's toString alone.
            if (StringHelper.isEmpty(orderBy.getcolumnName())) {
                continue;
            }
            orderByStringList.add(orderBy.toString());
        }
        // 排序字段为空或全无效
        if (CollectionHelper.isEmpty(orderByStringList)) {
            return "";
        }
        return new StringBuilder(" ORDER BY ").append(CollectionHelper.join(orderByStringList, ",")).toString();
    }
    
    private static SqlBuilder getSpecialSqlBuilder(Map<String, Object> param) {
        SqlBuilder builder = (SqlBuilder) param.get(SqlProviderConstant.SQL_BUILD_ALIAS);
        // A missing builder is replaced by a fresh one, so the range and greater-than queries work
        // when the map holds only the id values.
        if (builder == null) {
            return SqlBuilder.create();
        }
        return builder;
    }
}
