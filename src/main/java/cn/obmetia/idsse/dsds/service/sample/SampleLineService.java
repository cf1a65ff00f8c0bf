package cn.obmetia.idsse.dsds.service.sample;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDataset;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLine;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <B>说明：样品站数据集：测线 服务类。</B>
 */
@Service
public class SampleLineService {

    @Autowired
    private SampleDatasetMapper mDataset;

    @Autowired
    private SampleLineMapper mLine;

    /**
     * @title 测线编辑
     * @param dataset_id
     * @param line
     * @param optr
     * @return
     */
    public SampleLine editLine(int dataset_id, SampleLine line, FrameOptr optr) {
        // 查询当前数据集（样品站）
        SampleDataset dataset = mDataset.find(dataset_id);

        // 判断是修改还是新增
        if (line.getTsy_id() == null) {
            // 新增编号
            // The highest number in use, so after a delete a new number does not repeat an existing one.
            int last = ((Number) this.mLine.selectListMapBySql("select ifnull(max(cast(sample_seq as unsigned)),0) seq from sample_line where dataset_id=?", new Object[] {dataset_id}).get(0).get("seq")).intValue();
            // The first line of a dataset gets "01".
            String seq = "01";
            if (last > 0) {
                // The number is the highest one plus one, padded to two digits: with lines 01, 02
                // and 04 the new one gets "05".
                seq = StringHelper.leftPadding(last + 1 + "", 2, '0');
            }
            line.setDataset_id(dataset_id);
            line.setDataset_name(dataset.getDataset_name());
            line.setSample_seq(seq);
            // The name is the dataset name plus the number, for example "A_04".
            line.setSample_name(dataset.getDataset_name() + "_" + seq);
            line.setCreate_time(LocalDateTime.now());
            this.mLine.insert(line);
        } else {
            // There is an id, so this is an edit; the number and name are not recomputed.
            this.mLine.update(line);
        }

        return line;
    }

    /**
     * @title 删除测线
     * @param line_id
     */
    public void deleteLine(int line_id) {
        this.mLine.deleteByKey(line_id);
    }
}
