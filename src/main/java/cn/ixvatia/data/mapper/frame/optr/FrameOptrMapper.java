/*
 * Mapper for FrameOptr that adds one paged lookup to the generic IHmeMapper typed to FrameOptr.
 */
package cn.ixvatia.data.mapper.frame.optr;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface FrameOptrMapper extends IHmeMapper<FrameOptr> {
	public Pageable optrWithPage(@Param("group")Integer group, @Param("start")Integer start, @Param("limit")Integer limit,
			@Param("query")String query, @Param("order")String order, @Param("type")String type);
}
