/*
 * Declares a FrameModule mapper interface on top of IHmeMapper, adding listModule, which takes an
 * appName string and returns a FrameModule list.
 */
package cn.ixvatia.data.mapper.frame.module;

import cn.ixvatia.data.model.frame.module.FrameModule;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

import java.util.List;

@HmeMapper
public interface FrameModuleMapper extends IHmeMapper<FrameModule> {
	public List<FrameModule> listModule(String appName);
}
