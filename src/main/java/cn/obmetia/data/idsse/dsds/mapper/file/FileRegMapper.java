/*
 * Declares the FileReg mapper, which adds nothing beyond what IHmeMapper<FileReg> provides.
 */
package cn.obmetia.data.idsse.dsds.mapper.file;

import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.obmetia.data.idsse.dsds.model.file.FileReg;

@HmeMapper
public interface FileRegMapper extends IHmeMapper<FileReg> {
}
