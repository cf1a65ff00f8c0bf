/*
 * Declares the DictEquipment mapper on top of IHmeMapper and adds equipmentWithPage, which returns
 * a Pageable built from six named arguments.
 */
package cn.obmetia.data.idsse.dsds.mapper.dict;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.obmetia.data.idsse.dsds.model.dict.DictEquipment;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface DictEquipmentMapper extends IHmeMapper<DictEquipment> {
    Pageable equipmentWithPage(@Param("group") Integer group, @Param("start") Integer start, @Param("limit") Integer limit, @Param("query") String query, @Param("order") String order, @Param("type") String type);
}
