/*
 * Sort direction for ORDER BY; its value, text and name are each the constant's own name, ASC or
 * DESC.
 */
package cn.ixvatia.framework.jdbc.provider.builder;

import cn.ixvatia.framework.bean.HmeEnum;

/**
 * 排序：
 *
 */
public enum DirectionEnum implements HmeEnum {
    /**
     * 升序
     */
    ASC,
    /**
     * 降序
     */
    DESC;

    @Override
    public Object getEnumValue() {
        return name();
    }

    @Override
    public String getEnumText() {
        return name();
    }

    @Override
    public String getEnumName() {
        return name();
    }
}
