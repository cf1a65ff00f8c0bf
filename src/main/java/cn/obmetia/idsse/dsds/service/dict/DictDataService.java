/*
 * Keeps the data sample type dictionary with unique names: editData updates the row when tsy_id is
 * set and inserts it otherwise, rejecting a name already held by another row, and deleteData
 * removes a row by key.
 */
package cn.obmetia.idsse.dsds.service.dict;

import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictDataMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictData;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictDataService
{
	@Autowired private DictDataMapper mData;

	public void editData(DictData data)
	{
		FrameAssertHelper.isNotEmpty(data.getData_name(),"数据样本类型名称不允许为空！");

		//数据样本类型名称重名判断
		List<DictData> list =mData.selectListByColumn("data_name",data.getData_name());
		if (data.getTsy_id()!=null)
		{
			// Only the first row found is compared; for example, renaming record 5 to a name held
			// by record 7 gives 7 - 5 = 2 and throws.
			if (list.size()>0 && (list.get(0).getTsy_id()-data.getTsy_id())!=0)
			{
				throw new BusinessException("数据样本类型名称【"+data.getData_name()+"】已经存在，请检查！");
			}

			mData.update(data);
		}
		else
		{
			FrameAssertHelper.isEmpty(list,"数据样本类型名称【"+data.getData_name()+"】已经存在，请检查！");
			data.setCreate_time(LocalDateTime.now());

			mData.insert(data);
		}
	}

	public void deleteData(int data_id)
	{
		mData.deleteByKey(data_id);
	}

}
