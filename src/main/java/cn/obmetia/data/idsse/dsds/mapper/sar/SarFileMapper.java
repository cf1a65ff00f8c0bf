/*
 * Declares the SarFile mapper, which adds nothing beyond IHmeMapper<SarFile>.
 */
package cn.obmetia.data.idsse.dsds.mapper.sar;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.obmetia.data.idsse.dsds.model.sar.SarFile;

@HmeMapper
public interface SarFileMapper extends IHmeMapper<SarFile> {
}
