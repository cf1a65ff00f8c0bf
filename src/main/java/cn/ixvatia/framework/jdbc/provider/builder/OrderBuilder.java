/*
 * Collects ORDER BY entries through a fluent API: each addOrderBy appends an OrderBy, ignoring
 * empty field names, and getOrderBys returns the accumulated list in insertion order.
 */
package cn.ixvatia.framework.jdbc.provider.builder;

import cn.ixvatia.framework.helper.lang.EnumHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;

import java.util.ArrayList;
import java.util.List;

public class OrderBuilder {

    private List<OrderBy> orderBys = new ArrayList<>();

    private OrderBuilder() {
    }

    public List<OrderBy> getOrderBys() {
        return orderBys;
    }

    public static OrderBuilder create() {
        return new OrderBuilder();
    }

    public OrderBuilder addOrderBy(String fieldName) {

        return addOrderBy(fieldName, DirectionEnum.ASC);

    }

    /**
     * An empty field name is skipped silently, so optional sort parameters can be passed straight
     * through.
     */
    public OrderBuilder addOrderBy(String fieldName, DirectionEnum direction){
        if (StringHelper.isEmpty(fieldName)) {
            return this;
        }
        if (orderBys == null) {
            orderBys = new ArrayList<>();
        }
        orderBys.add(OrderBy.of(fieldName, direction));
        return this;
    }

    /**
     * Direction text is uppercased before lookup, so "desc" resolves to DESC; empty text means
     * ASC.
     */
    public OrderBuilder addOrderBy(String fieldName, String direction) {

        if(StringHelper.isEmpty(direction)){
            direction = "ASC";
        }

        return addOrderBy(fieldName, EnumHelper.getEnumByValue(DirectionEnum.class, direction.toUpperCase()));

    }
}
