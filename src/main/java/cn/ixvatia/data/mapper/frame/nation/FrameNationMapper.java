/*
 * Mapper for FrameNation, typing the generic IHmeMapper to it and adding no methods.
 */
package cn.ixvatia.data.mapper.frame.nation;

import cn.ixvatia.data.model.frame.nation.FrameNation;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface FrameNationMapper extends IHmeMapper<FrameNation>{

}
