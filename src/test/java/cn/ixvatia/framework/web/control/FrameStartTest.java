/*
 * Covers start-up loading of params and modules, the login and logout gate, and the operator data
 * that init.htm answers. The start-up test inserts rows, calls the two loaders directly, then
 * checks the static state they fill, and it restores that state in a finally block because
 * FrameParamHelper's field and the running module map outlive the test. The login test starts
 * logged out and expects code 10301 from a protected endpoint until a login succeeds. The init
 * test builds an operator with a department, a role and a resource by SQL and logs in as that
 * operator.
 */
package cn.ixvatia.framework.web.control;

import static cn.ixvatia.framework.web.control.FrameTestHelp.*;
import static cn.ixvatia.test.WebTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import cn.ixvatia.data.model.frame.module.FrameModule;
import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.web.helper.FrameParamHelper;
import cn.ixvatia.framework.web.service.module.FrameModuleHelper;
import cn.ixvatia.framework.web.service.module.HmeFrameModule;
import cn.ixvatia.framework.web.service.param.FrameParamUtil;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

/**
 * Start-up loading of params and modules, login and logout, init.htm.
 */
class FrameStartTest {

	/** A module the start-up loads by its class name. */
	public static class Probe extends HmeFrameModule {
		/**
		 * Exposes the inherited module field so the test can see which FRAME_MODULE row the loader
		 * attached to this instance.
		 */
		FrameModule loaded() {
			return module;
		}

		@Override
		public boolean init() {
			return true;
		}
	}

	@Test
	void startLoadsParamsAndActiveModules() {
		// old is kept so that the finally block can put back the static value other tests read.
		String name = uid("m"), old = FrameParamHelper.FrameCompanyName;
		// The value is padded with spaces while the assertion expects the bare name, so reloading
		// trims param values.
		update("INSERT INTO FRAME_PARAM (param_name, param_value) VALUES ('FrameCompanyName', ?)", " " + name + " ");
		String sql = "INSERT INTO FRAME_MODULE (module_name, module_class, module_status, module_order, run_app_name) VALUES (?, ?, ?, 0, ?)";
		// Three rows share the Probe class: this one is Active for this app, the next is InActive,
		// and the last is Active for another app name; only this row is expected to run.
		update(sql, name, Probe.class.getName(), "Active", AppParamerter.AppName);
		update(sql, name + "off", Probe.class.getName(), "InActive", AppParamerter.AppName);
		update(sql, name + "other", Probe.class.getName(), "Active", "otherApp");
		try {
			// the two database steps of HmeWebApplicationInitializer.onStartup
			FrameParamUtil.ReloadFrameParams();
			FrameModuleHelper.LoadModules();
			assertEquals(name, FrameParamHelper.FrameCompanyName);
			// The running map is keyed by module_name, and the cast works because the loaded
			// instance is a Probe built from module_class.
			assertEquals(name, ((Probe) FrameModuleHelper.getRunningModuleMap().get(name)).loaded().getModule_name());
			assertFalse(FrameModuleHelper.getRunningModuleMap().containsKey(name + "off"));
			assertFalse(FrameModuleHelper.getRunningModuleMap().containsKey(name + "other"));
		} finally {
			update("DELETE FROM FRAME_PARAM WHERE param_name = 'FrameCompanyName'");
			update("DELETE FROM FRAME_MODULE WHERE module_name LIKE ?", name + "%");
			// Only name was put in the map; the other two rows were never loaded.
			FrameModuleHelper.getRunningModuleMap().remove(name);
			FrameParamHelper.FrameCompanyName = old;
		}
	}

	@Test
	void loginRefusalsAndLogout() {
		logout();
		// 10301 is the code for a protected call made without a login.
		assertEquals(10301, post("frame/role/all.htm").get("code").getAsInt());
		refused(post("frame/optr/login.htm", "loginName", ADMIN_LOGIN, "loginPass", md5("wrong")), "登录名称或登录密码错误");
		String name = uid("off");
		// Inserted as InActive, so even the correct password is refused.
		update("INSERT INTO FRAME_OPTR (login_name, login_pass, optr_name, optr_status) VALUES (?, ?, ?, 'InActive')", name, md5("pw"), name);
		refused(post("frame/optr/login.htm", "loginName", name, "loginPass", md5("pw")), "已经被禁用");
		// the client may send the MD5 hex in lower case
		ok(post("frame/optr/login.htm", "loginName", ADMIN_LOGIN, "loginPass", md5(ADMIN_PASS).toLowerCase()));
		ok(post("frame/role/all.htm"));
		logout();
		// After logout the same protected call is rejected again.
		assertEquals(10301, post("frame/role/all.htm").get("code").getAsInt());
	}

	@Test
	void initAnswersOperatorData() {
		String name = uid("i");
		update("INSERT INTO FRAME_DEPT (dept_name, dept_pid, dept_level) VALUES (?, 0, 1)", name);
		update("INSERT INTO FRAME_OPTR (login_name, login_pass, optr_name, optr_dept) VALUES (?, ?, ?, ?)", name, md5("pw"), name,
				id("FRAME_DEPT", "dept_name", name));
		update("INSERT INTO FRAME_ROLE (role_name) VALUES (?)", name);
		update("INSERT INTO FRAME_RES (res_name, res_pid, res_level) VALUES (?, 0, 1)", name);
		int optr = id("FRAME_OPTR", "login_name", name), res = id("FRAME_RES", "res_name", name);
		update("INSERT INTO FRAME_OPTR_ROLE (optr_id, role_id) VALUES (?, ?)", optr, id("FRAME_ROLE", "role_name", name));
		update("INSERT INTO FRAME_ROLE_RES (role_id, res_id) VALUES (?, ?)", id("FRAME_ROLE", "role_name", name), res);
		// Logs in as the new operator instead of the administrator, so init answers this
		// operator's rows.
		ok(post("frame/optr/login.htm", "loginName", name, "loginPass", md5("pw")));
		JsonObject data = ok(post("frame/optr/init.htm")).getAsJsonObject();
		JsonObject optrJson = data.getAsJsonObject("FrameOptr");
		assertEquals(optr, optrJson.get("tsy_id").getAsInt());
		// The answer masks the password with six asterisks, while the check two lines below shows
		// the table still holds the hash.
		assertEquals("******", optrJson.get("login_pass").getAsString());
		// resMap is keyed by the resource id as a string.
		assertTrue(optrJson.getAsJsonObject("resMap").has(String.valueOf(res)));
		assertEquals(md5("pw"), query("SELECT login_pass FROM FRAME_OPTR WHERE tsy_id = ?", optr).get(0).get("login_pass"));
		assertEquals(name, data.getAsJsonObject("FrameDept").get("dept_name").getAsString());
		// Only the one resource reachable through the operator's single role is listed.
		assertEquals(1, data.getAsJsonArray("FrameResArray").size());
		assertTrue(has(data.get("FrameResArray"), "res_name", name));
		assertTrue(data.get("FrameDictArray").isJsonArray() && data.get("FrameParamArray").isJsonArray());
		// Logs out so that later tests on the shared client don't run as this operator.
		logout();
	}
}
