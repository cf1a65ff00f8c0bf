/*
 * Serves HTTP endpoints for the people on one voyage, each keyed by a voyage_id request parameter:
 * paged and full listing, edit and delete, spreadsheet import and spreadsheet export. Reads go
 * straight to VoyageMemberMapper, while edit, delete and import go through VoyageMemberService.
 * The export reads VoyageRegMapper only to name the file. Listing and export both order members by
 * tsy_id.
 */
package cn.obmetia.idsse.dsds.control.voyage;

import cn.ixvatia.framework.helper.excel.Excel2007Writer;
import cn.ixvatia.framework.helper.excel.ExcelReaderHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageMemberMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageRegMapper;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageMember;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageReg;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.voyage.VoyageMemberService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@SuppressWarnings("unused")
@RestController
@RequestMapping("voyage/member")
public class VoyageMemberControl extends DSDSControl{
	
	@Autowired
	private VoyageRegMapper mReg;
	@Autowired
	private VoyageMemberMapper mMember;
	@Autowired
	private VoyageMemberService sMember;
	
	@RequestMapping("page.htm")
	public Ajax page(int voyage_id,Integer group,Integer limit,Integer start,String query,String order, String type) {
		
		// With no order column from the client, rows sort by tsy_id; type is passed on as given.
		order = StringHelper.hasValue(order)?order:"tsy_id";
		
		Pageable page = mMember.memberWithPage(group,start,limit,query,order,type,voyage_id);
		return new Ajax(page);
	}
	
	@RequestMapping("edit.htm")
	public Ajax edit(VoyageMember member) {
		
		sMember.editMember(member);
		return new Ajax();
	}
	
	
	@RequestMapping("delete.htm")
	public Ajax delete(int member_id) {
		
		sMember.deleteMember(member_id);
		return new Ajax();
	}
	
	@RequestMapping("list.htm")
	public Ajax list(int voyage_id) {
		
		// Returns every member of the voyage at once, ordered by tsy_id, with no paging.
		return new Ajax(mMember.selectListByColumnAndSimpleOrder("voyage_id", voyage_id, OrderBy.of("tsy_id")));
	}
	
	@CrossOrigin
	@RequestMapping("upload.htm")
	public Ajax upload(int voyage_id,MultipartFile file) {
		
		// Sheet rows arrive as lists of cell strings; the service turns them into members and also
		// receives the current operator from getFrameOptr.
		List<List<String>> values = ExcelReaderHelper.readSheet(file, 1, 12);
		List<VoyageMember> list = sMember.uploadMember(voyage_id, values,getFrameOptr());
		// An import that yields no members is reported as a business error rather than as an empty
		// success.
		if(list.size()==0) {
			throw new BusinessException("未找到有效的参航人员记录！");
		}
		return new Ajax();
	}
	
	@RequestMapping("download.htm")
	public void download(int voyage_id) {
		
		VoyageReg voyage = mReg.find(voyage_id);
		
		List<VoyageMember> array = mMember.selectListByColumnAndSimpleOrder("voyage_id", voyage_id, OrderBy.of("tsy_id"));
		
		// Each heading is paired with a column width, and the five headings are added in the same
		// sequence as the five values each row gets below.
		Map<String,Integer> titleMap = Excel2007Writer.createTitleMap("姓名", 20);
		titleMap.put("性别", 8);
		titleMap.put("出生日期",14);
		titleMap.put("单位", 30);
		titleMap.put("岗位职责", 20);
		
		List<List<Object>> values = new ArrayList<List<Object>>();
		for (VoyageMember m : array) {
			List<Object> vs = new ArrayList<Object>();
			vs.add(m.getMember_name());
			vs.add(m.getMember_sex());
			vs.add(m.getMember_birthday());
			vs.add(m.getMember_unit());
			vs.add(m.getMember_dept());
			values.add(vs);
		}
		
		// The file is written to the response, which is why the method returns void; its name is
		// the voyage name plus a fixed suffix.
		Excel2007Writer.downloadAsExcel(this.getResponse(), voyage.getVoyage_name()+"_"+"参航人员名单", values, titleMap);
	}
	
}
