/*
 * Keeps the sharing unit dictionary: editUnitShare checks that unit_name is non-empty and unused
 * by other rows, then updates an existing row (tsy_id set) or inserts a new one, and
 * deleteUnitShare removes a row by key.
 */
package cn.obmetia.idsse.dsds.service.dict;

import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictUnitShareMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictUnitShare;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictUnitShareService
{
	@Autowired
	private DictUnitShareMapper mUnitShare;

	public void editUnitShare(DictUnitShare share)
	{
		FrameAssertHelper.isNotEmpty(share.getUnit_name(),"共享单位名称不允许为空！");

		//共享单位名称重名判断
		List<DictUnitShare> list =mUnitShare.selectListByColumn("unit_name",share.getUnit_name());
		// The same name lookup serves both branches: an update tolerates a match on its own id,
		// while an insert tolerates no match at all.
		if (share.getTsy_id()!=null)
		{
			if (list.size()>0 && (list.get(0).getTsy_id()-share.getTsy_id())!=0)
			{
				throw new BusinessException("共享单位名称【"+share.getUnit_name()+"】已经存在，请检查！");
			}

			mUnitShare.update(share);
		}
		else
		{
			FrameAssertHelper.isEmpty(list,"共享单位名称【"+share.getUnit_name()+"】已经存在，请检查！");
			share.setCreate_time(LocalDateTime.now());

			mUnitShare.insert(share);
		}
	}

	public void deleteUnitShare(int share_id)
	{
		// Removal goes by key only; the name is not consulted.
		mUnitShare.deleteByKey(share_id);
	}

}
