/*
 * Serves HTTP endpoints for a voyage's navigation track, each scoped by voyage_id: paged and full
 * listing ordered by nav_time, a summary of the first and last fix, text-file import through
 * VoyageNavigationService, and text-file export. The export writes one line per record with
 * longitude, latitude and time separated by spaces. VoyageRegMapper is read only to build the
 * export file name.
 */
package cn.obmetia.idsse.dsds.control.voyage;

import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.file.FileHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlCondition;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.WebHelper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageNavigationMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageRegMapper;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageNavigation;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageReg;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.voyage.VoyageNavigationService;

import java.io.File;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("voyage/navigation")
public class VoyageNavigationControl extends DSDSControl{
	
	@Autowired
	private VoyageRegMapper mReg;
	@Autowired
	private VoyageNavigationMapper mNavigation;
	@Autowired
	private VoyageNavigationService sNav;
	
	@RequestMapping("page.htm")
	public Ajax page(int voyage_id,Integer group,Integer limit,Integer start,String query,String order, String type) {
		
		// With no order column given, records sort by nav_time.
		order = StringHelper.hasValue(order)?order:"nav_time";
		
		Pageable page = mNavigation.navigationWithPage(group,start,limit,query,order,type,voyage_id);
		return new Ajax(page);
	}
	
	@RequestMapping("list.htm")
	public Ajax list(int voyage_id) {
		
		return new Ajax(mNavigation.selectListByColumnAndSimpleOrder("voyage_id", voyage_id, OrderBy.of("nav_time")));
	}
	
	@RequestMapping("total.htm")
	public Ajax total(int voyage_id) {
		
		// The summary is read for its min_time and max_time entries; a null summary sends back an
		// empty map with no start or end.
		Map<String,Object> value = mNavigation.totalNavigation(voyage_id);
		
		Map<String,Object> mapReturn = new HashMap<String,Object>();
		if(value==null) {
			return new Ajax(mapReturn);
		}
		
		// Looks up the record whose nav_time equals the earliest time and keeps the first match,
		// so when several share that time only one is returned; the next line does the same for
		// the latest time.
		VoyageNavigation start =  mNavigation.selectList(SqlBuilder.create().addSqlCondition(SqlCondition.of("voyage_id",voyage_id)).addSqlCondition(SqlCondition.of("nav_time",value.get("min_time")))).get(0);
		VoyageNavigation end =  mNavigation.selectList(SqlBuilder.create().addSqlCondition(SqlCondition.of("voyage_id",voyage_id)).addSqlCondition(SqlCondition.of("nav_time",value.get("max_time")))).get(0);
		
		mapReturn.put("start" , start);
		mapReturn.put("end" , end);
		return new Ajax(mapReturn);
	}
	
	@CrossOrigin
	@RequestMapping("upload.htm")
	public Ajax upload(int voyage_id,MultipartFile file) {
				
		File f = FileHelper.fromUpload(file);
		// The whole file is held in memory as lines, so the temporary copy can be deleted before
		// the service parses them.
		List<String> array = FileHelper.readFileAsArray(f);
		f.delete();
		// The original file name goes to the service along with the lines and the operator, and is
		// echoed back to the client on success.
		List<VoyageNavigation> list = sNav.uploadNavigation(voyage_id, array,file.getOriginalFilename(), this.getFrameOptr());
		// An empty result raises a business error whose message notes that identical records are
		// ignored.
		if(list.size()==0) {
			throw new BusinessException("未找到有效的导航记录(已忽略相同的记录)！");
		}
		return new Ajax(file.getOriginalFilename());
	}
	
	@RequestMapping("download.htm")
	public void download(int voyage_id) {
		
		VoyageReg voyage = mReg.find(voyage_id);
		
		List<VoyageNavigation> array = mNavigation.selectListByColumnAndSimpleOrder("voyage_id", voyage_id, OrderBy.of("nav_time"));
		
		List<String> values = new ArrayList<String>();
		for (VoyageNavigation nav : array) {
			// Spaces in the formatted time become '-', so the time stays a single space-separated
			// field after longitude and latitude.
			values.add(nav.getNav_lon()+" "+nav.getNav_lat()+" "+LocalDateHelper.format(nav.getNav_time()).replace(" ", "-"));
		}
		
		File tmpFile = FileHelper.createTempFile();
		FileHelper.writeArray(tmpFile, values);
		
		// MMdd renders only the month and day as four digits, so the file name takes the form
		// name_MMdd-MMdd.txt from the voyage's start and end dates.
		DateTimeFormatter ft = DateTimeFormatter.ofPattern("MMdd");
		WebHelper.downloadFile(tmpFile, voyage.getVoyage_name()+"_"+voyage.getVoyage_start_date().format(ft)+"-"+voyage.getVoyage_end_date().format(ft)+".txt", true);
	}
	
}
