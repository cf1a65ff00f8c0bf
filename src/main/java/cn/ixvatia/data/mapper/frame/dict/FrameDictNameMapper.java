/*
 * Mapper for FrameDictName, typing the generic IHmeMapper to it and adding no methods.
 */
package cn.ixvatia.data.mapper.frame.dict;

import cn.ixvatia.data.model.frame.dict.FrameDictName;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface FrameDictNameMapper extends IHmeMapper<FrameDictName>{
	
}
