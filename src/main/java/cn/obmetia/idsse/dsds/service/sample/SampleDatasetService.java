/*
 * Creates, imports and deletes sample datasets. editDataset checks a dataset against its voyage
 * and the platform, equipment and data-type dictionaries, copies their names and aliases onto it,
 * then inserts it when it has no tsy_id or updates it otherwise. uploadSample walks spreadsheet
 * rows: it reuses a dataset found by name or builds one from the row and saves it through
 * editDataset, then passes any sample columns to the line or station service according to the
 * dataset's job type. deleteDataset removes child rows before the dataset, and throwError turns a
 * row index into the message every import failure uses.
 */
package cn.obmetia.idsse.dsds.service.sample;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictDataMapper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictEquipmentMapper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictPlatformMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetTrackMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineTrackMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleStationMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageRegMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictData;
import cn.obmetia.data.idsse.dsds.model.dict.DictEquipment;
import cn.obmetia.data.idsse.dsds.model.dict.DictPlatform;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDataset;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLine;
import cn.obmetia.data.idsse.dsds.model.sample.SampleStation;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageReg;
import cn.obmetia.idsse.dsds.constant.VoyageJobType;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <B>说明：数据样品集 服务类。</B>
 * <p>
 * 导入表格（sample/dataset/upload.htm，1行标题，读35列，首列为空时结束）每行一个样品（测线或测站），列顺序：
 * 0 数据集名称，1 航次名称，2 平台类型，3 平台名称，4 设备类型，5 数据样品类型，6 作业类型（测线作业/站位作业），
 * 7 资助机构，8 标签名称，9 标签值，10 备注；其余列不读。
 * 数据集按名称已存在时沿用，否则新建；第7~10列有值时在数据集下新增一条测线或测站（按数据集的作业类型）。
 */
@Service
public class SampleDatasetService {

	@Autowired
	private SampleDatasetMapper mDataset;
	@Autowired
	private SampleDatasetTrackMapper mTrack;
	@Autowired
	private SampleLineMapper mLine;
	@Autowired
	private SampleLineTrackMapper mLineTrack;
	@Autowired
	private SampleStationMapper mStation;
	/**
	 * The voyage and the three dictionary mappers resolve ids to names in editDataset and names to
	 * ids in uploadSample.
	 */
	@Autowired
	private VoyageRegMapper mVoyage;
	@Autowired
	private DictPlatformMapper mPlatform;
	@Autowired
	private DictEquipmentMapper mEquipment;
	@Autowired
	private DictDataMapper mData;
	/**
	 * Sample rows are saved through these services rather than the mappers, so whatever rules they
	 * apply to a line or station also hold on import.
	 */
	@Autowired
	private SampleLineService sLine;
	@Autowired
	private SampleStationService sStation;

	/**
	 * @title 数据集编辑：航次及字典名称按编号填写（old_dataset_id 未使用）
	 */
	public SampleDataset editDataset(SampleDataset dataset, Integer old_dataset_id, FrameOptr optr) {
		FrameAssertHelper.isNotEmpty(dataset.getDataset_name(), "数据集名称不允许为空！");
		FrameAssertHelper.isNotNull(dataset.getVoyage_id(), "所属航次不允许为空！");
		// The voyage name is copied from the voyage record onto the dataset, so a voyage_name sent
		// by the caller is always overwritten.
		VoyageReg voyage = mVoyage.find(dataset.getVoyage_id());
		FrameAssertHelper.isNotNull(voyage, "未找到指定航次，请检查！");
		dataset.setVoyage_name(voyage.getVoyage_name());
		// Each dictionary id is optional; when it is null, the matching type and alias fields are
		// left as the caller set them.
		if (dataset.getPlatform_id() != null) {
			DictPlatform p = mPlatform.find(dataset.getPlatform_id());
			FrameAssertHelper.isNotNull(p, "未找到指定平台类型，请检查！");
			dataset.setPlatform_type(p.getPlatform_name());
			dataset.setPlatform_alias(p.getPlatform_alias());
		}
		if (dataset.getEquipment_id() != null) {
			DictEquipment e = mEquipment.find(dataset.getEquipment_id());
			FrameAssertHelper.isNotNull(e, "未找到指定设备类型，请检查！");
			dataset.setEquipment_type(e.getEquipment_name());
			dataset.setEquipment_alias(e.getEquipment_alias());
		}
		if (dataset.getData_id() != null) {
			DictData d = mData.find(dataset.getData_id());
			FrameAssertHelper.isNotNull(d, "未找到指定数据样品类型，请检查！");
			dataset.setData_type(d.getData_name());
			dataset.setData_alias(d.getData_alias());
		}

		// A null tsy_id means a new row, and only then is create_time stamped, so an update keeps
		// the stored creation time.
		if (dataset.getTsy_id() == null) {
			dataset.setCreate_time(LocalDateTime.now());
			mDataset.insert(dataset);
		} else {
			mDataset.update(dataset);
		}
		return dataset;
	}

	/**
	 * @title 数据样品导入（列顺序见类说明）
	 */
	public void uploadSample(List<List<String>> values, FrameOptr optr) {
		// Rows hold data only, without the header, so index i is sheet row i + 2 in throwError.
		for (int i = 0; i < values.size(); i++) {
			List<String> row = values.get(i);
			// 首列为空时停止导入
			if (row.get(0) == null || row.get(0).trim().length() == 0) {
				break;
			}
			String name = row.get(0).trim();
			String job_type = row.get(6);
			// The job type must match a constant exactly, with no trimming; it is checked on every
			// row, even when the dataset already exists.
			if (!VoyageJobType.Line.equals(job_type) && !VoyageJobType.Station.equals(job_type)) {
				throwError(i, "作业类型[" + job_type + "]应为 测线作业 或 站位作业");
			}

			// With several datasets of the same name, the first returned is reused, and columns 1
			// to 5 of the row are then ignored.
			List<SampleDataset> list = mDataset.selectListByColumn("dataset_name", name);
			SampleDataset dataset = list.size() > 0 ? list.get(0) : null;
			if (dataset == null) {
				dataset = new SampleDataset();
				dataset.setDataset_name(name);
				// An empty voyage name is treated like an unknown one; throwError always throws,
				// so the getTsy_id call below is never reached with null.
				VoyageReg voyage = StringHelper.isEmpty(row.get(1)) ? null : mVoyage.findWithColumn("voyage_name", row.get(1));
				if (voyage == null) {
					throwError(i, "航次[" + row.get(1) + "]不存在");
				}
				dataset.setVoyage_id(voyage.getTsy_id());
				if (StringHelper.hasValue(row.get(2))) {
					// Names are matched exactly, and the first dictionary entry found wins when
					// names repeat.
					List<DictPlatform> ps = mPlatform.selectListByColumn("platform_name", row.get(2));
					if (ps.size() == 0) {
						throwError(i, "平台类型[" + row.get(2) + "]不存在");
					}
					dataset.setPlatform_id(ps.get(0).getTsy_id());
				}
				dataset.setPlatform_name(row.get(3));
				if (StringHelper.hasValue(row.get(4))) {
					List<DictEquipment> es = mEquipment.selectListByColumn("equipment_name", row.get(4));
					if (es.size() == 0) {
						throwError(i, "设备类型[" + row.get(4) + "]不存在");
					}
					dataset.setEquipment_id(es.get(0).getTsy_id());
				}
				if (StringHelper.hasValue(row.get(5))) {
					List<DictData> ds = mData.selectListByColumn("data_name", row.get(5));
					if (ds.size() == 0) {
						throwError(i, "数据样品类型[" + row.get(5) + "]不存在");
					}
					dataset.setData_id(ds.get(0).getTsy_id());
				}
				dataset.setJob_type(job_type);
				// editDataset fills the type names and aliases from the ids just set, and inserts
				// the dataset because it has no tsy_id.
				editDataset(dataset, null, optr);
			}

			// 样品（测线或测站）
			if (StringHelper.hasValue(row.get(7)) || StringHelper.hasValue(row.get(8)) || StringHelper.hasValue(row.get(9)) || StringHelper.hasValue(row.get(10))) {
				// A sample is added only when any of columns 7 to 10 has a value. Its kind follows
				// the stored dataset's job type, not column 6 of this row. The new dataset's
				// tsy_id, set on insert, links the sample.
				if (VoyageJobType.Line.equals(dataset.getJob_type())) {
					SampleLine line = new SampleLine();
					line.setFunding_org(row.get(7));
					line.setSample_tag_name(row.get(8));
					line.setSample_tag_value(row.get(9));
					line.setSample_remark(row.get(10));
					sLine.editLine(dataset.getTsy_id(), line, optr);
				} else {
					SampleStation station = new SampleStation();
					station.setFunding_org(row.get(7));
					station.setSample_tag_name(row.get(8));
					station.setSample_tag_value(row.get(9));
					station.setSample_remark(row.get(10));
					sStation.editStation(dataset.getTsy_id(), station, optr);
				}
			}
		}
	}

	/**
	 * @title 删除数据集：测线（及其轨迹）、测站、潜次轨迹，再删除数据集
	 */
	public void deleteDataset(int dataset_id) {
		// Line tracks are found through their lines, so they must go before the lines are deleted,
		// or their line ids could no longer be looked up.
		for (SampleLine line : mLine.selectListByColumn("dataset_id", dataset_id)) {
			mLineTrack.deleteByColumn("line_id", line.getTsy_id());
		}
		mLine.deleteByColumn("dataset_id", dataset_id);
		mStation.deleteByColumn("dataset_id", dataset_id);
		mTrack.deleteByColumn("dataset_id", dataset_id);
		mDataset.deleteByKey(dataset_id);
	}

	/**
	 * Always throws. For example, index 3 gives the message for row [5].
	 */
	public void throwError(int row, String msg) {
		// 1行标题，行号从1开始：第一条数据为第2行
		throw new BusinessException("数据样品集导入失败->第[" + (row + 2) + "]行:" + msg);
	}
}
