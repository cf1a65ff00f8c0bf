/*
 * Keeps the platform type dictionary with unique names: editPlatform validates the name, looks up
 * rows with the same platform_name, then updates when tsy_id is set or inserts otherwise;
 * deletePlatform deletes by key.
 */
package cn.obmetia.idsse.dsds.service.dict;

import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictPlatformMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictPlatform;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictPlatformService
{
	@Autowired private DictPlatformMapper mPlatform;

	public void editPlatform(DictPlatform platform)
	{
		FrameAssertHelper.isNotEmpty(platform.getPlatform_name(),"平台类型名称不允许为空！");

		//平台类型名称重名判断
		List<DictPlatform> list =mPlatform.selectListByColumn("platform_name",platform.getPlatform_name());
		if (platform.getTsy_id()!=null)
		{
			if (list.size()>0 && (list.get(0).getTsy_id()-platform.getTsy_id())!=0)
			{
				throw new BusinessException("平台类型名称【"+platform.getPlatform_name()+"】已经存在，请检查！");
			}

			mPlatform.update(platform);
		}
		else
		{
			// A new row has no id to match, so any existing row with this name blocks the insert.
			FrameAssertHelper.isEmpty(list,"平台类型名称【"+platform.getPlatform_name()+"】已经存在，请检查！");
			platform.setCreate_time(LocalDateTime.now());

			mPlatform.insert(platform);
		}
	}

	public void deletePlatform(int platform_id)
	{
		// Deletes by primary key with no existence or reference check here.
		mPlatform.deleteByKey(platform_id);
	}

}
