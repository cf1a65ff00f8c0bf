/*
 * Holds the model class given as a Mapper interface's generic type argument.
 */
package cn.ixvatia.framework.jdbc.bean;

/**
 * Mapper接口泛型信息：泛型参数对应的model类
 */
public class GenericParadigmBean {

	private Class<?> targetModelClassName;

	public Class<?> getTargetModelClassName() {
		return targetModelClassName;
	}

	public void setTargetModelClassName(Class<?> targetModelClassName) {
		this.targetModelClassName = targetModelClassName;
	}
}
