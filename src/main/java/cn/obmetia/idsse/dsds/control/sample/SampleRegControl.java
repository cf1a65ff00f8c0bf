/*
 * Serves HTTP endpoints under sample/reg for the sample catalogue, shared by station and line
 * samples. Listing goes straight to SampleRegMapper, creating, editing and deleting go through
 * SampleRegService, and child lines or stations are found by sample_id through their own mappers.
 * The upload endpoint reads a spreadsheet and rejects it when no rows come back.
 */
package cn.obmetia.idsse.dsds.control.sample;

import cn.ixvatia.framework.helper.excel.ExcelReaderHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleRegMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleStationMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLine;
import cn.obmetia.data.idsse.dsds.model.sample.SampleReg;
import cn.obmetia.data.idsse.dsds.model.sample.SampleStation;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.sample.SampleRegService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 数据样品目录编辑控制类（站点样品和走航样品通用）
 */
@RestController
@RequestMapping("sample/reg")
public class SampleRegControl extends DSDSControl {

	@Autowired
	private SampleRegMapper mSample;

	@Autowired
	private SampleLineMapper mLine;
	@Autowired
	private SampleStationMapper mStation;
	@Autowired
	private SampleRegService sSample;

	/**
	 * 样品分页列表
	 */
	@RequestMapping("page.htm")
	public Ajax page(Integer group, Integer limit, Integer start, String query, String order, String type) {
		// A missing or empty order falls back to create_time and type to DESC; for example, order
		// null and type "" sort newest first by creation time.
		order = StringHelper.hasValue(order) ? order : "create_time";
		type = StringHelper.hasValue(type) ? type : "DESC";

		// The mapper takes start before limit, while this method receives limit before start, so
		// the arguments are reordered here.
		Pageable page = mSample.sampleWithPage(group, start, limit, query, order, type);
		return new Ajax(page);
	}

	/**
	 * 新增-编辑样品
	 */
	@RequestMapping("edit.htm")
	public Ajax edit(SampleReg sample, SampleStation satation, SampleLine line) {
		// Spring binds the same request parameters into all three objects by property name, so
		// shared names such as tsy_id or sample_id fill each of them; the service receives the
		// current operator alongside.
		sSample.editSample(sample, satation, line, getFrameOptr());
		// Returns the same SampleReg instance passed to the service, so any values the service
		// sets on it appear in the response.
		return new Ajax(sample);
	}

	@RequestMapping("line/find.htm")
	public Ajax findLine(int sample_id) {
		// sample_id is a primitive int, so a request without it fails binding instead of passing
		// null.
		return new Ajax(mLine.findWithColumn("sample_id", sample_id));
	}

	@RequestMapping("station/find.htm")
	public Ajax findStation(int sample_id) {
		return new Ajax(mStation.findWithColumn("sample_id", sample_id));
	}

	/**
	 * 删除
	 */
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sSample.deleteSample(tsy_id);
		return new Ajax();
	}

	/**
	 * 上传批量文件
	 */
	@CrossOrigin
	@RequestMapping("upload.htm")
	public Ajax upload(MultipartFile file) {
		List<List<String>> values = ExcelReaderHelper.readSheet(file, 2, 32);

		// Both a null and an empty result raise a BusinessException, so callers see one message
		// for an unreadable file and for a file with no rows.
		if (values == null || values.size() == 0) {
			throw new BusinessException("导入的文件中无有效数据，请检查！");
		}
		return new Ajax();
	}
}
