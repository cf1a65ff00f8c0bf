/*
 * REST endpoints under sample/dataset/track for a dataset's track points. One endpoint summarises
 * the first and last point, one lists all points in track_time order, one uploads a text track
 * file that SampleDatasetTrackService parses with the current operator, and one downloads the
 * points as a text file. All reads go straight to the mappers.
 */
package cn.obmetia.idsse.dsds.control.sample;

import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.file.FileHelper;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlCondition;
import cn.ixvatia.framework.jdbc.provider.page.OrderBy;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.WebHelper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetTrackMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDataset;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDatasetTrack;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.sample.SampleDatasetTrackService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("sample/dataset/track")
public class SampleDatasetTrackControl extends DSDSControl{

	@Autowired
	private SampleDatasetMapper mDataset;
	
	@Autowired
	private SampleDatasetTrackMapper mTrack;
	
	@Autowired
	private SampleDatasetTrackService sTrack;
	
	
	@RequestMapping("total.htm")
	public Ajax total(int dataset_id) {
		// totalTrack supplies the min_time and max_time keys used below. When it returns null, an
		// empty map is sent back instead of start and end.
		Map<String,Object> value = mTrack.totalTrack(dataset_id);
		Map<String,Object> mapReturn = new HashMap<>();
		if(value == null)
			return new Ajax(mapReturn);
		// Fetches the point whose track_time equals min_time. get(0) takes the first if several
		// share that time, and it needs at least one row to match.
		SampleDatasetTrack start = mTrack.selectList(SqlBuilder.create().addSqlCondition(SqlCondition.of("dataset_id", dataset_id)).addSqlCondition(SqlCondition.of("track_time", value.get("min_time")))).get(0);
		// Same lookup for the point at max_time, which can be the same row as start when the
		// dataset has a single time.
		SampleDatasetTrack end = mTrack.selectList(SqlBuilder.create().addSqlCondition(SqlCondition.of("dataset_id", dataset_id)).addSqlCondition(SqlCondition.of("track_time", value.get("max_time")))).get(0);
		mapReturn.put("start", start);
		mapReturn.put("end", end);
		return new Ajax(mapReturn);
	}
	
	@RequestMapping("list.htm")
	public Ajax list(int dataset_id) {
		// All points of the dataset ordered by track_time, the same ordering download uses.
		return new Ajax(mTrack.selectListByColumnAndSimpleOrder("dataset_id", dataset_id,OrderBy.of("track_time")));
	}
	
	@CrossOrigin
	@RequestMapping("upload.htm")
	public Ajax upload(int dataset_id,MultipartFile file) {
		//读取内容
		File f = FileHelper.fromUpload(file);
		// The upload is copied to a temporary file and read one string per line, and the file is
		// deleted before parsing, so the service works only on the in-memory lines.
		List<String> array = FileHelper.readFileAsArray(f);
		f.delete();
		// The original file name and operator go along with the lines, and the service returns the
		// points it kept.
		List<SampleDatasetTrack> list = sTrack.uploadTrack(dataset_id,array,file.getOriginalFilename(),getFrameOptr());
		// No kept points is reported as an error. Per the message, records matching existing ones
		// are ignored, so re-uploading the same file ends here.
		if(list.size() == 0)
			throw new BusinessException("未找到有效的轨迹文件(已忽略相同的记录)！");
		// Responds with the uploaded file's original name.
		return new Ajax(file.getOriginalFilename());
	}

	@RequestMapping("download.htm")
	public void download(int dataset_id) {
		// The dataset row supplies diving_track_file, which becomes the name of the downloaded
		// file.
		SampleDataset dataset = mDataset.find(dataset_id);
		//获取数据（按照时间正序）
		List<SampleDatasetTrack> array = mTrack.selectListByColumnAndSimpleOrder("dataset_id", dataset_id, OrderBy.of("track_time"));
		// 每条轨迹点一行：经度 纬度 时间
		List<String> values = new ArrayList<String>();
		for (SampleDatasetTrack track : array) {
			// Each output line is longitude, latitude and time joined by single spaces. Spaces
			// inside the formatted time become hyphens so that each line splits into exactly three
			// fields: a time text "D T" is written as "D-T".
			values.add(new StringBuilder().append(track.getTrack_lon()).append(" ").append(track.getTrack_lat()).append(" ").append(LocalDateHelper.format(track.getTrack_time()).replace(" ", "-")).toString());
		}
		// Lines are written to a temporary file, which WebHelper then streams to the client under
		// the dataset's track file name.
		File tmpFile = FileHelper.createTempFile();
		FileHelper.writeArray(tmpFile, values);
		// 传送到客户端
		WebHelper.downloadFile(tmpFile, dataset.getDiving_track_file(), true);
	}
	
	
}
