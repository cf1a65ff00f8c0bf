/*
 * Declares the SarLog mapper, which adds nothing beyond IHmeMapper<SarLog>.
 */
package cn.obmetia.data.idsse.dsds.mapper.sar;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.obmetia.data.idsse.dsds.model.sar.SarLog;

@HmeMapper
public interface SarLogMapper extends IHmeMapper<SarLog> {

}
