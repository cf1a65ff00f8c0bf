/*
 * REST endpoints under sample/line for sample lines belonging to a dataset. Paged search,
 * per-dataset listing and single lookup read through SampleLineMapper. Edit, with the current
 * operator, and delete go through SampleLineService.
 */
package cn.obmetia.idsse.dsds.control.sample;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.SqlBuilderHelper;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLine;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.sample.SampleLineService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("sample/line")
public class SampleLineControl extends DSDSControl{

	@Autowired
	private SampleLineMapper mLine;
	
	@Autowired
	private SampleLineService sLine;
	
	@RequestMapping("page.htm")
	public Ajax page(Integer group,Integer limit,Integer start,String query,String order,String type) {
		order = StringHelper.hasValue(order)?order:"create_time";
		type = StringHelper.hasValue(type)?type:"DESC";
		// Query text, sort column and direction go to SqlBuilderHelper together with these five
		// column names, and the resulting builder drives pageRecord. start is passed before limit.
		Pageable page = mLine.pageRecord(group,start,limit,
				SqlBuilderHelper.makePageSqlBuilder(query,order, type, new String[] {"sample_name","funding_org","sample_tag_name","sample_tag_value","sample_remark"}));
		return new Ajax(page);
	}
	
	@RequestMapping("list.htm")
	public Ajax list(int dataset_id,String order,String type) {
		// Uses the same create_time DESC defaults as page, but tests with isEmpty instead of
		// hasValue.
		if(StringHelper.isEmpty(order))
			order = "create_time";
		if(StringHelper.isEmpty(type))
			type = "DESC";
		// Restricts rows to the given dataset_id and sorts by the requested column and direction.
		return new Ajax(mLine.selectListByColumnAndSimpleOrder("dataset_id",dataset_id, OrderBy.of(order, type)));
	}
	
	@RequestMapping("edit.htm")
	public Ajax edit(int dataset_id,SampleLine line) {
		// dataset_id arrives as its own parameter and is given to the service with the line and
		// the operator. The bound line object is what gets returned.
		sLine.editLine(dataset_id,line,getFrameOptr());
		return new Ajax(line);
	}
	
	@RequestMapping("find.htm")
	public Ajax find(int tsy_id) {
		// Loads one line by its tsy_id.
		return new Ajax(mLine.find(tsy_id));
	}
	
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		sLine.deleteLine(tsy_id);
		return new Ajax();
	}
	
}
