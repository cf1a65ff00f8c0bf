/*
 * Declares the SampleDatasetTrack mapper on top of IHmeMapper and adds totalTrack for one
 * dataset_id.
 */
package cn.obmetia.data.idsse.dsds.mapper.sample;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDatasetTrack;

import java.util.Map;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface SampleDatasetTrackMapper extends IHmeMapper<SampleDatasetTrack> {
    /**
     * Returns a single String-keyed Map rather than an entity, and dataset_id is a primitive int,
     * so callers must always supply a value.
     */
    Map<String, Object> totalTrack(@Param("dataset_id") int dataset_id);
}
