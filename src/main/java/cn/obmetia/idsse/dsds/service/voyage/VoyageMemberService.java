/*
 * Loads and maintains the crew list of a voyage. uploadMember replaces all members of the voyage
 * with rows parsed from spreadsheet cells, turning Excel date serials into birthdays, and logs the
 * import count through VoyageRegService.logVoyage; editMember and deleteMember change single rows
 * without logging.
 */
package cn.obmetia.idsse.dsds.service.voyage;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageLogMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageMemberMapper;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageMember;
import cn.obmetia.idsse.dsds.constant.VoyageLogType;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoyageMemberService {

    @Autowired
    private VoyageMemberMapper mMember;
    @Autowired
    private VoyageLogMapper mLog;


    /**
     * 导入船舶参航人员
     * @param voyage_id 船舶航次ID
     * @param values Excel内容
     * @param optr 操作员信息
     * @return List<VoyageMember>
     */
    public List<VoyageMember> uploadMember(int voyage_id, List<List<String>> values, FrameOptr optr){

        // An empty list is rejected here, before any existing member is deleted.
        FrameAssertHelper.hasValue(values,"参航人员数量为空，请检查！");

        // Birthdays are Excel date serials, day offsets from this base (Excel counts 1900-01-01 as 1 and
        // a 1900-02-29 that never was). For example, "367" becomes 1901-01-01.
        LocalDate startDate = LocalDateHelper.parseDate("1899-12-30");

        // 先删除
        mMember.deleteByColumn("voyage_id",voyage_id);

        // 开始导入
        List<VoyageMember> memberArray = new ArrayList<>();
        // Members were deleted above before any row is read, so an upload whose first row has an
        // empty name leaves the voyage with no members and writes no log.
        for(int i=0; i<values.size(); i++){
            List<String> list = values.get(i);

            // 首列为空时停止导入
            if(list.get(0) == null || list.get(0).trim().length() == 0){
                // Import ends at the first row with an empty name; later rows are ignored even if
                // filled.
                break;
            }

            VoyageMember m = new VoyageMember();
            // Each row needs at least six cells, since reading cell 5 throws
            // IndexOutOfBoundsException on a shorter row.
            m.setMember_name(list.get(0));
            m.setMember_sex(list.get(1));

            // 出生日期 44858 ---> 1899-12-30 往后推的日期对应（2022-10-24）
            String date = list.get(2);
            if(date != null) {
                try {
                    // A cell that is not a whole number, such as "1990-01-01" or "44858.5", throws
                    // in parseInt; the exception is swallowed and the birthday stays unset.
                    m.setMember_birthday(LocalDateHelper.format(startDate.plusDays(Integer.parseInt(date))));
                } catch (Exception e){}
            }

            m.setMember_unit(list.get(3));
            m.setMember_dept(list.get(4));
            m.setMember_remark(list.get(5));

            // 保存到数据库
            m.setVoyage_id(voyage_id);
            // Rows are inserted one at a time as they are read.
            mMember.insert(m);
            memberArray.add(m);
        }

        // 记录日志
        if(memberArray.size() > 0){
            // The log is written only when at least one member was imported.
            VoyageRegService.logVoyage(mLog,voyage_id,optr,VoyageLogType.UploadMember,"成功导入["+memberArray.size()+"]条参航人员");
        }
        return memberArray;
    }

        
    /**
     * row is zero-based, so row 0 is reported as 第[1]行.
     */
    public void  throwError(int row, String msg){
        throw new BusinessException("航次参航人员导入失败->第["+(row+1)+"]行:"+msg);
    }

        
        

    
    /**
     * 航次参航人员信息维护
     */
    public void editMember(VoyageMember member){
        // A null id means a new member and is inserted; any other id updates that row.
        if(member.getTsy_id() == null){
            mMember.insert(member);
        } else{
            mMember.update(member);
        }
    }

    
    /**
     * 航次参航人员删除
     */
    public void deleteMember(int member_id){
        mMember.deleteByKey(member_id);
    }

}
