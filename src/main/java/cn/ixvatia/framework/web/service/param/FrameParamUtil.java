/*
 * Loads every parameter row, ordered by name, into static state and copies the values into static
 * fields of several configuration classes via BeanHelper.setStaticFields. Reloads are serialized
 * on the class lock, and LoadParamTime records when the last full reload finished.
 */
package cn.ixvatia.framework.web.service.param;

import cn.ixvatia.data.mapper.frame.param.FrameParamMapper;
import cn.ixvatia.data.model.frame.param.FrameParam;
import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.helper.lang.BeanHelper;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.OrderBuilder;
import cn.ixvatia.framework.web.core.WebAppParamerter;
import cn.ixvatia.framework.web.helper.FrameParamHelper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class FrameParamUtil {

	// 重新加载参数的时间
	public static LocalDateTime LoadParamTime = LocalDateTime.now();

	public static Map<String, String> GobalParamMap = new HashMap<String, String>();

	public static List<FrameParam> FrameParamArray = new ArrayList<FrameParam>();

	private FrameParamUtil() {
	}

	/**
	 * Resolves the extra target class from the name in AppParamerter.AppParamHelper; if loading
	 * fails, the exception is dropped and the reload runs without it.
	 */
	public static void ReloadFrameParams() {
		Class<?> clazz = null;
		try {
			clazz = Class.forName(AppParamerter.AppParamHelper);
		} catch (Exception e1) {
		}

		ReloadFrameParams(clazz);
	}

	public static void ReloadFrameParams(Class<?> clazz) {
		synchronized (FrameParamUtil.class) {
			Map<String, String> appConfigMap = new HashMap<>();

			// A failed query keeps the parameters loaded before and reaches the caller.
			FrameParamArray = SpringHelper.getBean(FrameParamMapper.class)
					.allByOrder(OrderBuilder.create().addOrderBy("param_name"));
			// Names and values are trimmed and a null value becomes an empty string, so " 30 " is
			// stored as "30".
			for (FrameParam t : FrameParamArray)
				appConfigMap.put(t.getParam_name().trim(),
						t.getParam_value() == null ? "" : t.getParam_value().trim());

			// A new map replaces the old one instead of being filled in place, so code holding the
			// previous reference keeps a complete older snapshot.
			GobalParamMap = appConfigMap;
			// 反射更改当前类的配置参数
			BeanHelper.setStaticFields(AppParamerter.class, appConfigMap);
			BeanHelper.setStaticFields(WebAppParamerter.class, appConfigMap);
			BeanHelper.setStaticFields(FrameParamHelper.class, appConfigMap);
			// 描述参数加载的时间
			LoadParamTime = LocalDateTime.now();

			if (clazz != null) {
				try {
					// Failures here are only logged, while an exception from the three fixed
					// targets above skips the LoadParamTime update and reaches the caller.
					BeanHelper.setStaticFields(clazz, appConfigMap);
				} catch (Exception e) {
					LogHelper.error(e);
				}
			}
		}
	}
}
