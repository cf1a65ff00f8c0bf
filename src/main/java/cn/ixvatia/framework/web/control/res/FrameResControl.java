/*
 * Serves the resource admin endpoints under frame/res/. Paging builds its SQL through
 * SqlBuilderHelper, and listing reads from FrameResMapper. The edit endpoint decides between
 * insert and update by whether the bound record already has an id.
 */
package cn.ixvatia.framework.web.control.res;

import cn.ixvatia.data.mapper.frame.res.FrameResMapper;
import cn.ixvatia.data.model.frame.res.FrameRes;
import cn.ixvatia.framework.jdbc.provider.SqlBuilderHelper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.FrameControl;
import cn.ixvatia.framework.web.service.res.FrameResService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/res/")
public class FrameResControl extends FrameControl{
	@Autowired private FrameResMapper mRes;
	@Autowired private FrameResService sRes;
	//分页查询系统资源列表
	@RequestMapping("page.htm")
	public Ajax page(String query,Integer group,Integer start,Integer limit,String order,String type){
		// A blank order falls back to sorting by the tsy_id key.
		order=StringUtils.hasText(order)?order:"tsy_id";
		// res_name is passed to the helper as the column that the search text is applied to,
		// together with the order column and type.
		Pageable page=mRes.pageRecord(group, start,limit,SqlBuilderHelper.makePageSqlBuilder(query, order, type,"res_name"));
		return new Ajax(page);
	}
	//删除资源权限
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id){
		sRes.deleteRes(tsy_id);
		return new Ajax();
	}
	//新增/变更资源
	@RequestMapping("edit.htm")
	public Ajax edit(FrameRes res){
		// A request without tsy_id binds it as null and creates a new resource. Any present id,
		// e.g. 5, updates that record instead.
		if(res.getTsy_id()==null){
			sRes.addRes(res);
		}else{
			sRes.editRes(res);
		}
		// The reply echoes the bound record, including any id that addRes assigns to it in place.
		return new Ajax(res);
	}
	
	@RequestMapping("all.htm")
	public Ajax all(){
		return new Ajax(mRes.allByColumn("tsy_id"));
	}
	
}
