/*
 * Base class for framework modules: startModule calls stop, stores the row, the mapper and its
 * parameters, then returns the subclass's init result. paramMap is parsed from module_param, or
 * set to an empty map when that has no text.
 */
package cn.ixvatia.framework.web.service.module;

import cn.ixvatia.data.mapper.frame.module.FrameModuleMapper;
import cn.ixvatia.data.model.frame.module.FrameModule;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.helper.spring.SpringHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.util.StringUtils;

public abstract class HmeFrameModule {

	// 模块配置参数
	protected Map<String, String> paramMap = null;
	protected FrameModule module = null;
	protected FrameModuleMapper mModule;
	
	public boolean startModule(FrameModule module){
		// stop runs before the fields change, so it still sees the previous module.
		this.stop();
		this.module = module;
		this.mModule = SpringHelper.getBean(FrameModuleMapper.class);
		if(StringUtils.hasText(this.module.getModule_param()))
			this.paramMap = StringHelper.toMap(this.module.getModule_param());
		else
			this.paramMap = new LinkedHashMap<String,String>();
		return this.init();
	}

	/**
	 * 模块最基本的重启方法
	 */
	public void restart() { }

	/**
	 * 模块最基本的停止方法
	 */
	public void stop() { }

	/**
	 * 模块运行时，一些基本参数的初始化方法，由启动方法调用
	 * 
	 * @return 是否启动成功
	 */
	public abstract boolean init();
}
