/*
 * Imports a survey line's track file, where each text row gives a longitude, a latitude and a time
 * that are validated, stored as track records for that line and returned. uploadTrack confirms the
 * line exists, clears all tracks already stored for it, then walks the rows in order. The first
 * blank row stops the walk, and the first invalid row aborts through throwError with a 1-based row
 * number in a BusinessException. A time already present for the line is skipped, and when anything
 * was stored the line's track file name is set to the uploaded file name.
 */
package cn.obmetia.idsse.dsds.service.sample;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlCondition;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineTrackMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLine;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLineTrack;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <B>说明：样品测线数据集：测线轨迹 服务类。</B>
 */
@Service
public class SampleLineTrackService {

    /**
     * Track rows of a line, keyed by line_id.
     */
    @Autowired
    private SampleLineTrackMapper mTrack;

    @Autowired
    private SampleLineMapper mLine;

    /**
     * @title 测线轨迹上传
     * @param line_id
     * @param array
     * @param file_name
     * @param optr
     */
    public List<SampleLineTrack> uploadTrack(int line_id, List<String> array, String file_name, FrameOptr optr) {
        // 空数据判断
        FrameAssertHelper.hasValue(array, "测线轨迹文件为空，请检查！");

        // 定义结果
        List<SampleLineTrack> trackArray = new ArrayList<SampleLineTrack>();

        // 判断当前测线是否存在
        SampleLine line = mLine.find(line_id);
        // The line is checked before its tracks are cleared below.
        FrameAssertHelper.isNotNull(line, "未找到指定数据集，请检查！");

        // 删除数据
        this.mTrack.deleteByColumn("line_id", line_id);

        // 逐行解析
        for (int i = 0; i < array.size(); i++) {
            String line_ = array.get(i);

            // 为空判断
            if (line_.trim().length() == 0) {
                // Rows after the first blank one are never read.
                break;
            }

            // 逐列解析
            String[] values = StringHelper.splitWithSpace(line_);
            if (values.length < 3) {
                throwError(i, "列不足，至少需要3列");
            }

            String lon = values[0];
            String lat = values[1];
            String time = values[2];

            // 经度
            try {
                // A range error thrown here is a BusinessException, so the catch below only
                // handles unparsable text; 180 and 0 themselves pass.
                double d = Double.parseDouble(lon);
                if (d > 180) {
                    throwError(i, "经度[" + lon + "]不能大于 180°");
                }
                if (d < 0) {
                    throwError(i, "经度[" + lon + "]不能小于 0°");
                }
            } catch (NumberFormatException e) {
                throwError(i, "经度[" + lon + "]格式错误");
            }

            // 纬度
            try {
                double d = Double.parseDouble(lat);
                if (d > 90) {
                    throwError(i, "纬度[" + lat + "]不能大于 90°");
                }
                if (d < 0) {
                    throwError(i, "纬度[" + lat + "]不能小于 0°");
                }
            } catch (NumberFormatException e) {
                throwError(i, "纬度[" + lat + "]格式错误");
            }

            // 时间
            String[] vs = time.split("-");
            // Expects four hyphen-separated parts; for 2023-09-18-21:58:35 the fourth part
            // 21:58:35 is joined with a space to form 2023-09-18 21:58:35 for parsing.
            if (vs.length != 4) {
                throwError(i, "时间[" + time + "]格式错误，样例 2023-09-18-21:58:35");
            }
            LocalDateTime curTime = LocalDateHelper.parseDateTime(vs[0] + "-" + vs[1] + "-" + vs[2] + " " + vs[3]);
            if (curTime == null) {
                throwError(i, "时间[" + time + "]格式错误，样例 2023-09-18-21:58:35");
            }

            // 实体传入
            SampleLineTrack track = new SampleLineTrack();
            track.setTrack_lat(lat);
            track.setTrack_lon(lon);
            track.setTrack_time(curTime);
            track.setLine_id(line_id);

            // 判断是否已经存在
            List<SampleLineTrack> vArray = mTrack.selectList(SqlBuilder.create().addSqlCondition(SqlCondition.of("line_id", line_id)).addSqlCondition(SqlCondition.of("track_time", curTime)));
            if (vArray.size() == 0) {
                mTrack.insert(track);
                trackArray.add(track);
            }
        }

        // 测线信息处理
        if (trackArray.size() > 0) {
            SampleLine lineUpdate = new SampleLine();
            lineUpdate.setTsy_id(line_id);
            lineUpdate.setTrack_file_name(file_name);
            mLine.update(lineUpdate);
        }
        return trackArray;
    }

    public void throwError(int row, String msg) {
        // row is 0-based, so the first row is reported as 第[1]行.
        throw new BusinessException("测线轨迹文件导入失败->第[" + (row + 1) + "]行:" + msg);
    }
}
