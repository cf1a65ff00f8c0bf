/*
 * Spring REST endpoints under dict/data for dictionary data records. Paged search and the full
 * listing read straight through DictDataMapper, while edit and delete go through DictDataService.
 * Every endpoint wraps its result in an Ajax object.
 */
package cn.obmetia.idsse.dsds.control.dict;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.DirectionEnum;
import cn.ixvatia.framework.jdbc.provider.builder.OrderBuilder;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictDataMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictData;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.dict.DictDataService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("dict/data")
public class DictDataControl extends DSDSControl {

	@Autowired
	private DictDataMapper mData;
	
	@Autowired
	private DictDataService sData;
	
	/**
	 * 分页查询
	 * @param group
	 * @param limit
	 * @param start
	 * @param query
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping("page.htm")
	public Ajax page(Integer group,Integer limit,Integer start,String query,String order,String type) {
		// A null or blank order falls back to data_order, and a blank type falls back to DESC, so
		// a bare request sorts by highest data_order first.
		order = StringHelper.hasValue(order)?order:"data_order";
		type = StringHelper.hasValue(type)?type:"DESC";
		// The mapper takes start before limit, the reverse of this method's own parameter order.
		Pageable page = mData.dataWithPage(group, start, limit, query, order, type);
		return new Ajax(page);
	}
	
	@RequestMapping("all.htm")
	public Ajax all() {
		// Unpaged list of every record, using the same data_order DESC sort as the paged default.
		return new Ajax(mData.allByOrder(OrderBuilder.create().addOrderBy("data_order", DirectionEnum.DESC)));
	}
	
	@RequestMapping("edit.htm")
	public Ajax edit(DictData data) {
		sData.editData(data);
		// Returns the same object that was handed to the service, so any changes editData made to
		// it reach the caller.
		return new Ajax(data);
	}
	
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sData.deleteData(tsy_id);
		// An empty Ajax is returned only once deleteData has come back without throwing.
		return new Ajax();
	}

}
