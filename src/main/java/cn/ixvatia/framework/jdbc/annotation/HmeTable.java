/*
 * Runtime-retained type annotation binding a class to a table, where name is required and key may
 * be omitted.
 */
package cn.ixvatia.framework.jdbc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * HmeTable注解类
 *  标记对象映射数据表
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface HmeTable {
	public String name();

	public String key() default "";
}
