/*
 * Mapper for FrameRes that also lists FrameRes beans for one optr_id, beyond the generic
 * IHmeMapper.
 */
package cn.ixvatia.data.mapper.frame.res;

import cn.ixvatia.data.model.frame.res.FrameRes;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

import java.util.List;

@HmeMapper
public interface FrameResMapper extends IHmeMapper<FrameRes> {
	public List<FrameRes> listResWithOptrId(Integer optr_id);
}
