/*
 * Pairs a column name with a sort direction and renders them as column-then-direction text.
 * Instances come only from the of factories, which either default the direction to
 * DirectionEnum.ASC or resolve it from a string.
 */
package cn.ixvatia.framework.jdbc.provider.page;

import cn.ixvatia.framework.helper.lang.EnumHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.DirectionEnum;

public class OrderBy {

	private String	columnName;
	private DirectionEnum direction;

	private OrderBy() {}

	public String getcolumnName() {
		return this.columnName;
	}

	public void setcolumnName(String columnName) {
		this.columnName = columnName;
	}

	public DirectionEnum getDirection() {
		return this.direction;
	}

	public void setDirection(DirectionEnum direction) {
		this.direction = direction;
	}

	public static OrderBy of(String columnName) {
		return of(columnName, DirectionEnum.ASC);
	}

	public static OrderBy of(String columnName, DirectionEnum direction) {
		OrderBy sort = new OrderBy();
		sort.setcolumnName(columnName);
		sort.setDirection(direction);
		return sort;
	}

	public static OrderBy of(String columnName, String direction) {
		// The direction text goes through StringHelper.upperCase before DirectionEnum is matched
		// by value.
		return of(columnName, EnumHelper.getEnumByValue(DirectionEnum.class, StringHelper.upperCase(direction)));
	}

	@Override
	public String toString() {
		// String.valueOf prints a null column as "null", but direction is dereferenced directly,
		// so it must be non-null. The result is the column, one space, then the direction's
		// toString.
		return new StringBuilder(String.valueOf(columnName)).append(" ").append(direction.toString()).toString();
	}

}
