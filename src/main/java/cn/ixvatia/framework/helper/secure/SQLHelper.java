/*
 * Rejects SQL text containing any of six write or schema keywords by throwing BusinessException;
 * otherwise it returns true, so callers never receive false.
 */
package cn.ixvatia.framework.helper.secure;

import cn.ixvatia.framework.web.exception.BusinessException;

public class SQLHelper {
	public static boolean verifySQL(String sql) {
		String v = sql.toLowerCase();
		if (v.indexOf("update ") > -1
				|| v.indexOf("drop ") > -1
				|| v.indexOf("create ") > -1
				|| v.indexOf("insert ") > -1
				|| v.indexOf("truncate ") > -1
				|| v.indexOf("delete ") > -1) {
			throw new BusinessException("检查到SQL注入，禁止此操作！");
		}
		return true;
	}
}
