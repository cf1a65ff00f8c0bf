/*
 * Declares the VoyageNavigation mapper on top of IHmeMapper with two reads bound to voyage_id: a
 * paged Pageable lookup and a total returned as a String-keyed Map.
 */
package cn.obmetia.data.idsse.dsds.mapper.voyage;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageNavigation;

import java.util.Map;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface VoyageNavigationMapper extends IHmeMapper<VoyageNavigation> {
    /**
     * Has the same argument list as VoyageMemberMapper.memberWithPage, with voyage_id a primitive
     * int that can't be null.
     */
    Pageable navigationWithPage(@Param("group") Integer group, @Param("start") Integer start, @Param("limit") Integer limit, @Param("query") String query, @Param("order") String order, @Param("type") String type, @Param("voyage_id") int voyage_id);

    /**
     * Returns one Map instead of an entity, like the totalTrack methods of the sample track
     * mappers.
     */
    Map<String, Object> totalNavigation(@Param("voyage_id") int voyage_id);
}
