/*
 * Manages voyage registrations. editVoyage validates a voyage and checks that its name is unique.
 * It then either updates the voyage or inserts it with status Plan and writes a create log entry.
 * deleteVoyage removes the voyage's logs, navigation points and members before the voyage row
 * itself. The static logVoyage builds one log row from an operator, and the member and navigation
 * import services also call it with their own log mapper.
 */
package cn.obmetia.idsse.dsds.service.voyage;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageLogMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageRegMapper;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageLog;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageMember;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageNavigation;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageReg;
import cn.obmetia.idsse.dsds.constant.VoyageLogType;
import cn.obmetia.idsse.dsds.constant.VoyageStatus;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 航次基本信息记录
 */
@Service
public class VoyageRegService {

    @Autowired
    private VoyageRegMapper mReg;
    @Autowired
    private VoyageLogMapper mLog;


    
    /**
     * 信息编辑
     * @param voyage 数据项
     * @param optr 操作用户
     */
    public void editVoyage(VoyageReg voyage, FrameOptr optr){

        // 数据检验
        FrameAssertHelper.isNotEmpty(voyage.getVoyage_name(),"航次名称不允许为空！");
        // Both dates are checked here because the comparison below calls isBefore on them and
        // would fail on null.
        FrameAssertHelper.isNotNull(voyage.getVoyage_start_date(),"航次离港日期不允许为空！");
        FrameAssertHelper.isNotNull(voyage.getVoyage_end_date(),"航次返岗日期不允许为空！");
        // 离港日期需要小于等于返港日期
        if(voyage.getVoyage_end_date().isBefore(voyage.getVoyage_start_date())){
            // Only a return date strictly earlier than departure is rejected, so a voyage whose
            // two dates are equal passes.
            throw new BusinessException("航次返港日期不能小于离港日期！");
        }
        // 名称不能够重复
        List<VoyageReg> list = mReg.selectListByColumn("voyage_name",voyage.getVoyage_name());
        // The name lookup above serves both branches: a set tsy_id means update and a null one
        // means insert.
        if( voyage.getTsy_id() != null ){
            // On update, a name clash counts only when the first match has a different id. An
            // unchanged name matches itself.
            if( list.size() > 0 && list.get(0).getTsy_id() - voyage.getTsy_id() != 0){
                throw new BusinessException("航次名称【"+voyage.getVoyage_name()+"】已经存在，请检查！");
            }
            // An update sets no status or times here and writes no log entry.
            mReg.update(voyage);
        }
        else { // 无主键，新增
            //检验名称是否存在
            FrameAssertHelper.isEmpty(list,"航次名称名称【"+voyage.getVoyage_name()+"】已经存在，请检查！");
            // The creation and status times come from two separate now() calls, so they may differ
            // slightly.
            voyage.setCreate_time(LocalDateTime.now());
            // New voyages always start in "Plan".
            voyage.setVoyage_status(VoyageStatus.Plan);
            voyage.setVoyage_status_time(LocalDateTime.now());
            mReg.insert(voyage);
            // This runs after insert and reads tsy_id back from voyage.
            logVoyage(mLog,voyage.getTsy_id(),optr,VoyageLogType.Create,voyage.getTsy_id()+"->"+voyage.getVoyage_name());
        }
    }



    /**
     * 删除操作
     */
    public void deleteVoyage(int voyage_id){
        // 删除 日志数据、导航记录、参航人员和基本信息
        mLog.deleteByColumn("voyage_id",voyage_id);
        // Log, navigation and member rows are removed before the voyage row.
        mLog.deleteOtherByColumn(VoyageNavigation.class,"voyage_id",voyage_id);
        mLog.deleteOtherByColumn(VoyageMember.class,"voyage_id",voyage_id);
        mReg.deleteByKey(voyage_id);
    }


    /**
     * 航次日志记录
     */
    public static VoyageLog logVoyage(VoyageLogMapper mLog, int voyage_id, FrameOptr optr, String log_type, String log_value){
        // optr must be non-null because its login name, id and name are copied into the row. The
        // returned log is the object that was just inserted.
        VoyageLog log = new VoyageLog();
        log.setLog_type(log_type);
        log.setLog_value(log_value);
        log.setLogin_name(optr.getLogin_name());
        log.setOptr_id(optr.getTsy_id());
        log.setOptr_name(optr.getOptr_name());
        log.setVoyage_id(voyage_id);
        mLog.insert(log);
        return log;
    }



}
