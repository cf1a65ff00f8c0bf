/*
 * Keeps the participating unit dictionary: editUnitSail rejects an empty or duplicate unit_name,
 * then updates the row when tsy_id is set or inserts it with a creation time otherwise, and
 * deleteUnitSail removes a row by key.
 */
package cn.obmetia.idsse.dsds.service.dict;

import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictUnitSailMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictUnitSail;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictUnitSailService
{
	@Autowired
	private DictUnitSailMapper mUnitSail;

	public void editUnitSail(DictUnitSail sail)
	{
		FrameAssertHelper.isNotEmpty(sail.getUnit_name(),"参航单位名称不允许为空！");

		//参航单位名称重名判断
		List<DictUnitSail> list =mUnitSail.selectListByColumn("unit_name",sail.getUnit_name());
		if (sail.getTsy_id()!=null)
		{
			// Subtraction unboxes both ids, and a result of zero means the name belongs to the row
			// being edited; for example, editing row 3 and finding row 3 passes.
			if (list.size()>0 && (list.get(0).getTsy_id()-sail.getTsy_id())!=0)
			{
				throw new BusinessException("参航单位名称【"+sail.getUnit_name()+"】已经存在，请检查！");
			}

			mUnitSail.update(sail);
		}
		else
		{
			FrameAssertHelper.isEmpty(list,"参航单位名称【"+sail.getUnit_name()+"】已经存在，请检查！");
			sail.setCreate_time(LocalDateTime.now());

			mUnitSail.insert(sail);
		}
	}

	public void deleteUnitSail(int sail_id)
	{
		mUnitSail.deleteByKey(sail_id);
	}

}
