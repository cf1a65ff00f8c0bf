package cn.ixvatia.framework.jdbc.provider.builder;

/**
 * sql 条件操作符，SqlBuilderHelper 按此生成 where 条件
 */
public enum QueryTypeEnum {
	EQUALS, // =
	NOT_EQUALS, // !=
	LIKE, // INSTR(col, value) > 0
	IN, // IN (...)
	NOT_IN, // NOT IN (...)
	GT, // >
	GTE, // >=
	LT, // <
	LTE, // <=
	PREFIX, // LIKE 'value%'
	SUFFIX, // LIKE '%value'
	IS_NULL, // IS NULL
	IS_NOT_NULL, // IS NOT NULL
	EMPTY_STRING, // = ''
	NOT_EMPTY_STRING // != ''
}
