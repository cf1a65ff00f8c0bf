/*
 * Serves the parameter admin endpoints under frame/param/, and every handler wraps its result in
 * an Ajax response. Paging and listing read straight from FrameParamMapper, while edit and delete
 * go through FrameParamService. Reload re-reads the parameters through the static FrameParamUtil,
 * with no bean involved.
 */
package cn.ixvatia.framework.web.control.param;

import cn.ixvatia.data.mapper.frame.param.FrameParamMapper;
import cn.ixvatia.data.model.frame.param.FrameParam;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.FrameControl;
import cn.ixvatia.framework.web.service.param.FrameParamService;
import cn.ixvatia.framework.web.service.param.FrameParamUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/param/")
public class FrameParamControl extends FrameControl{
	@Autowired private FrameParamMapper mParam;
	@Autowired private FrameParamService sParam;
	
	
	@RequestMapping("page.htm")
	public Ajax page(String query,Integer group,Integer start,Integer limit,String order,String type){
		// A missing, empty or whitespace-only order falls back to sorting by param_name, because
		// hasText rejects all three.
		order=StringUtils.hasText(order)?order:"param_name";
		// The search text is matched with LIKE against both param_name and param_desc, and type
		// travels with the order column into addOrderBy.
		Pageable page=mParam.pageRecord(group,start,limit,SqlBuilder.create().withLike(query,new String[] {"param_name","param_desc"}).addOrderBy(order, type));
		return new Ajax(page);
	}
	
	@RequestMapping("delete.htm")
	public Ajax delete(String param_name){
		sParam.deleteParam(param_name);
		return new Ajax();
	}
	
	@RequestMapping("edit.htm")
	public Ajax edit(FrameParam param){
		sParam.editParam(param);
		// The response carries the same param object that was bound from the request, so any field
		// editParam sets on it in place also shows in the reply.
		return new Ajax(param);
	}
	
	@RequestMapping("all.htm")
	public Ajax all(){
		return new Ajax(mParam.allByColumn("param_name"));
	}
	
	@RequestMapping("reload.htm")
	public Ajax reload(){
		// The reload is a static call and does not use the injected service or mapper.
		FrameParamUtil.ReloadFrameParams();
		return new Ajax();
	}
	
}
