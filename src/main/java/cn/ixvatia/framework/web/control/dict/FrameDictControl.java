/*
 * REST endpoints under frame/dict/ that manage dictionary names and their entries. Name records
 * are paged and listed through FrameDictNameMapper, entries are listed through FrameDictMapper,
 * and changes go through FrameDictService. save takes a whole entry list as JSON for one
 * dictionary name. reload calls FrameDictUtil.instance with true; this is the same singleton whose
 * array the operator init endpoint returns.
 */
package cn.ixvatia.framework.web.control.dict;

import cn.ixvatia.data.mapper.frame.dict.FrameDictMapper;
import cn.ixvatia.data.mapper.frame.dict.FrameDictNameMapper;
import cn.ixvatia.data.model.frame.dict.FrameDict;
import cn.ixvatia.data.model.frame.dict.FrameDictName;
import cn.ixvatia.framework.helper.lang.GsonHelper;
import cn.ixvatia.framework.jdbc.provider.SqlBuilderHelper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.FrameControl;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.service.dict.FrameDictService;
import cn.ixvatia.framework.web.service.dict.FrameDictUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/dict/")
public class FrameDictControl extends FrameControl {

	@Autowired
	private FrameDictNameMapper mDictName;

	@Autowired
	private FrameDictMapper mDict;

	@Autowired
	private FrameDictService sDict;

	@RequestMapping("name/page.htm")
	public Ajax pageName(String query, Integer group, Integer start,
                         Integer limit, String order, String type) {
		// A blank order defaults to dict_name, and the builder gets both dict_name and dict_desc
		// as column arguments.
		order = StringUtils.hasText(order)?order:"dict_name";
		Pageable page = mDictName.pageRecord(group , start, limit, SqlBuilderHelper
				.makePageSqlBuilder(query, order, type, "dict_name",
						"dict_desc"));
		return new Ajax(page);
	}

	@RequestMapping("name/delete.htm")
	public Ajax deleteName(String dict_name) {
		sDict.deleteDictName(dict_name);
		return new Ajax();
	}

	@RequestMapping("name/edit.htm")
	public Ajax editName(FrameDictName dict) {
		sDict.editDictName(dict);
		return new Ajax(dict);
	}

	@RequestMapping("name/all.htm")
	public Ajax all() {
		List<FrameDictName> dictName = mDictName.allByColumn("dict_name");
		return new Ajax(dictName);
	}

	@RequestMapping("list.htm")
	public Ajax list(String dict_name) {
		// Entries are selected where dict_name matches the given name and are ordered by
		// dict_order.
		List<FrameDict> dictArray = mDict.selectList(SqlBuilderHelper.makeSqlBuilder("dict_name", dict_name, "dict_order"));
		return new Ajax(dictArray);
	}
	
	@RequestMapping("save.htm")
	public Ajax save(String dict_name,String json_value) {
		List<FrameDict> dictArray = null;
		// Any parse failure, whatever its cause, becomes one BusinessException with a fixed
		// message, so the client never sees the underlying exception.
		try{dictArray = GsonHelper.fromJson(json_value, FrameDict.class);
		}catch(Exception e){
			throw new BusinessException("字典数据格式错误，请检查！");
		}
		// A null result from the parser skips saveDict entirely but still returns an empty success
		// response.
		if(dictArray != null){
			sDict.saveDict(dict_name, dictArray);
		}
		return new Ajax();
	}
	
	@RequestMapping("reload.htm")
	public Ajax reload() {
		FrameDictUtil.instance(true);
		return new Ajax();
	}
}
