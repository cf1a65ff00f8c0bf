/*
 * Mapper for FrameRoleRes, typing the generic IHmeMapper to it and adding no methods.
 */
package cn.ixvatia.data.mapper.frame.role;

import cn.ixvatia.data.model.frame.role.FrameRoleRes;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface FrameRoleResMapper extends IHmeMapper<FrameRoleRes> {

}
