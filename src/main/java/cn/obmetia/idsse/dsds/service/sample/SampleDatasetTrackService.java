/*
 * Imports a dive track file for one sample-station dataset, where each text row holds a longitude,
 * a latitude and a time that are checked, turned into track records and stored. uploadTrack first
 * confirms the dataset exists and removes all tracks stored for it. It then parses the rows in
 * order, stopping at the first blank row and aborting at the first bad one through throwError,
 * which raises a BusinessException naming the 1-based row. Rows whose time already appears for the
 * dataset are skipped, and when any row was stored the dataset records the uploaded file name.
 */
package cn.obmetia.idsse.dsds.service.sample;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlCondition;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetTrackMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDataset;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDatasetTrack;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <B>说明：样品站数据集：潜次轨迹信息 服务类。</B>
 */
@Service
public class SampleDatasetTrackService {

    /**
     * Reads, deletes and inserts the dataset's track rows.
     */
    @Autowired
    private SampleDatasetTrackMapper mTrack;

    @Autowired
    private SampleDatasetMapper mDataset;

    /**
     * @title 潜次轨迹上传
     * @param dataset_id
     * @param array
     * @param file_name
     * @param optr
     */
    public List<SampleDatasetTrack> uploadTrack(int dataset_id, List<String> array, String file_name, FrameOptr optr) {
        // 空数据判断
        FrameAssertHelper.hasValue(array, "潜次轨迹文件为空，请检查！");

        // 定义结果
        List<SampleDatasetTrack> trackArray = new ArrayList<SampleDatasetTrack>();

        // 判断当前数据集是否存在（样品站）
        SampleDataset dataset = mDataset.find(dataset_id);
        // Done before the delete below, so the dataset check can fail before any stored track is
        // removed.
        FrameAssertHelper.isNotNull(dataset, "未找到指定数据集，请检查！");

        // 删除数据
        this.mTrack.deleteByColumn("dataset_id", dataset_id);

        // 逐行解析
        for (int i = 0; i < array.size(); i++) {
            String line = array.get(i);

            // 为空判断
            if (line.trim().length() == 0) {
                // A blank row ends parsing, and rows after it are ignored rather than checked.
                break;
            }

            // 逐列解析
            String[] values = StringHelper.splitWithSpace(line);
            // Columns beyond the third are ignored, and fewer than three abort the upload.
            if (values.length < 3) {
                throwError(i, "列不足，至少需要3列");
            }

            String lon = values[0];
            String lat = values[1];
            String time = values[2];

            // 经度
            try {
                // The BusinessException from throwError is not a NumberFormatException, so a range
                // failure passes through this catch unchanged; the accepted range is 0 to 180
                // inclusive.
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
            // The time must be the date and clock joined by hyphens: 2023-09-18-21:58:35 splits
            // into 2023, 09, 18 and 21:58:35, and is rebuilt below as 2023-09-18 21:58:35.
            if (vs.length != 4) {
                throwError(i, "时间[" + time + "]格式错误，样例 2023-09-18-21:58:35");
            }
            LocalDateTime curTime = LocalDateHelper.parseDateTime(vs[0] + "-" + vs[1] + "-" + vs[2] + " " + vs[3]);
            if (curTime == null) {
                throwError(i, "时间[" + time + "]格式错误，样例 2023-09-18-21:58:35");
            }

            // 实体传入
            SampleDatasetTrack track = new SampleDatasetTrack();
            track.setTrack_lat(lat);
            track.setTrack_lon(lon);
            track.setTrack_time(curTime);
            track.setDataset_id(dataset_id);

            // 判断是否已经存在
            List<SampleDatasetTrack> vArray = mTrack.selectList(SqlBuilder.create().addSqlCondition(SqlCondition.of("dataset_id", dataset_id)).addSqlCondition(SqlCondition.of("track_time", curTime)));
            if (vArray.size() == 0) {
                mTrack.insert(track);
                trackArray.add(track);
            }
        }

        // 潜次信息处理
        if (trackArray.size() > 0) {
            SampleDataset ds = new SampleDataset();
            ds.setTsy_id(dataset_id);
            ds.setDiving_track_file(file_name);
            mDataset.update(ds);
        }
        return trackArray;
    }

    public void throwError(int row, String msg) {
        throw new BusinessException("潜次轨迹文件导入失败->第[" + (row + 1) + "]行:" + msg);
    }
}
