/*
 * Starts the framework modules listed for AppParamerter.AppName: each row whose module_status is
 * Active has its class created by name through a no-argument constructor and started, inline or on
 * its own thread per start_thread. Modules whose startModule returns true are recorded in the
 * running list and in the map keyed by module name.
 */
package cn.ixvatia.framework.web.service.module;

import cn.ixvatia.data.mapper.frame.module.FrameModuleMapper;
import cn.ixvatia.data.model.frame.module.FrameModule;
import cn.ixvatia.framework.constant.FrameStatus;
import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.helper.spring.SpringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameModuleHelper {
	// Modules started on their own threads register at the same time, so both are synchronised.
	private static List<FrameModule> RunningFrameModuleArray = Collections.synchronizedList(new ArrayList<FrameModule>());
	private static Map<String,HmeFrameModule> RunningModuleMap = Collections.synchronizedMap(new HashMap<String,HmeFrameModule>());
	public static List<FrameModule> GetRunningFrameModuleArray(){
		return RunningFrameModuleArray;
	}
	public static Map<String,HmeFrameModule> getRunningModuleMap() {
		return RunningModuleMap;
	}
	public static void setRunningModuleMap(
			Map<String,HmeFrameModule> runningModuleMap) {
		RunningModuleMap = runningModuleMap;
	}
	public static void LoadModules(){
		// Only the list is recreated here; the map keeps earlier entries, which a module of the
		// same name overwrites.
		RunningFrameModuleArray = Collections.synchronizedList(new ArrayList<FrameModule>());
		List<FrameModule> moduleArray = SpringHelper.getBean(FrameModuleMapper.class).listModule(AppParamerter.AppName);
		for (final FrameModule module : moduleArray) {
			if(FrameStatus.Active.toString().equals(module.getModule_status())){
				if(FrameStatus.Active.toString().equals(module.getStart_thread())){
					// Threaded modules may still be registering after LoadModules returns.
					new Thread(()->{
						LoadModule(module);
					}).start();
				}else{
					LoadModule(module);
				}
			}
		}
	}
	private static void LoadModule(final FrameModule module) {
		HmeFrameModule fm = null;
		try {
			// A failed lookup, construction or cast is logged and leaves fm null, which ends in
			// the warning below.
			fm = (HmeFrameModule) Class.forName(module.getModule_class()).getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			LogHelper.error(ex);
		}
		if(fm == null){
			LogHelper.warn("frame module ["+module.getModule_name()+"] load fail: class ["+module.getModule_class()+"] can not instance!");
			return;
		}else if(fm.startModule(module)){
			LogHelper.info("frame module ["+module.getModule_name()+"] load success ..... ");
			RunningModuleMap.put(module.getModule_name(), fm);
			RunningFrameModuleArray.add(module);
		}
	}
}
