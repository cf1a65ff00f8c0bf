/*
 * Declares the SampleLineTrack mapper on top of IHmeMapper and adds totalTrack keyed by line_id.
 */
package cn.obmetia.data.idsse.dsds.mapper.sample;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLineTrack;

import java.util.Map;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface SampleLineTrackMapper extends IHmeMapper<SampleLineTrack> {
    /**
     * Mirrors SampleDatasetTrackMapper.totalTrack but binds line_id, an int that can't be null,
     * and returns a String-keyed Map.
     */
    Map<String, Object> totalTrack(@Param("line_id") int line_id);
}
