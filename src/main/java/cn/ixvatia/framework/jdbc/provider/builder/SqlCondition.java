/*
 * One where-clause term: a column name, the value bound through a placeholder and an operator
 * choosing the SQL form in SqlBuilderHelper.makeSql. The constructor is private, so instances come
 * only from the of factories.
 */
package cn.ixvatia.framework.jdbc.provider.builder;

/**
 * sql 条件实体
 * <p>
 *
 */
public class SqlCondition {

    private String columnName; // 列名
    private Object columnValue; // 列值
    private QueryTypeEnum operator; // 操作符

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public Object getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(Object columnValue) {
        this.columnValue = columnValue;
    }

    public QueryTypeEnum getOperator() {
        return operator;
    }

    public void setOperator(QueryTypeEnum operator) {
        this.operator = operator;
    }

    private SqlCondition() {
    }

    /**
     * Two-argument form defaults the operator to EQUALS, which is how like terms are stored.
     */
    public static SqlCondition of(String columnName, Object columnValue) {
        return of(columnName, columnValue, QueryTypeEnum.EQUALS);
    }

    public static SqlCondition of(String columnName, Object columnValue, QueryTypeEnum operator) {
        SqlCondition sqlCondition = new SqlCondition();

        sqlCondition.columnName = columnName;
        sqlCondition.columnValue = columnValue;
        sqlCondition.operator = operator;
        return sqlCondition;
    }

}
