/*
 * REST endpoints under dict/equipment for equipment dictionary entries. Paged and full listings
 * read through DictEquipmentMapper, while edit and delete are delegated to DictEquipmentService.
 * Each result is wrapped in Ajax.
 */
package cn.obmetia.idsse.dsds.control.dict;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.DirectionEnum;
import cn.ixvatia.framework.jdbc.provider.builder.OrderBuilder;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictEquipmentMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictEquipment;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.dict.DictEquipmentService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("dict/equipment")
public class DictEquipmentControl extends DSDSControl{

	@Autowired
	private DictEquipmentMapper mEquipment;
	@Autowired
	private DictEquipmentService sEquipment;
	
	@RequestMapping("page.htm")
	public Ajax page(Integer group,Integer limit,Integer start,String query,String order,String type) {
		// Missing order or type defaults to equipment_order DESC, giving highest-order-first
		// sorting when the client sends neither.
		order = StringHelper.hasValue(order)?order:"equipment_order";
		type = StringHelper.hasValue(type)?type:"DESC";
		// Arguments go to the mapper as start then limit, not in the order the request declares
		// them.
		Pageable page = mEquipment.equipmentWithPage(group, start, limit, query, order, type);
		return new Ajax(page);
	}
	
	@RequestMapping("all.htm")
	public Ajax all() {
		// Full unpaged list with the same equipment_order DESC sort as the paged default.
		return new Ajax(mEquipment.allByOrder(OrderBuilder.create().addOrderBy("equipment_order", DirectionEnum.DESC)));
	}
	
	@RequestMapping("edit.htm")
	public Ajax edit(DictEquipment equipment) {
		sEquipment.editEquipment(equipment);
		// The object passed to editEquipment is sent back, carrying whatever the service set on
		// it.
		return new Ajax(equipment);
	}
	
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sEquipment.deleteEquipment(tsy_id);
		// Success is signalled by an empty Ajax after deleteEquipment returns normally.
		return new Ajax();
	}
	
}
