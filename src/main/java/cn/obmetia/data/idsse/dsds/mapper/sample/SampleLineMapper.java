/*
 * Declares the SampleLine mapper, which adds no methods of its own and relies on
 * IHmeMapper<SampleLine>.
 */
package cn.obmetia.data.idsse.dsds.mapper.sample;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLine;

@HmeMapper
public interface SampleLineMapper extends IHmeMapper<SampleLine> {

}
