/*
 * Serves the role admin endpoints under frame/role/. Reads such as paging, find, all and the
 * resource listing go straight to FrameRoleMapper. Add, edit, delete and resource grants go
 * through FrameRoleService.
 */
package cn.ixvatia.framework.web.control.role;

import cn.ixvatia.data.mapper.frame.role.FrameRoleMapper;
import cn.ixvatia.data.model.frame.role.FrameRole;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.FrameControl;
import cn.ixvatia.framework.web.service.role.FrameRoleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/role/")
public class FrameRoleControl extends FrameControl{
	@Autowired private FrameRoleMapper mRole;
	@Autowired private FrameRoleService sRole;
	//分页查询系统角色信息
	@RequestMapping("page.htm")
	public Ajax page(Integer optr_id,String query,Integer group,Integer start,Integer limit,String order,String type){
		// A blank order falls back to sorting by tsy_id.
		order=StringUtils.hasText(order)?order:"tsy_id";
		// Unlike the other paging endpoints, the raw query, order and type are handed to a
		// dedicated mapper method, together with optr_id to narrow the roles by operator.
		Pageable page=mRole.roleWithPage(optr_id, group, start, limit, query, order, type);
		return new Ajax(page);
	}
	//添加角色信息
	@RequestMapping("add.htm")
	public Ajax add(FrameRole role){
		sRole.addRole(role);
		// Add replies with the bound role, whereas edit below replies with an empty Ajax.
		return new Ajax(role);
	}
	//变更角色信息
	@RequestMapping("edit.htm")
	public Ajax edit(FrameRole role){
		sRole.editRole(role);
		return new Ajax();
	}
	
	//获取角色信息
	@RequestMapping("find.htm")
	public Ajax find(int tsy_id){
		return new Ajax(mRole.find(tsy_id));
	}
	//删除角色信息
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id){
		sRole.deleteRole(tsy_id);
		return new Ajax();
	}
	//获取所有的角色信息
	@RequestMapping("all.htm")
	public Ajax all(){
		return new Ajax(mRole.allByColumn("tsy_id"));
	}
	//查询某角色的资源分配情况
	@RequestMapping("res/list.htm")
	public Ajax listRes(int role_id){
		// Lists the resource assignments of the given role, as the mapper returns them.
		return new Ajax(mRole.listRoleRes(role_id));
	}
	@RequestMapping("res/grant.htm")
	public Ajax grantRes(int role_id,@RequestParam(value="res_ids",required=false) Integer[] res_ids){
		sRole.grantRole(role_id, res_ids);
		return new Ajax();
	}
	
}
