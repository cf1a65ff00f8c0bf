package cn.ixvatia.framework.jdbc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * HmeColumn注解类
 *  标记对象属性映射的数据列，未标注的属性按同名列处理
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface HmeColumn {
	// An empty name means the column has the field's name.
	String name() default "";

	boolean unique() default false;

	boolean nullable() default true;

	boolean insertable() default true;

	boolean updatable() default true;

	int length() default 0;
}
