/*
 * Manages the radar data files attached to a collection task, under sar/file. Upload looks up the
 * task and saves the file in a folder built from the configured root and the task name. It then
 * hands the task, the client's file name, the remark, the stored file and the operator to the
 * service. Download reads the stored path back from the file record. Listing, remark edits and
 * deletes touch only the file table, through the mapper.
 */
package cn.obmetia.idsse.dsds.control.sar;

import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.file.FileHelper;
import cn.ixvatia.framework.jdbc.provider.builder.DirectionEnum;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.ixvatia.framework.web.helper.WebHelper;
import cn.obmetia.data.idsse.dsds.mapper.sar.SarFileMapper;
import cn.obmetia.data.idsse.dsds.mapper.sar.SarRegMapper;
import cn.obmetia.data.idsse.dsds.model.sar.SarFile;
import cn.obmetia.data.idsse.dsds.model.sar.SarReg;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.helper.DSDSParamHelper;
import cn.obmetia.idsse.dsds.service.sar.SarRegService;

import java.io.File;
import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 雷达数据文件编辑控制类
 */
@RestController
@RequestMapping("sar/file")
public class SarFileControl extends DSDSControl {

	@Autowired
	private SarRegMapper mSar;
	@Autowired
	private SarFileMapper mFile;
	@Autowired
	private SarRegService sSar;

	/**
	 * 某个采集任务下上传的雷达数据文件列表
	 */
	@RequestMapping("list.htm")
	public Ajax list(int sar_id) {
		// Files of one task, newest upload first.
		return new Ajax(mFile.selectListByColumnAndSimpleOrder("sar_id", sar_id, OrderBy.of("upload_time", DirectionEnum.DESC)));
	}

	/**
	 * 删除
	 */
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		// Only the database row is deleted here; this method does not touch the stored file on
		// disk.
		mFile.deleteByKey(tsy_id);
		return new Ajax();
	}

	/**
	 * 编辑
	 */
	@RequestMapping("edit.htm")
	public Ajax edit(int tsy_id, String file_remark) {
		// Only tsy_id and file_remark are set on the object given to update.
		SarFile f = new SarFile();
		f.setTsy_id(tsy_id);
		f.setFile_remark(file_remark);
		mFile.update(f);
		return new Ajax();
	}

	/**
	 * 雷达数据文件上传至配置目录
	 */
	@CrossOrigin
	@RequestMapping("upload.htm")
	public Ajax upload(int sar_id, String file_remark, MultipartFile file) {
		SarReg sar = mSar.find(sar_id);
		// An unknown sar_id stops the upload before any folder or file is created.
		FrameAssertHelper.isNotNull(sar, "未找到指定的任务！");

		String path = DSDSParamHelper.SarFileRoot + sar.getSar_name();
		// The folder used is the result of LocalDateHelper.replace on root plus task name, not the
		// raw concatenation.
		path = LocalDateHelper.replace(path);
		File folder = new File(path);
		folder.mkdirs();
		// Only the last part of the client's file name is kept, so the file stays in the task's folder.
		File f = new File(path + File.separator + sar.getSar_name() + "_" + LocalDateHelper.formatLongNoSplit(LocalDateTime.now()) + "_" + new File(file.getOriginalFilename()).getName());
		// The stored name joins the task name, a timestamp and the client's base file name with
		// underscores, e.g. task S1 and upload dir/a.dat give S1_<timestamp>_a.dat.
		FileHelper.fromUpload(file, f);

		sSar.updateFile(sar, file.getOriginalFilename(), file_remark, f, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 下载文件
	 */
	@RequestMapping("download.htm")
	public void download(int tsy_id) {
		SarFile file = mFile.find(tsy_id);
		FrameAssertHelper.isNotNull(file, "未找到指定的文件！");
		File f = new File(file.getFile_path());
		// A record whose file is gone from disk yields an alert instead of a download.
		if (!f.exists()){
			WebHelper.writeAlert("文件已被清理，请联系管理人员！");
			return;
		}
		// The client receives the record's file_name, not the timestamped name used on disk.
		WebHelper.downloadFile(f, file.getFile_name());
	}

}
