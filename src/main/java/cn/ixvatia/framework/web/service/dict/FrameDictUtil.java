package cn.ixvatia.framework.web.service.dict;

import cn.ixvatia.data.mapper.frame.dict.FrameDictMapper;
import cn.ixvatia.data.model.frame.dict.FrameDict;
import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.OrderBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static cache of all dictionary entries. Call instance(true) to reload after the table changes.
 */
public class FrameDictUtil {
	private static Map<String,List<FrameDict>> mapConfig = null;
	private static Map<String,FrameDict> mapValueConfig = null;
	private static List<FrameDict> arrayDict = null;
	private static volatile FrameDictUtil util = null;

	private FrameDictUtil() {
	}

	public static FrameDictUtil instance() {
		return instance(false);
	}

	public static FrameDictUtil instance(boolean refresh) {
		// With refresh=true the cache is always rebuilt. Both maps are filled in locals and
		// swapped in at the end, so readers see either the old maps or the new ones; util is set
		// only after them, so no caller gets it before the first load is complete.
		if (util == null || refresh) {
			synchronized (FrameDictUtil.class) {
				if (util == null || refresh) {
					Map<String,List<FrameDict>> tempmapConfig = new HashMap<String,List<FrameDict>>();
					Map<String,FrameDict> tempmapValueConfig = new HashMap<String,FrameDict>();
					// Sorting by dict_name, then dict_order, keeps each per-name list in
					// dict_order.
					arrayDict = SpringHelper.getBean(FrameDictMapper.class).allByOrder(OrderBuilder.create().addOrderBy("dict_name").addOrderBy("dict_order"));
					for(FrameDict fd : arrayDict){
						// The key joins name and value, e.g. "sex" and "1" give "sex_1".
						tempmapValueConfig.put(fd.getDict_name()+"_"+fd.getDict_value(), fd);
						if(!tempmapConfig.containsKey(fd.getDict_name())){
							tempmapConfig.put(fd.getDict_name(), new ArrayList<FrameDict>());
						}
						tempmapConfig.get(fd.getDict_name()).add(fd);
					}
					mapConfig = tempmapConfig;
					mapValueConfig = tempmapValueConfig;
					util = new FrameDictUtil();
				}
			}
		}
		return util;
	}

	public List<FrameDict> getFrameDict(String dictName) {
		if(mapConfig.containsKey(dictName)){
			return mapConfig.get(dictName);
		}
		// An unknown name gives a new empty list rather than null.
		return new ArrayList<FrameDict>();
	}
	public FrameDict getFrameDict(String dictName,String dictValue) {
		if(mapValueConfig.containsKey(dictName+"_"+dictValue)){
			return mapValueConfig.get(dictName+"_"+dictValue);
		}
		return null;
	}

	public String getFrameDictText(String dictName, String dictValue) {
		FrameDict fd = getFrameDict(dictName,dictValue);
		if(fd != null){
			return fd.getDict_text();
		}
		return null;
	}

	public List<FrameDict> getArrayDict() {
		return arrayDict;
	}
}
