package cn.obmetia.idsse.dsds.service.sample;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.SqlQuery;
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
            Integer total = this.mStation.selectCount(SqlQuery.create().eq("dataset_id", dataset_id));
            // The first station of a dataset gets "01".
            String seq = "01";
            if (total != null && total > 0) {
                // The number is the current count plus one, padded to two digits: with 3 stations
                // the new one gets "04".
                seq = StringHelper.leftPadding(total + 1 + "", 2, '0');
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
