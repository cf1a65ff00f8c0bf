/*
 * REST endpoint under sample/line/track that uploads a text track file for a sample line and hands
 * its lines to SampleLineTrackService with the current operator.
 */
package cn.obmetia.idsse.dsds.control.sample;

import cn.ixvatia.framework.helper.file.FileHelper;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLineTrack;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.sample.SampleLineTrackService;

import java.io.File;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("sample/line/track")
public class SampleLineTrackControl extends DSDSControl{

	@Autowired
	private SampleLineTrackService sTrack;
	
	
	@CrossOrigin
	@RequestMapping("upload.htm")
	public Ajax upload(int line_id,MultipartFile file) {
		//读取内容
		File f = FileHelper.fromUpload(file);
		// Copies the upload to a temporary file, reads it line by line and deletes the file before
		// the service parses the lines.
		List<String> array = FileHelper.readFileAsArray(f);
		f.delete();
		// Passes the line id, the text lines, the original file name and the operator, and gets
		// back the track points that were kept.
		List<SampleLineTrack> list = sTrack.uploadTrack(line_id,array,file.getOriginalFilename(),getFrameOptr());
		// An empty result is rejected as an error, and the message notes that duplicate records
		// are ignored. Otherwise the original file name is returned.
		if(list.size() == 0)
			throw new BusinessException("未找到有效的轨迹文件(已忽略相同的记录)！");
		return new Ajax(file.getOriginalFilename());
	}
	
	
}
