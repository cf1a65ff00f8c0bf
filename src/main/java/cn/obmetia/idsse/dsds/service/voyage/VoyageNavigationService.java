/*
 * Imports a ship's track for a voyage from text lines holding longitude, latitude and a timestamp.
 * uploadNavigation checks each line and raises a BusinessException through throwError, with the
 * 1-based line number, at the first bad one. It inserts only points whose time is not already
 * stored for the voyage. Insert calls for earlier lines have already run when a later line fails.
 * When at least one point is inserted, it records the file name on the voyage row and logs the
 * count through VoyageRegService.logVoyage.
 */
package cn.obmetia.idsse.dsds.service.voyage;

import cn.ixvatia.data.model.frame.optr.FrameOptr;
import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlCondition;
import cn.ixvatia.framework.web.exception.BusinessException;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageLogMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageNavigationMapper;
import cn.obmetia.data.idsse.dsds.mapper.voyage.VoyageRegMapper;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageNavigation;
import cn.obmetia.data.idsse.dsds.model.voyage.VoyageReg;
import cn.obmetia.idsse.dsds.constant.VoyageLogType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 航次导航相关Service
 */
@Service
public class VoyageNavigationService {

    @Autowired
    private VoyageNavigationMapper mNav;
    @Autowired
    private VoyageRegMapper mVoyage;
    @Autowired
    private VoyageLogMapper mLog;


    /**
     * 导入船舶航迹线信息
     * @param voyage_id 船舶航次ID
     * @param array 导航记录
     * @param file_name 导航文件名称
     * @param optr 操作员信息
     * @return List<VoyageNavigation>
     */
    public List<VoyageNavigation> uploadNavigation(int voyage_id, List<String> array, String file_name, FrameOptr optr){
        // An empty list is rejected before any parsing.
        FrameAssertHelper.hasValue(array,"航次导航文件为空，请检查！");
        List<VoyageNavigation> navArray = new ArrayList<>();
        // 逐行解析
        for(int i=0; i<array.size(); i++){
            String line = array.get(i);
            if(line.trim().length() == 0){
                // Parsing stops at the first blank line, and lines after it are ignored.
                break;
            }
            // 解析数据
            String[] values = StringHelper.splitWithSpace(line);
            // Columns are split on whitespace; columns after the third are ignored.
            if(values.length < 3){
                this.throwError(i,"列不足，至少需要3列");
            }
            String lon = values[0];
            String lat = values[1];
            String time = values[2];

            // 1、约束经纬度信息
            try {
                double d = Double.parseDouble(lon);
                if( d > 180){
                    // throwError raises a BusinessException, which the NumberFormatException catch
                    // below does not intercept, so the range message reaches the caller.
                    this.throwError(i,"经度["+lon+"]不能大于 180°");
                }
                // Longitude must lie in 0 to 180 inclusive, so negative values are refused.
                if( d < 0){
                    this.throwError(i,"经度["+lon+"]不能小于 0°");
                }
            } catch (NumberFormatException e){
                this.throwError(i,"经度["+lon+"]格式错误");
            }
            try {
                double d = Double.parseDouble(lat);
                // Latitude must lie in 0 to 90 inclusive.
                if( d > 90){
                    this.throwError(i,"纬度["+lat+"]不能大于 90°");
                }
                if( d < 0){
                    this.throwError(i,"纬度["+lat+"]不能小于 0°");
                }
            } catch (NumberFormatException e){
                this.throwError(i,"纬度["+lat+"]格式错误");
            }
            // 2、约束时间信息
            String[] vs = time.split("-");
            // "2023-09-18-21:58:35" splits into four parts and is rejoined as "2023-09-18
            // 21:58:35"; a date without the time part gives three parts and fails.
            if(vs.length != 4){
                this.throwError(i,"时间["+time+"]格式错误，样例 2023-09-18-21:58:35");
            }
            LocalDateTime curTime = LocalDateHelper.parseDateTime(vs[0]+"-"+vs[1]+"-"+vs[2]+" "+vs[3]);
            // A null result from the parser is treated as a bad time format.
            if(curTime == null){
                this.throwError(i,"时间["+time+"]格式错误，样例 2023-09-18-21:58:35");
            }
            // 构建对象
            VoyageNavigation nav = new VoyageNavigation();
            nav.setNav_lat(lat);
            nav.setNav_lon(lon);
            nav.setNav_time(curTime);
            nav.setVoyage_id(voyage_id);
            // 数据无时间一致的进行保存
            List<VoyageNavigation> vArray = mNav.selectList(
                    SqlBuilder.create().addSqlCondition(
                            SqlCondition.of("voyage_id", voyage_id)
                    ).addSqlCondition(
                            SqlCondition.of("nav_time", curTime)
                    )
            );
            // A point is kept only if no stored row has the same voyage and exact time.
            // Re-uploading the same file inserts nothing, and a repeated time later in one file is
            // skipped because the first one was already inserted.
            if(vArray.size() == 0){
                mNav.insert(nav);
                navArray.add(nav);
            }
        }
        // 保存导航文件名称到船舶航次记录   记录日志
        if(navArray.size() > 0){
            // Only the id and file name are set, and the file name is stored only when something
            // new was inserted.
            VoyageReg voyage = new VoyageReg();
            voyage.setTsy_id(voyage_id);
            voyage.setNavigation_file_name(file_name);
            mVoyage.update(voyage);
            VoyageRegService.logVoyage(mLog,voyage_id,optr,VoyageLogType.UploadNavigation,"成功导入["+navArray.size()+"]条导航记录");
        }
        return navArray;
    }



    /**
     * 抛出异常
     * @param row 异常行
     * @param msg 异常信息
     */
    public void  throwError(int row, String msg){
        // row is zero-based, so the first line is reported as 第[1]行.
        throw new BusinessException("航次导航文件导入失败->第["+(row+1)+"]行:"+msg);
    }



}
