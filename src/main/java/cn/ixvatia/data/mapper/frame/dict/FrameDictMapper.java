/*
 * Mapper for FrameDict, typing the generic IHmeMapper to it and adding no methods.
 */
package cn.ixvatia.data.mapper.frame.dict;

import cn.ixvatia.data.model.frame.dict.FrameDict;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface FrameDictMapper extends IHmeMapper<FrameDict>{

}
