package cn.obmetia.idsse.dsds.service.sample;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictDataMapper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictEquipmentMapper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictPlatformMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleRegMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleStationMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageRegMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLine;
import cn.obmetia.data.idsse.dsds.model.sample.SampleReg;
import cn.obmetia.data.idsse.dsds.model.sample.SampleStation;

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

    /**
     * @title 样品编辑修改
     * @param sample
     * @param satation
     * @param line
     * @param optr
     */
    public void editSample(SampleReg sample, SampleStation satation, SampleLine line, FrameOptr optr) {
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
