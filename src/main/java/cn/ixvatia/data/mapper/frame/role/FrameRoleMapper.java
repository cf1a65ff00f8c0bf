/*
 * Mapper for FrameRole that adds a paged role query and a listing of one role's rows as maps.
 */
package cn.ixvatia.data.mapper.frame.role;

import cn.ixvatia.data.model.frame.role.FrameRole;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface FrameRoleMapper extends IHmeMapper<FrameRole> {
	public Pageable roleWithPage(@Param("optr_id")Integer optr_id, @Param("group")Integer group, @Param("start")Integer start, @Param("limit")Integer limit,
			@Param("query")String query, @Param("order")String order, @Param("type")String type);

	public List<Map<String,Object>> listRoleRes(int role_id);
}
