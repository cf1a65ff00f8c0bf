/*
 * Tests the dictionary, system parameter and department pages through logged-in posts, then checks
 * the tables directly with SQL. Each test builds unique names with uid and removes its rows at the
 * end, so it can run beside the others. Tests that touch shared static state, such as the
 * dictionary cache fields, FrameParamHelper.FrameCopyRight and FrameParamUtil.GobalParamMap, reset
 * or restore it in finally blocks. The count helper is also used to read a single number, such as
 * dept_level or dept_pid.
 */
package cn.ixvatia.framework.web.control;

import static cn.ixvatia.framework.web.control.FrameTestHelp.*;
import static cn.ixvatia.test.WebTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import cn.ixvatia.framework.web.helper.FrameParamHelper;
import cn.ixvatia.framework.web.service.dict.FrameDictUtil;
import cn.ixvatia.framework.web.service.param.FrameParamUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * Dictionaries, system parameters, departments.
 */
class FrameDictParamDeptTest {

	@Test
	void dictionaries() {
		login();
		String name = uid("d");
		ok(post("frame/dict/name/edit.htm", "dict_name", name, "dict_desc", "a"));
		// A second edit with the same name updates the row instead of adding one, as the dict_desc
		// read back shows.
		ok(post("frame/dict/name/edit.htm", "dict_name", name, "dict_desc", "b" + name));
		assertEquals("b" + name, query("SELECT dict_desc FROM FRAME_DICT_NAME WHERE dict_name = ?", name).get(0).get("dict_desc"));
		// modify_flag was never sent, so Active is the value the edit gives a new name.
		assertEquals("Active", page(post("frame/dict/name/page.htm", "query", "b" + name, "type", "ASC"), 1).get("modify_flag").getAsString());
		assertTrue(has(ok(post("frame/dict/name/all.htm")), "dict_name", name));

		// Entries are sent out of order, one value a number and one a string. The list comes back
		// by dict_order, so "1" is first and its numeric value reads as the string "1".
		ok(post("frame/dict/save.htm", "dict_name", name, "json_value",
				"[{\"dict_value\":\"2\",\"dict_text\":\"B\",\"dict_order\":2},{\"dict_value\":1,\"dict_text\":\"A\",\"dict_order\":1}]"));
		JsonArray list = ok(post("frame/dict/list.htm", "dict_name", name)).getAsJsonArray();
		assertEquals(2, list.size());
		assertEquals("1", list.get(0).getAsJsonObject().get("dict_value").getAsString());
		assertEquals("B", list.get(1).getAsJsonObject().get("dict_text").getAsString());
		// The cache is rebuilt from the table, so getFrameDictText sees the entries saved above.
		ok(post("frame/dict/reload.htm"));
		assertEquals("A", FrameDictUtil.instance().getFrameDictText(name, "1"));

		// An InActive name cannot be deleted; once set back to Active, the delete removes the name
		// and all its entries.
		ok(post("frame/dict/name/edit.htm", "dict_name", name, "modify_flag", "InActive"));
		refused(post("frame/dict/name/delete.htm", "dict_name", name), "不允许进行删除操作");
		ok(post("frame/dict/name/edit.htm", "dict_name", name, "modify_flag", "Active"));
		ok(post("frame/dict/name/delete.htm", "dict_name", name));
		assertEquals(0, count("SELECT COUNT(*) FROM FRAME_DICT_NAME WHERE dict_name = ?", name));
		assertEquals(0, count("SELECT COUNT(*) FROM FRAME_DICT WHERE dict_name = ?", name));
	}

	@Test
	void dictCacheSeenOnlyWhenLoaded() throws Exception {
		// a dictionary of some thousand entries keeps the first load running for a while
		String name = uid("d");
		// Even slots hold the name and odd slots the value, so 10000 arguments make 5000 rows with
		// values "1", "3" and so on up to "9999".
		Object[] args = new Object[10000];
		for (int i = 0; i < args.length; i++) {
			args[i] = i % 2 == 0 ? name : String.valueOf(i);
		}
		// One "(?, ?)" plus 4999 repeats gives 5000 tuples, one for each pair of arguments.
		update("INSERT INTO FRAME_DICT (dict_name, dict_value) VALUES (?, ?)" + ", (?, ?)".repeat(args.length / 2 - 1), args);
		try {
			// back to the state before the first load, then a second caller arrives while it runs
			for (String f : new String[] { "mapConfig", "mapValueConfig", "util" }) {
				Field field = FrameDictUtil.class.getDeclaredField(f);
				field.setAccessible(true);
				field.set(null, null);
			}
			Field util = FrameDictUtil.class.getDeclaredField("util");
			util.setAccessible(true);
			// The main thread spins until the loader has set util or has ended, then asks for the
			// dictionary itself. Getting all 5000 entries shows the instance is not seen before
			// its maps are filled.
			Thread load = new Thread(() -> FrameDictUtil.instance());
			load.start();
			while (util.get(null) == null && load.isAlive()) {
				Thread.onSpinWait();
			}
			assertEquals(args.length / 2, FrameDictUtil.instance().getFrameDict(name).size());
			load.join();
		} finally {
			update("DELETE FROM FRAME_DICT WHERE dict_name = ?", name);
			// This runs after the delete, so the cache left for later tests is loaded without the
			// test rows.
			FrameDictUtil.instance(true);
		}
	}

	@Test
	void params() {
		login();
		// FrameCopyRight is a static value shared by the program; it is saved here and put back in
		// the finally block, with the row deleted.
		String value = uid("v"), old = FrameParamHelper.FrameCopyRight;
		try {
			ok(post("frame/param/edit.htm", "param_name", "FrameCopyRight", "param_value", "a", "param_desc", "d" + value));
			// This edit sends no param_desc, yet the page query below still finds the row by its
			// description, so unset columns keep their values.
			ok(post("frame/param/edit.htm", "param_name", "FrameCopyRight", "param_value", value));
			assertEquals(value, query("SELECT param_value FROM FRAME_PARAM WHERE param_name = 'FrameCopyRight'").get(0).get("param_value"));
			assertEquals(value, page(post("frame/param/page.htm", "query", "d" + value, "type", "ASC"), 1).get("param_value").getAsString());
			assertTrue(has(ok(post("frame/param/all.htm")), "param_value", value));
			ok(post("frame/param/reload.htm"));
			// Only a reload copies the stored value into FrameParamHelper.
			assertEquals(value, FrameParamHelper.FrameCopyRight);
			ok(post("frame/param/delete.htm", "param_name", "FrameCopyRight"));
			assertEquals(0, count("SELECT COUNT(*) FROM FRAME_PARAM WHERE param_name = 'FrameCopyRight'"));
		} finally {
			update("DELETE FROM FRAME_PARAM WHERE param_name = 'FrameCopyRight'");
			FrameParamHelper.FrameCopyRight = old;
		}
	}

	@Test
	void paramReloadFailureKeepsParams() {
		login();
		String name = uid("p");
		update("INSERT INTO FRAME_PARAM (param_name, param_value) VALUES (?, 'v')", name);
		try {
			// A first reload puts the new parameter into the in-memory map before the table goes
			// away.
			ok(post("frame/param/reload.htm"));
			// With the table renamed, the reload cannot read it. The inner finally renames it back
			// even if the assertion fails, so later tests keep their table.
			update("RENAME TABLE FRAME_PARAM TO FRAME_PARAM_AWAY");
			try {
				assertFalse(post("frame/param/reload.htm").get("success").getAsBoolean());
			} finally {
				update("RENAME TABLE FRAME_PARAM_AWAY TO FRAME_PARAM");
			}
			// A failed reload leaves the map loaded earlier in place.
			assertEquals("v", FrameParamUtil.GobalParamMap.get(name));
		} finally {
			update("DELETE FROM FRAME_PARAM WHERE param_name = ?", name);
		}
	}

	@Test
	void departments() {
		login();
		String name = uid("p");
		JsonObject parent = ok(post("frame/dept/add.htm", "dept_name", name, "dept_pid", 0, "dept_code", name)).getAsJsonObject();
		int pid = parent.get("tsy_id").getAsInt();
		// The child is added without dept_code, and its level is one more than its parent's.
		int child = ok(post("frame/dept/add.htm", "dept_name", name + "c", "dept_pid", pid)).getAsJsonObject().get("tsy_id").getAsInt();
		assertEquals(2, count("SELECT dept_level FROM FRAME_DEPT WHERE tsy_id = ?", child));
		page(post("frame/dept/page.htm", "query", name, "type", "DESC"), 2);
		assertTrue(has(ok(post("frame/dept/all.htm")), "tsy_id", child));
		ok(post("frame/dept/edit.htm", "tsy_id", pid, "dept_name", name + "e", "dept_pid", 0, "dept_code", name));
		assertEquals(name + "e", ok(post("frame/dept/find.htm", "tsy_id", pid)).getAsJsonObject().get("dept_name").getAsString());

		// A department with children is refused, and so is one that still has an operator. That is
		// why the operator goes first, then the child, then the parent.
		refused(post("frame/dept/delete.htm", "tsy_id", pid), "子部门");
		update("INSERT INTO FRAME_OPTR (login_name, optr_dept) VALUES (?, ?)", name, child);
		refused(post("frame/dept/delete.htm", "tsy_id", child), "还有操作员属于该部门");
		update("DELETE FROM FRAME_OPTR WHERE login_name = ?", name);
		ok(post("frame/dept/delete.htm", "tsy_id", child));
		ok(post("frame/dept/delete.htm", "tsy_id", pid));
		assertEquals(0, count("SELECT COUNT(*) FROM FRAME_DEPT WHERE dept_name LIKE ?", name + "%"));
	}

	@Test
	void movedDepartmentTakesItsSubtree() {
		login();
		String name = uid("m");
		int top = ok(post("frame/dept/add.htm", "dept_name", name + "t", "dept_pid", 0)).getAsJsonObject().get("tsy_id").getAsInt();
		int pid = ok(post("frame/dept/add.htm", "dept_name", name, "dept_pid", 0)).getAsJsonObject().get("tsy_id").getAsInt();
		int child = ok(post("frame/dept/add.htm", "dept_name", name + "c", "dept_pid", pid)).getAsJsonObject().get("tsy_id").getAsInt();
		int grand = ok(post("frame/dept/add.htm", "dept_name", name + "g", "dept_pid", child)).getAsJsonObject().get("tsy_id").getAsInt();
		// Moving pid under top renumbers the whole subtree: pid goes from level 1 to 2, child from
		// 2 to 3, and grand from 3 to 4.
		ok(post("frame/dept/edit.htm", "tsy_id", pid, "dept_name", name, "dept_pid", top));
		assertEquals(2, count("SELECT dept_level FROM FRAME_DEPT WHERE tsy_id = ?", pid));
		assertEquals(3, count("SELECT dept_level FROM FRAME_DEPT WHERE tsy_id = ?", child));
		assertEquals(4, count("SELECT dept_level FROM FRAME_DEPT WHERE tsy_id = ?", grand));
		// a department below it cannot become its parent
		refused(post("frame/dept/edit.htm", "tsy_id", pid, "dept_name", name, "dept_pid", grand), "下级部门");
		assertEquals(top, count("SELECT dept_pid FROM FRAME_DEPT WHERE tsy_id = ?", pid));
		// One LIKE delete removes all four departments, since every name starts with the uid.
		update("DELETE FROM FRAME_DEPT WHERE dept_name LIKE ?", name + "%");
	}
}
