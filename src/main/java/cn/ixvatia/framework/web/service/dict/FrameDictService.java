/*
 * Maintains dictionary names and their entries: names are upserted with default flags, deleted
 * together with their entries unless flagged against deletion, and a name's entries are replaced
 * as a whole set.
 */
package cn.ixvatia.framework.web.service.dict;

import cn.ixvatia.data.mapper.frame.dict.FrameDictMapper;
import cn.ixvatia.data.mapper.frame.dict.FrameDictNameMapper;
import cn.ixvatia.data.model.frame.dict.FrameDict;
import cn.ixvatia.data.model.frame.dict.FrameDictName;
import cn.ixvatia.framework.constant.FrameStatus;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FrameDictService {
	@Autowired
	private FrameDictMapper mDict;
	@Autowired
	private FrameDictNameMapper mDictName;

	public void deleteDictName(String dict_name) {
		FrameDictName name = mDictName.find(dict_name);
		if (name == null) {
			return;
		}
		// A modify_flag of InActive marks a name that cannot be deleted; editDictName defaults it
		// to Active.
		if (FrameStatus.InActive.toString().equals(name.getModify_flag())) {
			throw new BusinessException("字典["+name.getDict_name()+"]不允许进行删除操作！");
		}
		mDictName.deleteByKey(dict_name);
		mDict.deleteByColumn("dict_name", dict_name);
	}

	public void editDictName(FrameDictName dict) {
		FrameAssertHelper.isNotEmpty(dict.getDict_name(), "字典名称不允许为空！");
		if (StringHelper.isEmpty(dict.getFrame_flag())) {
			dict.setFrame_flag(FrameStatus.InActive.toString());
		}
		if (StringHelper.isEmpty(dict.getModify_flag())) {
			dict.setModify_flag(FrameStatus.Active.toString());
		}
		// Insert or update is chosen by whether the name already exists.
		FrameDictName tr = mDictName.find(dict.getDict_name());
		if (tr == null) {
			mDictName.insert(dict);
		}else{
			mDictName.update(dict);
		}
	}

	public void saveDict(String dict_name, List<FrameDict> dictArray) {
		// All existing entries go first, so an empty list just clears the name; each entry's
		// dict_name is overwritten with the argument.
		mDict.deleteByColumn("dict_name", dict_name);
		for(FrameDict dict:dictArray){
			dict.setDict_name(dict_name);
			try{
				mDict.insert(dict);
			}catch(Exception e){
				throw new BusinessException("保存失败，请检查！");
			}
		}
	}
}
