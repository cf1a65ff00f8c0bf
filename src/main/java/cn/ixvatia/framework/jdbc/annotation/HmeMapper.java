/*
 * Runtime-retained marker for mapper types or methods; the advisor in SpringJdbcConfig matches
 * types carrying it and wraps their methods with MapperMethodInterceptor.
 */
package cn.ixvatia.framework.jdbc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MapperInterface注解类
 *  标记MapperInterface注解类
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface HmeMapper {
	String  value() default "";
}
