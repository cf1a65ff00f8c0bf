/*
 * REST endpoints under dict/unit/share for share unit entries: paged search via
 * DictUnitShareMapper, and edit and delete via DictUnitShareService. No unpaged listing is
 * offered.
 */
package cn.obmetia.idsse.dsds.control.dict;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictUnitShareMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictUnitShare;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.dict.DictUnitShareService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("dict/unit/share")
public class DictUnitShareControl extends DSDSControl{

	@Autowired
	private DictUnitShareMapper mUnitShare;
	
	@Autowired
	private DictUnitShareService sUnitShare;
	
	@RequestMapping("page.htm")
	public Ajax page(Integer group,Integer limit,Integer start,String query,String order,String type) {
		// Defaults only the sort column to unit_name; a missing type reaches shareWithPage
		// unchanged, so the mapper's handling decides the direction.
		order = StringHelper.hasValue(order)?order:"unit_name";
		// Mapper order is start, then limit.
		Pageable page = mUnitShare.shareWithPage(group,start,limit,query,order,type);
		return new Ajax(page);
	}
	
	@RequestMapping("edit.htm")
	public Ajax edit(DictUnitShare share) {
		sUnitShare.editUnitShare(share);
		// Returns the object given to editUnitShare, with any changes the service made.
		return new Ajax(share);
	}
	
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sUnitShare.deleteUnitShare(tsy_id);
		// An empty Ajax is returned after deleteUnitShare succeeds.
		return new Ajax();
	}
	
}
