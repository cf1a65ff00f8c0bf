/*
 * Declares the VoyageMember mapper on top of IHmeMapper and adds memberWithPage, a paged lookup
 * that also takes a voyage_id.
 */
package cn.obmetia.data.idsse.dsds.mapper.voyage;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageMember;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface VoyageMemberMapper extends IHmeMapper<VoyageMember> {
    /**
     * Takes the usual six paging arguments plus voyage_id, which as a primitive int must always be
     * given, unlike the nullable others.
     */
    Pageable memberWithPage(@Param("group") Integer group,@Param("start") Integer start,@Param("limit") Integer limit,@Param("query") String query,@Param("order") String order,@Param("type") String type,@Param("voyage_id") int voyage_id);
}
