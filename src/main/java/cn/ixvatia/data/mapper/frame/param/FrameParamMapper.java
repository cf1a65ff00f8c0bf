/*
 * Mapper for FrameParam, typing the generic IHmeMapper to it and adding no methods.
 */
package cn.ixvatia.data.mapper.frame.param;

import cn.ixvatia.data.model.frame.param.FrameParam;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface FrameParamMapper extends IHmeMapper<FrameParam>{

}
