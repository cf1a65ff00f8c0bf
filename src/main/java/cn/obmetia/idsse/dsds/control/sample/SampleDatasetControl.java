/*
 * REST endpoints under sample/dataset for sample datasets. Paged search and single lookup read
 * through SampleDatasetMapper. Edit and spreadsheet import go through SampleDatasetService,
 * together with the current operator from getFrameOptr(), and delete is also delegated to the
 * service.
 */
package cn.obmetia.idsse.dsds.control.sample;

import cn.ixvatia.framework.helper.excel.ExcelReaderHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleDatasetMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleDataset;
import cn.obmetia.idsse.dsds.control.DSDSControl;
import cn.obmetia.idsse.dsds.service.sample.SampleDatasetService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("sample/dataset")
public class SampleDatasetControl extends DSDSControl{
	
	@Autowired
	private SampleDatasetMapper mDataset;
	
	@Autowired
	private SampleDatasetService sDataset;
	
	@RequestMapping("page.htm")
	public Ajax page(Integer group,Integer limit,Integer start,String query,String order,String type) {
		// With no order or type given, the page sorts by create_time DESC.
		order = StringHelper.hasValue(order)?order:"create_time";
		type = StringHelper.hasValue(type)?type:"DESC";
		Pageable page = mDataset.datasetWithPage(group, start, limit, query, order, type);
		return new Ajax(page);
	}
	
	@RequestMapping("find.htm")
	public Ajax find(int dataset_id) {
		// Looks up the dataset by dataset_id through the mapper.
		return new Ajax(mDataset.find(dataset_id));
	}

	@RequestMapping("edit.htm")
	public Ajax edit(SampleDataset dataset,Integer old_dataset_id) {
		// old_dataset_id is passed alongside the edited dataset, and the service's return value,
		// not the bound request object, is what the client receives.
		return new Ajax(sDataset.editDataset(dataset,old_dataset_id,getFrameOptr()));
	}
	
	
	@CrossOrigin
	@RequestMapping("upload.htm")
	public Ajax upload(MultipartFile file) {
		//读取内容
		List<List<String>> values = ExcelReaderHelper.readSheet(file, 1, 35);
		// A null or empty sheet is rejected with a BusinessException before the service is called,
		// so uploadSample always gets at least one row.
		if(values == null || values.size() == 0)
			throw new BusinessException("导入的文件中无有效数据，请检查！");
		// The rows are handed over as lists of cell strings, with the operator who uploaded them.
		sDataset.uploadSample(values, getFrameOptr());
		return new Ajax();
	}
	
	@RequestMapping("delete.htm")
	public Ajax delete(int tsy_id) {
		// Delete is keyed by tsy_id, while find is keyed by dataset_id.
		sDataset.deleteDataset(tsy_id);
		return new Ajax();
	}
	
}
