/*
 * Searches voyages or sample datasets for the section search workspace. A where fragment is chosen
 * by search_type and appended to one of two fixed SQL texts chosen by return_type. The result is
 * paged through the voyage mapper. An unrecognised search_type leaves the fragment empty, so no
 * extra filter is applied.
 */
package cn.obmetia.idsse.dsds.control.search;

import cn.ixvatia.framework.helper.lang.CollectionHelper;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.AjaxControl;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageRegMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  深海数据查询控制类
 */
@RestController
@RequestMapping("search")
public class DSDSSearchControl extends AjaxControl {

	@Autowired
	private VoyageRegMapper mVoyage;

	/**
	 * 断面检索工作区搜索
	 */
	@RequestMapping("page.htm")
	public Ajax page(Integer group, Integer limit, Integer start, //分页参数
					 String search_type, String order, String type,//搜索参数
					 String return_type, String search_value, //返回类型，搜索值
					 Integer[] ids
	) {
		// 转义反斜杠和单引号，防止拼接SQL时被注入
		String value = search_value == null ? null : search_value.replace("\\", "\\\\").replace("'", "''");
		// For the voyage name, platform type, equipment type and data sample type searches, a
		// non-empty ids array filters by id and the search text is ignored. Platform name and
		// voyage officer always match on the text.
		String where = "";
		if ("航次名称".equals(search_type)) {
			// e.g. ids {3,7} gives " and voyage_id in(3,7) ".
			if (ids != null && ids.length >= 1) {
				where = " and voyage_id in(" + CollectionHelper.join(ids, ",") + ") ";
			} else {
				where = " and t.voyage_name like concat('%','" + value + "','%') ";
			}
		} else if ("平台类型".equals(search_type)) {
			if (ids != null && ids.length >= 1) {
				where = " and platform_id in(" + CollectionHelper.join(ids, ",") + ") ";
			} else {
				where = " and (platform_type like concat('%','" + value + "','%') or platform_alias like concat('%','" + value + "','%')) ";
			}
		} else if ("平台名称".equals(search_type)) {
			where = " and platform_name like concat('%','" + value + "','%') ";
		} else if ("设备类型".equals(search_type)) {
			if (ids != null && ids.length >= 1) {
				where = " and equipment_id in(" + CollectionHelper.join(ids, ",") + ") ";
			} else {
				where = " and (equipment_type like concat('%','" + value + "','%') or equipment_alias like concat('%','" + value + "','%')) ";
			}
		} else if ("数据样品类型".equals(search_type)) {
			if (ids != null && ids.length >= 1) {
				where = " and data_id in(" + CollectionHelper.join(ids, ",") + ") ";
			} else {
				where = " and (data_type like concat('%','" + value + "','%') or data_alias like concat('%','" + value + "','%')) ";
			}
		} else if ("航次首席".equals(search_type)) {
			where = " and voyage_officer like concat('%','" + value + "','%') ";
		}
		// Sample dataset results carry file_total, taken from per-dataset row counts of
		// sample_line and sample_station joined on dataset_id.
		if ("数据样品集".equals(return_type)) {
			String sql = "select t.* from (select file_total,d.* from sample_dataset d " +
					"	left join (" +
					"	select dataset_id,count(1) file_total from sample_line group by dataset_id " +
					"	union select dataset_id,count(1) file_total from sample_station group by dataset_id " +
					"	) l" +
					"	on d.tsy_id=l.dataset_id" +
					") t,voyage_reg y " +
					"where y.tsy_id=t.voyage_id " + where + " order by t.create_time desc";
			// Both branches page with the same group, start and limit.
			return new Ajax(mVoyage.pageRecordBySql(group, start, limit, sql));
		}else{
			// Any other return_type returns the voyages that own at least one matching sample
			// dataset, newest first.
			String sql="select t.* from voyage_reg t where tsy_id in (" +
					"select distinct t.voyage_id from sample_dataset t,voyage_reg y where y.tsy_id=t.voyage_id  "+
					 where+
					") order by t.create_time desc";
			return new Ajax(mVoyage.pageRecordBySql(group, start, limit, sql));
		}
	}
}
