/*
 * Manages search-and-rescue task records through a status lifecycle with an audit log. editSar
 * creates or updates a task, naming each new one type_target_NNN and starting it at
 * SarStatus.Init. startSar moves a task from Init to Working, completeSar from Working to
 * Complete, and cancelSar from any state except Complete to Cancel. Every create, status change
 * and file upload writes a SarLog row through the static logSar, which takes the log mapper as an
 * argument so it needs no instance. deleteSar removes a task's log and file rows before the task
 * row itself.
 */
package cn.obmetia.idsse.dsds.service.sar;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.sar.SarFileMapper;
import cn.obmetia.data.idsse.dsds.mapper.sar.SarLogMapper;
import cn.obmetia.data.idsse.dsds.mapper.sar.SarRegMapper;
import cn.obmetia.data.idsse.dsds.model.sar.SarFile;
import cn.obmetia.data.idsse.dsds.model.sar.SarLog;
import cn.obmetia.data.idsse.dsds.model.sar.SarReg;
import cn.obmetia.idsse.dsds.constant.SarLogType;
import cn.obmetia.idsse.dsds.constant.SarStatus;

import java.io.File;
import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 遇险搜救注册 业务层
 */
@Service
public class SarRegService {


    @Autowired
    private SarRegMapper mReg;
    @Autowired
    private SarLogMapper mLog;
    @Autowired
    private SarFileMapper mFile;


    /**
     * 编辑信息
     * @param sar 任务项
     * @param optr 操作用户
     */
    public void editSar(SarReg sar, FrameOptr optr){


        // 数据检验
        FrameAssertHelper.isNotEmpty(sar.getSar_type(),"任务类型不允许为空！");
        FrameAssertHelper.isNotEmpty(sar.getTarget_type(),"目标类型不允许为空！");


        // The highest number among the names made here (type_target_NNN) is read on every call,
        // updates included, but it is used only when naming a new row, so after a delete a new
        // name does not repeat one still in use.
        int last = ((Number) mReg.selectListMapBySql("select ifnull(max(cast(substring_index(sar_name,'_',-1) as unsigned)),0) seq from sar_reg where sar_name=concat(sar_type,'_',target_type,'_',substring_index(sar_name,'_',-1))", new Object[0]).get(0).get("seq")).intValue();
        // The sequence is the highest number plus one, left-padded to 3 digits: no rows gives "001"
        // and "011" as the highest gives "012".
        String seq = "001";
        // The number comes from every row whose name matches its own type and target, not only
        // rows sharing this task's pair, so all pairs draw from one sequence.
        if( last > 0){
            seq = StringHelper.leftPadding(String.valueOf(last + 1),3,'0');
        }
        //修改之前的数据
        if( sar.getTsy_id() != null ){
            // Updates keep whatever name and status the caller passed, since the defaults below
            // apply only to new rows, and no log entry is written for them.
            mReg.update(sar);
        }else {
            //新增的时候处理数据
            sar.setSar_name(sar.getSar_type()+"_"+sar.getTarget_type()+"_"+ seq);
            sar.setCreate_time(LocalDateTime.now());
            sar.setSar_status_time(LocalDateTime.now());
            // New tasks always start at Init, which is the only state startSar accepts.
            sar.setSar_status(SarStatus.Init);
            //新增数据
            mReg.insert(sar);
            // logSar takes an int, so sar's id must be filled in by this point; the entry holds
            // the id and the generated name joined by an arrow.
            logSar(mLog,sar.getTsy_id(),optr,SarLogType.Create,sar.getTsy_id()+"->"+sar.getSar_name());
        }
    }


    /**
     * 删除操作
     */
    public void deleteSar(int sar_id){
        // 删除 日志数据、附件和基本信息
        mLog.deleteByColumn("sar_id",sar_id);
        // File rows for the task are removed, by sar_id, through the log mapper before the task
        // row; nothing in this method touches stored files on disk.
        mLog.deleteOtherByColumn(SarFile.class,"sar_id",sar_id);
        mReg.deleteByKey(sar_id);
    }


    /**
     * 任务启动操作
     */
    public void startSar(int sar_id,FrameOptr optr){
        SarReg sar = mReg.find(sar_id); // 数据项
        FrameAssertHelper.isNotNull(sar,"未找到指定的任务，请检查！");
        // Only a task still at Init can be started; any other state fails the assertion before
        // anything is written.
        FrameAssertHelper.isEqual(sar.getSar_status(),SarStatus.Init,"该任务状态不为未启动，不可进行启动操作！");

        // The new object carries just the key and the two status fields, while the loaded row is
        // kept so its old status can go into the log entry as old->new.
        SarReg s = new SarReg();
        s.setTsy_id(sar_id);
        s.setSar_status(SarStatus.Working);
        s.setSar_status_time(LocalDateTime.now());
        mReg.update(s);
        // 日志记录
        logSar(mLog,sar.getTsy_id(),optr,SarLogType.ModifyStatus,sar.getSar_status()+"->"+s.getSar_status());
    }


    /**
     * 任务完成操作
     */
    public void completeSar(int sar_id, FrameOptr optr){
        SarReg sar = mReg.find(sar_id); // 数据项
        FrameAssertHelper.isNotNull(sar,"未找到指定的任务，请检查！");
        // Completion requires Working, so an Init task must be started first.
        FrameAssertHelper.isEqual(sar.getSar_status(),SarStatus.Working,"该任务状态不为执行中，不可进行完成操作！");

        SarReg s = new SarReg();
        s.setTsy_id(sar_id);
        s.setSar_status(SarStatus.Complete);
        s.setSar_status_time(LocalDateTime.now());
        mReg.update(s);
        // 日志记录
        logSar(mLog,sar.getTsy_id(),optr,SarLogType.ModifyStatus,sar.getSar_status()+"->"+s.getSar_status());
    }


    /**
     * 任务取消操作
     */
    public void cancelSar(int sar_id, FrameOptr optr){
        SarReg sar = mReg.find(sar_id); // 数据项
        FrameAssertHelper.isNotNull(sar,"未找到指定的任务，请检查！");
        // Cancelling is allowed from Init, Working or an already cancelled state; only Complete is
        // refused.
        FrameAssertHelper.isNotEqual(sar.getSar_status(),SarStatus.Complete,"该任务状态已完成，不可进行取消操作！");

        SarReg s = new SarReg();
        s.setTsy_id(sar_id);
        s.setSar_status(SarStatus.Cancel);
        s.setSar_status_time(LocalDateTime.now());
        mReg.update(s);
        // 日志记录
        logSar(mLog,sar.getTsy_id(),optr,SarLogType.ModifyStatus,sar.getSar_status()+"->"+s.getSar_status());
    }



    /**
     * 遇险搜救日志记录
     */
    public static SarLog logSar(SarLogMapper mLog, int sar_id, FrameOptr optr, String log_type, String log_value){
        // Operator fields are read from optr, so a null optr throws; log_type is one of the
        // SarLogType values passed by the callers above.
        SarLog log = new SarLog();
        log.setLog_type(log_type);
        log.setLog_value(log_value);
        log.setLogin_name(optr.getLogin_name());
        log.setOptr_id(optr.getTsy_id());
        log.setOptr_name(optr.getOptr_name());
        log.setSar_id(sar_id);
        mLog.insert(log);
        return log;
    }


    /**
     * 更新数据
     * 包含图片及文件
     */
    public void updateFile(SarReg sar, String file_name, String remark, File f, FrameOptr optr){

        // 保存数据
        SarFile file = new SarFile();
        file.setUpload_time(LocalDateTime.now());
        file.setFile_name(file_name);
        file.setFile_path(f.getPath());
        // Size is the byte length written as text, and File.length gives 0 for a missing file.
        file.setFile_size(f.length()+"");
        file.setFile_type("File");
        // The type is taken from the stored file f's extension, not from file_name, ignoring case:
        // a.JPG becomes Image and a.gif stays File.
        if( f.getName().toLowerCase().endsWith(".png") || f.getName().toLowerCase().endsWith(".jpg") || f.getName().toLowerCase().endsWith(".jpeg")){
            file.setFile_type("Image");
        }
        //备注
        file.setFile_remark(remark);
        // Only the id of sar is used, both for the file row and for the log entry.
        file.setSar_id(sar.getTsy_id());
        mFile.insert(file);
        // 日志记录
        logSar(mLog,sar.getTsy_id(),optr,SarLogType.UploadFile,file_name);
    }

}
