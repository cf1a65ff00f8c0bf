/*
 * REST endpoints under dict/platform for platform dictionary entries. Listing reads go straight to
 * DictPlatformMapper, and edit and delete go through DictPlatformService. Each response is an Ajax
 * wrapper.
 */
package cn.obmetia.idsse.dsds.control.dict;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.DirectionEnum;
import cn.ixvatia.framework.jdbc.provider.builder.OrderBuilder;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictPlatformMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictPlatform;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.dict.DictPlatformService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("dict/platform")
public class DictPlatformControl extends DSDSControl{

	@Autowired
	private DictPlatformMapper mPlatform;
	@Autowired
	private DictPlatformService sPlatform;
	
	@RequestMapping("page.htm")
	public Ajax page(Integer group,Integer limit,Integer start,String query,String order,String type) {
		// Blank order or type becomes platform_order DESC, so an unsorted request lists the
		// highest platform_order first.
		order = StringHelper.hasValue(order)?order:"platform_order";
		type = StringHelper.hasValue(type)?type:"DESC";
		// The mapper expects start before limit, the opposite of this method's parameter order.
		Pageable page = mPlatform.platformWithPage(group, start, limit, query, order, type);
		return new Ajax(page);
	}
	
	@RequestMapping("all.htm")
	public Ajax all() {
		// Returns all platforms unpaged, sorted platform_order DESC to match the paged default.
		return new Ajax(mPlatform.allByOrder(OrderBuilder.create().addOrderBy("platform_order", DirectionEnum.DESC)));
	}
	
	@RequestMapping("edit.htm")
	public Ajax edit(DictPlatform platform) {
		sPlatform.editPlatform(platform);
		// Echoes the same object given to editPlatform, including any fields the service changed.
		return new Ajax(platform);
	}
	
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sPlatform.deletePlatform(tsy_id);
		// An empty Ajax means deletePlatform finished without an exception.
		return new Ajax();
	}
	
}
