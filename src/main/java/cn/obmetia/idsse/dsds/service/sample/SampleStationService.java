package cn.obmetia.idsse.dsds.service.sample;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleStationMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDataset;
import cn.obmetia.data.idsse.dsds.model.sample.SampleStation;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <B>说明：样品站数据集：测站 服务类。</B>
 */
@Service
public class SampleStationService {

    @Autowired
    private SampleDatasetMapper mDataset;

    @Autowired
    private SampleStationMapper mStation;

    /**
     * @title 测站编辑
     * @param dataset_id
     * @param satation
     * @param optr
     * @return
     */
    public SampleStation editStation(int dataset_id, SampleStation satation, FrameOptr optr) {
        // 查询当前数据集（样品站）
        SampleDataset dataset = mDataset.find(dataset_id);

        // 判断是修改还是新增
        if (satation.getTsy_id() == null) {
            // 新增编号
            // The highest number in use, so after a delete a new number does not repeat an existing one.
            int last = ((Number) this.mStation.selectListMapBySql("select ifnull(max(cast(sample_seq as unsigned)),0) seq from sample_station where dataset_id=?", new Object[] {dataset_id}).get(0).get("seq")).intValue();
            // The first station of a dataset gets "01".
            String seq = "01";
            if (last > 0) {
                // The number is the highest one plus one, padded to two digits: with stations 01, 02
                // and 04 the new one gets "05".
                seq = StringHelper.leftPadding(last + 1 + "", 2, '0');
            }
            satation.setDataset_id(dataset_id);
            satation.setDataset_name(dataset.getDataset_name());
            satation.setSample_seq(seq);
            // The name is the dataset name plus the number, for example "A_04".
            satation.setSample_name(dataset.getDataset_name() + "_" + seq);
            satation.setCreate_time(LocalDateTime.now());
            this.mStation.insert(satation);
        } else {
            // There is an id, so this is an edit; the number and name are kept as sent.
            this.mStation.update(satation);
        }

        return satation;
    }

    /**
     * @title 删除测站
     * @param satation_id
     */
    public void deleteStation(int satation_id) {
        this.mStation.deleteByKey(satation_id);
    }
}
