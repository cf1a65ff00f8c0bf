/*
 * Serves the sample-station endpoints under sample/station. Paging, listing by dataset and lookup
 * read through the mapper, while edit and delete go through the service; edit also passes the
 * current operator from getFrameOptr.
 */
package cn.obmetia.idsse.dsds.control.sample;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.SqlBuilderHelper;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleStationMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleStation;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.sample.SampleStationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 样品站点参数编辑控制类
 */
@RestController
@RequestMapping("sample/station")
public class SampleStationControl extends DSDSControl {

	@Autowired
	private SampleStationMapper mStation;
	/**
	 * Edit and delete go through this service rather than straight to the mapper.
	 */
	@Autowired
	private SampleStationService sStation;

	/**
	 * 样品分页列表
	 */
	@RequestMapping("page.htm")
	public Ajax page(Integer group, Integer limit, Integer start, String query, String order, String type) {
		// Blank or missing sort settings fall back to newest first, e.g. order=null and type=null
		// give create_time DESC.
		order = StringHelper.hasValue(order) ? order : "create_time";
		type = StringHelper.hasValue(type) ? type : "DESC";

		// Column names passed to makePageSqlBuilder together with the query text and sort
		// settings.
		String[] likeStrs = {"sample_name", "funding_org", "sample_tag_name", "sample_tag_value", "sample_remark"};
		Pageable page = mStation.pageRecord(group, start, limit, SqlBuilderHelper.makePageSqlBuilder(query, order, type, likeStrs));
		return new Ajax(page);
	}

	/**
	 * 根据DataSetID查询samples
	 */
	@RequestMapping("list.htm")
	public Ajax list(int dataset_id, String order, String type) {
		// Same newest-first default as page, tested here with isEmpty rather than hasValue.
		order = StringHelper.isEmpty(order) ? "create_time" : order;
		type = StringHelper.isEmpty(type) ? "DESC" : type;
		return new Ajax(mStation.selectListByColumnAndSimpleOrder("dataset_id", dataset_id, OrderBy.of(order, type)));
	}

	/**
	 * 添加样品
	 */
	@RequestMapping("edit.htm")
	public Ajax edit(int dataset_id, SampleStation station) {
		// The response echoes the same station object after the service call, so any field the
		// service sets on it is returned too.
		sStation.editStation(dataset_id, station, getFrameOptr());
		return new Ajax(station);
	}

	/**
	 * 获取样品信息
	 */
	@RequestMapping("find.htm")
	public Ajax find(int tsy_id) {
		return new Ajax(mStation.find(tsy_id));
	}

	/**
	 * 删除
	 */
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sStation.deleteStation(tsy_id);
		return new Ajax();
	}

}
