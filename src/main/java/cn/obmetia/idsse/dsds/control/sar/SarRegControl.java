/*
 * Exposes the collection-task endpoints under sar/reg. Paging reads through the mapper, while
 * edit, delete and the start, complete and cancel state changes are all delegated to the service;
 * edit and every state change also pass the current operator.
 */
package cn.obmetia.idsse.dsds.control.sar;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.obmetia.data.idsse.dsds.mapper.sar.SarRegMapper;
import cn.obmetia.data.idsse.dsds.model.sar.SarReg;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.sar.SarRegService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 雷达数据采集任务编辑控制类
 *
 */
@RestController
@RequestMapping("sar/reg")
public class SarRegControl extends DSDSControl {

	@Autowired
	private SarRegMapper mSar;
	@Autowired
	private SarRegService sSar;

	/**
	 * 雷达数据采集任务列表
	 */
	@RequestMapping("page.htm")
	public Ajax page(Integer group, Integer limit, Integer start, String query, String order, String type) {
		// Missing sort settings default to create_time DESC. Query, order and type then go as
		// given to sarWithPage, not through a page SQL builder.
		order = StringHelper.hasValue(order) ? order : "create_time";
		type = StringHelper.hasValue(type) ? type : "DESC";
		
		Pageable page = mSar.sarWithPage(group, start, limit, query, order, type);
		return new Ajax(page);
	}
	
	/**
	 * 编辑雷达数据采集任务
	 */
	@RequestMapping("edit.htm")
	public Ajax edit(SarReg sar) {
		sSar.editSar(sar, getFrameOptr());
		// Returns the same task object given to the service, so values it sets there come back in
		// the response.
		return new Ajax(sar);
	}
	
	/**
	 * 雷达数据采集任务删除
	 */
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sSar.deleteSar(tsy_id);
		return new Ajax();
	}

	/**
	 * start, complete and cancel differ only in which service call receives the id and operator.
	 */
	@RequestMapping("start.htm")
	public Ajax start(int tsy_id){
		sSar.startSar(tsy_id, getFrameOptr());
		return new Ajax();
	}

	@RequestMapping("complete.htm")
	public Ajax complete(int tsy_id) {
		sSar.completeSar(tsy_id, getFrameOptr());
		return new Ajax();
	}

	@RequestMapping("cancel.htm")
	public Ajax cancel(int tsy_id){
		sSar.cancelSar(tsy_id, getFrameOptr());
		return new Ajax();
	}
	
}
