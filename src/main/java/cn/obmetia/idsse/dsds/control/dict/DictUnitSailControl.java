/*
 * REST endpoints under dict/unit/sail for sail unit entries: a paged search through
 * DictUnitSailMapper, plus edit and delete through DictUnitSailService. Unlike the other
 * dictionary controllers shown, there is no unpaged listing here.
 */
package cn.obmetia.idsse.dsds.control.dict;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictUnitSailMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictUnitSail;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.dict.DictUnitSailService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("dict/unit/sail")
public class DictUnitSailControl extends DSDSControl{

	@Autowired
	private DictUnitSailMapper mUnitSail;
	@Autowired
	private DictUnitSailService sUnitSail;
	
	@RequestMapping("page.htm")
	public Ajax page(Integer group,Integer limit,Integer start,String query,String order,String type) {
		// Only order gets a default (unit_name); type is passed on as received, even when empty,
		// and sailWithPage decides how that sorts.
		order = StringHelper.hasValue(order)?order:"unit_name";
		// start is passed before limit, swapping the request parameter order.
		Pageable page = mUnitSail.sailWithPage(group, start, limit, query, order, type);
		return new Ajax(page);
	}
	
	@RequestMapping("edit.htm")
	public Ajax edit(DictUnitSail sail) {
		sUnitSail.editUnitSail(sail);
		// The edited object itself is returned after editUnitSail has run.
		return new Ajax(sail);
	}
	
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sUnitSail.deleteUnitSail(tsy_id);
		// Returns an empty Ajax once deleteUnitSail completes without throwing.
		return new Ajax();
	}
	
}
