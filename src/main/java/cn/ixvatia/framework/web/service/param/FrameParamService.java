/*
 * Maintains rows in the parameter table through FrameParamMapper: edits are upserts keyed by
 * parameter name after a shared validation, and deletes go straight to the key. A separate
 * serializable transaction method writes a fixed TranDebug row to exercise concurrent
 * transactions.
 */
package cn.ixvatia.framework.web.service.param;

import cn.ixvatia.data.mapper.frame.param.FrameParamMapper;
import cn.ixvatia.data.model.frame.param.FrameParam;
import cn.ixvatia.framework.constant.FrameStatus;
import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.helper.thread.ThreadHelper;
import cn.ixvatia.framework.web.helper.FrameAssertHelper;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FrameParamService {

	@Autowired
	private FrameParamMapper mParam;

	private void checkParam(FrameParam param) {
		FrameAssertHelper.isNotEmpty(param.getParam_name(), "参数名称不允许为空");
		// Only null is refused for the value; an empty string passes.
		FrameAssertHelper.isNotNull(param.getParam_value(), "参数值不能为NULL");
	}

	public void editParam(FrameParam param) {
		checkParam(param);

		// Upsert by name: no row found means insert, otherwise the existing row is updated.
		FrameParam tr = mParam.find(param.getParam_name());
		if (tr == null) {
			mParam.insert(param);
		} else {
			mParam.update(param);
		}
	}

	public void deleteParam(String param_name) {
		mParam.deleteByKey(param_name);
	}

	/**
	 * Reads, then inserts or updates the TranDebug row, logging each step with the caller's thread
	 * id; the two-second sleep at the end keeps the transaction open before commit, so calls from
	 * several threads overlap under serializable isolation.
	 */
	@Transactional(isolation = Isolation.SERIALIZABLE)
	public void debugTran(int thread_id) {
		FrameParam p = mParam.findWithColumn("param_name", "TranDebug");
		if (p == null) {
			LogHelper.info("[Tran Debug][" + thread_id + "]: param record is not exist");
			p = new FrameParam();
			p.setParam_name("TranDebug");
			p.setParam_value("[" + thread_id + "][insert][" + LocalDateHelper.format(LocalDateTime.now()) + "]");
			p.setParam_value_type("String");
			p.setProtect_status(FrameStatus.InActive.toString());
			mParam.insert(p);
			LogHelper.info("[Tran Debug][" + thread_id + "]: param record insert");

		} else {
			LogHelper.info("[Tran Debug][" + thread_id + "]: param record finded");
			p.setParam_value("[" + thread_id + "][insert][" + LocalDateHelper.format(LocalDateTime.now()) + "]");
			mParam.update(p);
			LogHelper.info("[Tran Debug][" + thread_id + "]: param record updated");
		}
		ThreadHelper.sleepSeconds(2);
	}
}
