package cn.obmetia.idsse.dsds.control.sample;

import cn.ixvatia.framework.helper.excel.ExcelReaderHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.page.Pageable;
import cn.ixvatia.framework.web.control.Ajax;
import cn.ixvatia.framework.web.control.AjaxControl;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleLineMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleRegMapper;
import cn.obmetia.data.idsse.dsds.mapper.sample.SampleStationMapper;
import cn.obmetia.data.idsse.dsds.model.sample.SampleLine;
import cn.obmetia.data.idsse.dsds.model.sample.SampleReg;
import cn.obmetia.data.idsse.dsds.model.sample.SampleStation;
import cn.obmetia.idsse.dsds.helper.DSDSWebHelper;
import cn.obmetia.idsse.dsds.service.sample.SampleRegService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "sample/reg")
@CrossOrigin
public class SampleRegControl extends AjaxControl {
    @Autowired
    private SampleRegMapper mSample;
    @Autowired
    private SampleLineMapper mLine;
    @Autowired
    private SampleStationMapper mStation;

    @Autowired
    private SampleRegService sSample;

    @RequestMapping("page.htm")
    public Ajax page(Integer group, Integer limit, Integer start, String query, String order, String type) {
        // With no order or type given, results sort by create_time descending.
        order = StringHelper.hasValue(order) ? order : "create_time";
        type = StringHelper.hasValue(type) ? type : "DESC";
        Pageable page = mSample.sampleWithPage(group, start, limit, query, order, type);
        return new Ajax(page);
    }

    @RequestMapping("edit.htm")
    public Ajax edit(SampleReg sample, SampleStation satation, SampleLine line) {
        sSample.editSample(sample, satation, line, DSDSWebHelper.getFrameOptr(true));
        return new Ajax(sample);
    }

    @RequestMapping("line/find.htm")
    public Ajax findLine(int sample_id) {
        // The cast selects the Ajax(Object) constructor over any more specific overload.
        return new Ajax((Object) mLine.findWithColumn("sample_id", sample_id));
    }

    @RequestMapping("station/find.htm")
    public Ajax findStation(int sample_id) {
        return new Ajax((Object) mStation.findWithColumn("sample_id", sample_id));
    }

    @RequestMapping("delete.htm")
    public Ajax delete(int tsy_id) {
        // The result is discarded, so this call runs only for its effect before the delete.
        DSDSWebHelper.getFrameOptr(true);
        sSample.deleteSample(tsy_id);
        return new Ajax();
    }

    @CrossOrigin
    @RequestMapping("upload.htm")
    public Ajax upload(MultipartFile file) {
        DSDSWebHelper.getFrameOptr(true);
        // Reads the first sheet, drops two title rows and passes 32 as the column count. A sheet
        // of exactly two rows ends up empty and fails below. A single-row sheet keeps that row,
        // because titles are only removed when at least two rows exist.
        List<List<String>> values = ExcelReaderHelper.readSheet(file,2,32);
        // readSheet returns null when the upload cannot be read
        if(values==null||values.size()==0){
            throw new BusinessException("导入的文件中无有效数据，请检查！");
        }
        // The rows are only checked for emptiness here and nothing is stored.
        return new Ajax();
    }
}
