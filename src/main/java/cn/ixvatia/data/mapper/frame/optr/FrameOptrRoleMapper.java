/*
 * Mapper for FrameOptrRole that adds a delete keyed on optr_id and role_id to the generic
 * IHmeMapper.
 */
package cn.ixvatia.data.mapper.frame.optr;

import cn.ixvatia.data.model.frame.optr.FrameOptrRole;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface FrameOptrRoleMapper extends IHmeMapper<FrameOptrRole> {
	/**
	 * MyBatis sets the returned int to the number of rows the delete affected.
	 */
	public int deleteOptrRole(@Param("optr_id")int optr_id, @Param("role_id")int role_id);
}
