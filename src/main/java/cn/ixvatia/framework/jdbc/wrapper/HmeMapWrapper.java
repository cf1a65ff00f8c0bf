package cn.ixvatia.framework.jdbc.wrapper;

import java.util.Map;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.wrapper.MapWrapper;

/**
 * Map结果集包装：自动映射时列名统一为小写作为key
 */
public class HmeMapWrapper extends MapWrapper {

	public HmeMapWrapper(MetaObject metaObject, Map<String, Object> map) {
		super(metaObject, map);
	}

	/**
	 * Only the auto-mapping of result rows asks for this, so parameter lookups keep their keys.
	 */
	@Override
	public String findProperty(String name, boolean useCamelCaseMapping) {
		return name == null ? null : name.toLowerCase();
	}
}
