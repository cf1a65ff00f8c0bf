/*
 * Declares the SampleStation mapper, which adds no methods and uses only what
 * IHmeMapper<SampleStation> provides.
 */
package cn.obmetia.data.idsse.dsds.mapper.sample;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleStation;

@HmeMapper
public interface SampleStationMapper extends IHmeMapper<SampleStation> {

}
