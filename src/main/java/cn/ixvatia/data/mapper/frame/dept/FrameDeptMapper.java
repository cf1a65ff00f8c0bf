/*
 * Mapper for FrameDept, typing the generic IHmeMapper to it and adding no methods.
 */
package cn.ixvatia.data.mapper.frame.dept;

import cn.ixvatia.data.model.frame.dept.FrameDept;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface FrameDeptMapper extends IHmeMapper<FrameDept>{

}
