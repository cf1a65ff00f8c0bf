/*
 * Serves HTTP endpoints for voyage registrations: paged listing, edit and delete through
 * VoyageRegService, and an info lookup by voyage name. The info endpoint puts the voyage, three
 * grouped counts over sample_dataset and the voyage's member list into one response, which is why
 * this controller also holds the member mapper.
 */
package cn.obmetia.idsse.dsds.control.voyage;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageMemberMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageRegMapper;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageReg;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.voyage.VoyageRegService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("voyage/reg")
public class VoyageRegControl extends DSDSControl{
	
	@Autowired
	private VoyageRegMapper mVoyage;
	@Autowired
	private VoyageRegService sVoyage;
	
	@Autowired
	private VoyageMemberMapper mMember;
	
	@RequestMapping("page.htm")
	public Ajax page(Integer group,Integer limit,Integer start,String query,String order, String type) {
		
		// With no sort given, voyages sort by voyage_end_date descending, so the most recently
		// ended come first.
		order = StringHelper.hasValue(order)?order:"voyage_end_date";
		type = StringHelper.hasValue(type)?type:"DESC";
		
		Pageable page = mVoyage.voyageWithPage(group,start,limit,query,order,type);
		return new Ajax(page);
	}
	
	@RequestMapping("edit.htm")
	public Ajax edit(VoyageReg voyage) {
		
		sVoyage.editVoyage(voyage, this.getFrameOptr());
		// The same object passed to editVoyage is returned to the client.
		return new Ajax(voyage);
	}
	
	@RequestMapping("info.htm")
	public Ajax info(String voyage_name) {
		
		VoyageReg voyage = mVoyage.findWithColumn("voyage_name", voyage_name);
		// An unknown name stops here with the assertion's message before any count query runs.
		FrameAssertHelper.isNotNull(voyage, "未找到指定航次，请检查！");
		
		Map<String, Object> mapReturn = new HashMap<String, Object>();
		mapReturn.put("voyage", voyage);
		
		// Counts sample datasets per platform for this voyage; the voyage id is bound as a query
		// parameter and the largest groups come first.
		String sql = "select platform_type,platform_alias,platform_name,count(1) platform_total from sample_dataset where voyage_id=? group by platform_type,platform_alias,platform_name order by count(1) desc";
		
		mapReturn.put("PlatformArray",mVoyage.selectListMapBySql(sql,new Object[] {voyage.getTsy_id()}));
		
		// The same kind of count, grouped by equipment type and alias instead of platform.
		sql = "select equipment_type,equipment_alias,count(1) equipment_total from sample_dataset where voyage_id=? group by equipment_type,equipment_alias order by count(1) desc";
		
		mapReturn.put("EquipmentArray",mVoyage.selectListMapBySql(sql,new Object[] {voyage.getTsy_id()}));
		
		// Finest grouping: one row per distinct combination of dataset, platform, equipment, data
		// type and job type, with its count as data_total.
		sql = "select dataset_name,platform_type,platform_alias,equipment_type,equipment_alias,count(1) data_total,data_type,data_alias,job_type from sample_dataset where voyage_id=? group by platform_type,platform_alias,equipment_type,equipment_alias,dataset_name,data_type,data_alias,job_type order by count(1) desc";
		
		mapReturn.put("DatasetArray",mVoyage.selectListMapBySql(sql,new Object[] {voyage.getTsy_id()}));
		
		// Members are matched on the voyage's tsy_id, the same key bound as voyage_id in the
		// queries above.
		mapReturn.put("MemberArray",mMember.selectListByColumnAndSimpleOrder("voyage_id", voyage.getTsy_id(), OrderBy.of("tsy_id")));
		
		Ajax ajax = new Ajax();
		// The result goes in through setMap instead of the constructor the other endpoints use.
		ajax.setMap(mapReturn);
		return ajax;
	}
	
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		
		sVoyage.deleteVoyage(tsy_id);
		return new Ajax();
	}

}
