/*
 * Declares the VoyageLog mapper, which adds nothing beyond IHmeMapper<VoyageLog>.
 */
package cn.obmetia.data.idsse.dsds.mapper.voyage;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageLog;

@HmeMapper
public interface VoyageLogMapper extends IHmeMapper<VoyageLog> {

}
