/*
 * MyBatis mapper for VoyageReg that adds a paged voyage query and a date-range totals query,
 * returning rows as column-name maps, to the inherited IHmeMapper operations. Each @Param name is
 * the name the SQL binds.
 */
package cn.obmetia.data.idsse.dsds.mapper.voyage;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageReg;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface VoyageRegMapper extends IHmeMapper<VoyageReg> {
    Pageable voyageWithPage(@Param("group") Integer group, @Param("start") Integer start, @Param("limit") Integer limit, @Param("query") String query, @Param("order") String order, @Param("type") String type);
    List<Map<String, Object>> totalVoyage(@Param("start_date") LocalDate startDate, @Param("end_date") LocalDate endDate);
}
