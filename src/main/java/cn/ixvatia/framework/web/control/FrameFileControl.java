/*
 * Sends files from the template directory under the application root as downloads. The requested
 * file_name is joined to that directory. The file is sent only if its canonical path lies inside
 * the directory and it exists; otherwise an alert is written.
 */
package cn.ixvatia.framework.web.control;

import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.web.helper.WebHelper;

import java.io.File;
import java.io.IOException;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/file/")
public class FrameFileControl  extends AjaxControl{
	@RequestMapping("template/download.htm")
	public void downloadTemplate(String file_name) {
		File f = new File(SpringHelper.getRootPath() + "template" + File.separator + file_name);
		// only files inside the template directory may be downloaded
		boolean inTemplate;
		try {
			// Canonical paths resolve .. segments, and the trailing separator stops a sibling such
			// as templateX from matching the prefix.
			inTemplate = f.getCanonicalPath().startsWith(
					new File(SpringHelper.getRootPath() + "template").getCanonicalPath() + File.separator);
		} catch (IOException e) {
			inTemplate = false;
		}
		if(!inTemplate || !f.exists()) {
			WebHelper.writeAlert("目标文件不存在，请联系系统管理员");
		} else {
			WebHelper.downloadFile(f, f.getName(), false);
		}
	}
}
