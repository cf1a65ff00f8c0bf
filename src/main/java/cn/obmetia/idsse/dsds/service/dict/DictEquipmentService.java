/*
 * Keeps the equipment type dictionary: editEquipment chooses update or insert by whether tsy_id is
 * set, checking first that no other row holds the same equipment_name, and deleteEquipment removes
 * a row by key.
 */
package cn.obmetia.idsse.dsds.service.dict;

import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.dict.DictEquipmentMapper;
import cn.obmetia.data.idsse.dsds.model.dict.DictEquipment;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictEquipmentService
{
	@Autowired private DictEquipmentMapper mEquipment;

	public void editEquipment(DictEquipment equipment)
	{
		FrameAssertHelper.isNotEmpty(equipment.getEquipment_name(),"设备类型名称不允许为空！");

		//设备类型名称重名判断
		List<DictEquipment> list = mEquipment.selectListByColumn("equipment_name",equipment.getEquipment_name());
		// A non-null tsy_id means the row already exists, so a matching name is allowed as long as
		// it belongs to this same row.
		if (equipment.getTsy_id()!=null)
		{
			if (list.size()>0 && (list.get(0).getTsy_id()-equipment.getTsy_id())!=0)
			{
				throw new BusinessException("设备类型名称【"+equipment.getEquipment_name()+"】已经存在，请检查！");
			}

			mEquipment.update(equipment);
		}
		else
		{
			FrameAssertHelper.isEmpty(list,"设备类型名称【"+equipment.getEquipment_name()+"】已经存在，请检查！");
			// Creation time is stamped only here; the update path leaves create_time as the caller
			// sent it.
			equipment.setCreate_time(LocalDateTime.now());

			mEquipment.insert(equipment);
		}
	}

	public void deleteEquipment(int equipment_id)
	{
		mEquipment.deleteByKey(equipment_id);
	}
}
