/*
 * Saves and deletes sample records and attaches each one to either a survey line or a station.
 * editSample writes the sample row first. When the incoming line carries a dataset id, it loads
 * that dataset and, by its job type, passes the line or the station to SampleLineService or
 * SampleStationService. A child row already linked by sample_id is reused, so saving again updates
 * that row instead of adding another. deleteSample removes child lines and stations before the
 * sample row itself.
 */
package cn.obmetia.idsse.dsds.service.sample;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictDataMapper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictEquipmentMapper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictPlatformMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleRegMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleStationMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageRegMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDataset;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLine;
import cn.obmetia.data.idsse.dsds.model.sample.SampleReg;
import cn.obmetia.data.idsse.dsds.model.sample.SampleStation;
import cn.obmetia.idsse.dsds.constant.VoyageJobType;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <B>说明：样品站数据：站点基本信息 服务类。</B>
 */
@Service
public class SampleRegService {

    @Autowired
    private SampleRegMapper mReg;

    @Autowired
    private DictPlatformMapper mPlatform;

    @Autowired
    private DictEquipmentMapper mEquipment;

    @Autowired
    private DictDataMapper mData;

    @Autowired
    private VoyageRegMapper mVoyage;

    @Autowired
    private SampleLineMapper mLine;

    @Autowired
    private SampleStationMapper mStation;

    @Autowired
    private SampleDatasetMapper mDataset;

    @Autowired
    private SampleLineService sLine;

    @Autowired
    private SampleStationService sStation;

    /**
     * @title 样品编辑修改
     * @param sample
     * @param satation
     * @param line
     * @param optr
     */
    public void editSample(SampleReg sample, SampleStation satation, SampleLine line, FrameOptr optr) {
        // 保存样品目录
        if (sample.getTsy_id() == null) {
            sample.setCreate_time(LocalDateTime.now());
            this.mReg.insert(sample);
        } else if (sample.getCreate_time() != null) {
            // 目录行除主键外只有创建时间，未传入时无可修改的列
            this.mReg.update(sample);
        }

        // 测线、测站与样品绑定自同一组请求参数：带数据集时按其作业类型保存其一，以 sample_id 挂接到样品
        if (line.getDataset_id() == null) {
            // Without a dataset id on the line object, neither a line nor a station is saved; only
            // the sample row is written.
            return;
        }
        SampleDataset dataset = this.mDataset.find(line.getDataset_id());
        // This check runs after the sample row has already been inserted or updated.
        FrameAssertHelper.isNotNull(dataset, "未找到指定数据集，请检查！");
        // Any job type other than Line, including a null one, takes the station branch.
        if (VoyageJobType.Line.equals(dataset.getJob_type())) {
            SampleLine old = this.mLine.findWithColumn("sample_id", sample.getTsy_id());
            // Copying the existing line's id makes editLine update that row; with no existing line
            // the id is null, so editLine inserts and gives it the next sequence number.
            line.setTsy_id(old == null ? null : old.getTsy_id());
            line.setSample_id(sample.getTsy_id());
            this.sLine.editLine(dataset.getTsy_id(), line, optr);
        } else {
            SampleStation old = this.mStation.findWithColumn("sample_id", sample.getTsy_id());
            // Same reuse as for lines: an existing station for this sample is updated rather than
            // duplicated.
            satation.setTsy_id(old == null ? null : old.getTsy_id());
            satation.setSample_id(sample.getTsy_id());
            this.sStation.editStation(dataset.getTsy_id(), satation, optr);
        }
    }

    /**
     * @title 删除样品
     * @param sample_id
     */
    public void deleteSample(int sample_id) {
        // 删除下面所有测线
        this.mLine.deleteByColumn("sample_id", sample_id);

        // 删除下面所有测站
        this.mStation.deleteByColumn("sample_id", sample_id);

        // 删除当前样品
        this.mReg.deleteByKey(sample_id);
    }

    public void throwError(int row, String msg) {
        // The reported row number is the zero-based index plus 3.
        throw new BusinessException("数据样品信息导入失败->第[" + (row + 3) + "]行:" + msg);
    }

    /**
     * @title 检查数据解析
     * @param value
     * @return
     */
    public String checkValue(String value) {
        // A null value makes parseDouble throw, and the catch then returns null.
        try {
            // A numeric value is returned with four decimals: "12.3" becomes "12.3000" and
            // "1.23456" becomes "1.2346".
            double d = Double.parseDouble(value);
            return String.format("%.4f", d);
        } catch (Exception e) {
            // A value that does not parse as a number is returned unchanged.
            return value;
        }
    }
}
