/*
 * Carries every part of one query, namely select columns, where conditions, paging, sort list,
 * placeholder prefix and like conditions, filled through fluent with/add methods and read back
 * through getters by the mapper and SqlBuilderHelper. sqlConditions starts as an empty list and is
 * shared with rendering: SqlBuilderHelper.getLikeSqlBySqlQuery appends the like terms to it. with
 * methods replace a part, add methods append to it.
 */
package cn.ixvatia.framework.jdbc.provider.builder;

import cn.ixvatia.framework.helper.lang.CollectionHelper;
import cn.ixvatia.framework.helper.lang.EnumHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * sql条件构造
 * <p>
 * <p>
 * 主要包含五方面：
 * <p>
 * 1、sql select的内容
 * 2、sql where 内容
 * 3、sql分页相关
 * 4、sql排序相关
 * 5、sql LIKE查询相关
 * <p>
 * <p>
 * `public List<T> list(@Param("build") SqlBuilder sqlBuilder)`
 *
 */
public class SqlBuilder {

    /**
     * select 的字段
     */
    private List<String> selectColumns;

    /**
     * where 的条件
     */
    private List<SqlCondition> sqlConditions = new ArrayList<>();

    /**
     * 分页
     */
    private Pageable pageable;

    /**
     * order by
     */
    private List<OrderBy> sortList;

    /**
     * sql条件前缀
     */
    private String sqlQueryPrefix;

    /**
     * like查询
     */
    private List<SqlCondition> likeColumns;


    public List<String> getSelectColumns() {
        return selectColumns;
    }

    public void setSelectColumns(List<String> selectColumns) {
        this.selectColumns = selectColumns;
    }

    public List<SqlCondition> getSqlConditions() {
        return sqlConditions;
    }

    public void setSqlConditions(List<SqlCondition> sqlConditions) {
        this.sqlConditions = sqlConditions;
    }

    public Pageable getPageable() {
        return pageable;
    }

    public void setPageable(Pageable pageable) {
        this.pageable = pageable;
    }

    public List<OrderBy> getSortList() {
        return sortList;
    }

    public void setSortList(List<OrderBy> sortList) {
        this.sortList = sortList;
    }

    public String getSqlQueryPrefix() {
        return sqlQueryPrefix;
    }

    public void setSqlQueryPrefix(String sqlQueryPrefix) {
        this.sqlQueryPrefix = sqlQueryPrefix;
    }

    public List<SqlCondition> getLikeColumns() {
        return likeColumns;
    }

    public void setLikeColumns(List<SqlCondition> likeColumns) {
        this.likeColumns = likeColumns;
    }

    private SqlBuilder() {
    }


    public static SqlBuilder create() {
        return new SqlBuilder();
    }

    /**
     * 设置前缀
     *
     * @param sqlQueryPrefix
     * @return
     */
    public SqlBuilder withSqlQueryPrefix(String sqlQueryPrefix) {
        this.sqlQueryPrefix = sqlQueryPrefix;
        return this;
    }

    /**
     * 设置select column
     *
     * @param select select column
     * @return
     */
    public SqlBuilder withSelectColumns(String... select) {
        // Only the first entry is checked; later empty entries are kept as given.
        if (CollectionHelper.isEmpty(select) || StringHelper.isEmpty(select[0])) {
            return this;
        }
        // Replaces any earlier selection rather than adding to it.
        this.selectColumns = new ArrayList<>();
        for (String s : select) {
            this.selectColumns.add(s);
        }
        return this;
    }

    /**
     * where 查询条件
     *
     * @param sqlQuery
     * @return
     */
    public SqlBuilder withQuery(SqlQuery sqlQuery) {
        // A null or empty query leaves the current conditions; a non-empty one replaces the whole
        // list, discarding anything added earlier through addSqlCondition, so call withQuery
        // before addSqlCondition.
        if (Objects.nonNull(sqlQuery) && CollectionHelper.isNotEmpty(sqlQuery.getSqlConditions())) {
            this.sqlConditions = sqlQuery.getSqlConditions();
        }
        return this;
    }

    /**
     * 分页
     *
     * @param start
     * @param limit
     * @return
     */
    public SqlBuilder withPage(int start, int limit) {
        // Paging is stored as given; start and limit are not checked here.
        this.pageable = Pageable.of(start, limit);
        return this;
    }

    public SqlBuilder withPage(Pageable page) {
        this.pageable = page;
        return this;
    }

    /**
     * 排序
     *
     * @param orderBys
     * @return
     */
    public SqlBuilder withOrderBy(OrderBy... orderBys) {
        // Replaces the sort list, whereas addOrderBy appends; a null first element leaves the
        // existing sort untouched.
        if (CollectionHelper.isEmpty(orderBys) || orderBys[0] == null) {
            return this;
        }
        this.sortList = new ArrayList<>();
        for (OrderBy s : orderBys) {
            this.sortList.add(s);
        }
        return this;
    }

    public SqlBuilder addOrderBy(String fieldName) {
        return addOrderBy(fieldName, DirectionEnum.ASC);
    }

    public SqlBuilder addOrderBy(String fieldName, DirectionEnum direction) {
        if (StringHelper.isEmpty(fieldName)) {
            return this;
        }
        // sortList stays null until the first sort is added, so readers must handle null.
        if (sortList == null) {
            sortList = new ArrayList<>();
        }
        sortList.add(OrderBy.of(fieldName, direction));
        return this;
    }

    public SqlBuilder addOrderBy(String fieldName, String direction) {

        if (StringHelper.isEmpty(direction)) {
            direction = "ASC";
        }

        // Empty direction means ASC; other text is uppercased, so "desc" becomes DESC.
        return addOrderBy(fieldName, EnumHelper.getEnumByValue(DirectionEnum.class, direction.toUpperCase()));

    }

    /**
     * 添加where 条件
     *
     * @param sqlCondition
     * @return
     */
    public SqlBuilder addSqlCondition(SqlCondition sqlCondition) {

        // Null conditions are ignored, so optional filters can be passed without a check.
        if (sqlCondition != null) {
            sqlConditions.add(sqlCondition);
        }

        return this;
    }

    /**
     * 模糊查询
     *
     * @param query    查询条件
     * @param likeColumn 模糊查询的字段
     * @return
     */
    public SqlBuilder withLike(String query, String[] likeColumn) {

        // An empty query or no columns leaves any earlier like list in place; otherwise the list
        // is replaced.
        if (StringHelper.isEmpty(query) || likeColumn == null || likeColumn.length == 0) {
            return this;
        }
        this.likeColumns = new ArrayList<>();

        for (String c : likeColumn) {
            // Each column is stored as an EQUALS condition holding the search text;
            // getLikeSqlBySqlQuery ignores the operator and always renders an INSTR test.
            SqlCondition condition = SqlCondition.of(c, query);
            this.likeColumns.add(condition);
        }

        return this;
    }

    public SqlBuilder withLike(String query, String likeColumn) {

        return withLike(query, new String[]{likeColumn});
    }


}
