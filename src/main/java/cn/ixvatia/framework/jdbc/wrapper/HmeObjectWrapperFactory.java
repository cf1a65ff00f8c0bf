/*
 * Makes MyBatis reflection wrap every non-null Map in an HmeMapWrapper. getWrapperFor casts
 * without checking and relies on MyBatis calling hasWrapperFor first.
 */
package cn.ixvatia.framework.jdbc.wrapper;

import java.util.Map;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.wrapper.ObjectWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapperFactory;

public class HmeObjectWrapperFactory implements ObjectWrapperFactory {

	@Override
	public boolean hasWrapperFor(Object object) {
		// Any other object, or null, is left to MyBatis's default wrappers.
		if(object != null && object instanceof Map){
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ObjectWrapper getWrapperFor(MetaObject metaObject, Object object) {
		return new HmeMapWrapper(metaObject, (Map<String, Object>)object);
	}

}
