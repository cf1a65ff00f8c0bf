/*
 * Exercises the operator, role and resource endpoints over HTTP against the test database, with
 * each test logging in as the administrator first and naming its rows with a fresh uid so that
 * they don't clash with rows left by other tests. Answers are checked with the shared ok, refused,
 * page and has helpers, and stored effects are read straight from the tables with query, count and
 * id. Rows are created through endpoints or raw INSERTs, linked through FRAME_OPTR_ROLE and
 * FRAME_ROLE_RES, then deleted, and the tests expect those deletes to remove the link rows too.
 */
package cn.ixvatia.framework.web.control;

import static cn.ixvatia.framework.web.control.FrameTestHelp.*;
import static cn.ixvatia.test.WebTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Operators, roles and their grants, resources.
 */
class FrameOptrRoleResTest {

	@Test
	void operators() {
		// The session cookie set here stays in the shared client, so every later post in this test
		// runs as the administrator.
		login();
		// uid appends System.nanoTime, so the name matches no older row and the page query below
		// can expect a total of exactly 1.
		String name = uid("o");
		// The add answer's data carries the new row's tsy_id, and every later call addresses the
		// operator by it.
		int optr = ok(post("frame/optr/add.htm", "login_name", name, "login_pass", "p1", "optr_name", name, "optr_dept", 7))
				.getAsJsonObject().get("tsy_id").getAsInt();
		// The same login name is refused even with a different optr_name, so the duplicate check
		// is on login_name.
		refused(post("frame/optr/add.htm", "login_name", name, "login_pass", "p1", "optr_name", "x", "optr_dept", 7), "已经存在");
		JsonObject row = page(post("frame/optr/page.htm", "query", name, "order", "login_name", "type", "DESC"), 1);
		assertEquals(name, row.get("login_name").getAsString());
		// find takes the id as optr_id, while edit, passwd and delete take it as tsy_id.
		assertEquals(name, ok(post("frame/optr/find.htm", "optr_id", optr)).getAsJsonObject().get("optr_name").getAsString());
		// edit keeps the login name and password
		ok(post("frame/optr/edit.htm", "tsy_id", optr, "login_name", "x" + name, "login_pass", "zz", "optr_name", name + "e", "optr_dept", 8));
		// Read from the table rather than through find, because only the stored row shows what
		// edit kept and what it ignored.
		Map<String, Object> db = query("SELECT * FROM FRAME_OPTR WHERE tsy_id = ?", optr).get(0);
		assertEquals(name, db.get("login_name"));
		// The stored password is the upper-case MD5 hex of "p1", so the "zz" sent to edit changed
		// nothing.
		assertEquals(md5("p1"), db.get("login_pass"));
		assertEquals(name + "e", db.get("optr_name"));
		assertEquals(8, db.get("optr_dept"));
		// add sent no status, yet the row is Active.
		assertEquals("Active", db.get("optr_status"));
		// Unlike edit, passwd does change the stored hash.
		ok(post("frame/optr/passwd.htm", "tsy_id", optr, "new_pass", "p2"));
		assertEquals(md5("p2"), query("SELECT login_pass FROM FRAME_OPTR WHERE tsy_id = ?", optr).get(0).get("login_pass"));

		// The role is inserted by hand so that the grant steps depend only on the operator
		// endpoints.
		update("INSERT INTO FRAME_ROLE (role_name) VALUES (?)", name);
		int role = id("FRAME_ROLE", "role_name", name);
		ok(post("frame/optr/role/dist.htm", "optr_id", optr, "role_id", role));
		// A second grant of the same role is refused with the role's name in the message, and the
		// count that follows stays at 1.
		refused(post("frame/optr/role/dist.htm", "optr_id", optr, "role_id", role), "该操作员已经属于角色【" + name + "】");
		String held = "SELECT COUNT(*) FROM FRAME_OPTR_ROLE WHERE optr_id = ? AND role_id = ?";
		assertEquals(1, count(held, optr, role));
		ok(post("frame/optr/role/recover.htm", "optr_id", optr, "role_id", role));
		assertEquals(0, count(held, optr, role));

		// Deleting id 1 is refused while deleting the new operator succeeds.
		refused(post("frame/optr/delete.htm", "tsy_id", 1), "不允许删除超级管理员");
		ok(post("frame/optr/delete.htm", "tsy_id", optr));
		// The row itself is gone, not just marked.
		assertEquals(0, count("SELECT COUNT(*) FROM FRAME_OPTR WHERE tsy_id = ?", optr));
	}

	@Test
	void loginRenewsSessionId() {
		// Both logins run in the same cookie session, so the differing ids show that login issues
		// a new session id rather than keeping the one already held.
		login();
		String before = ok(post("frame/optr/init.htm")).getAsJsonObject().get("FrameSessionId").getAsString();
		login();
		String after = ok(post("frame/optr/init.htm")).getAsJsonObject().get("FrameSessionId").getAsString();
		assertNotEquals(before, after);
	}

	@Test
	void rolesAndGrants() {
		login();
		String name = uid("r");
		// The name is sent padded with spaces, yet the unpadded name below is refused as a
		// duplicate and page finds it, so the stored name is trimmed.
		int role = ok(post("frame/role/add.htm", "role_name", " " + name + " ")).getAsJsonObject().get("tsy_id").getAsInt();
		refused(post("frame/role/add.htm", "role_name", name), "已经存在");
		ok(post("frame/role/edit.htm", "tsy_id", role, "role_name", name + "e"));
		assertEquals(name + "e", ok(post("frame/role/find.htm", "tsy_id", role)).getAsJsonObject().get("role_name").getAsString());
		// The query text still matches the renamed role name + "e", and no other role contains
		// this uid, so the total is 1.
		assertEquals(role, page(post("frame/role/page.htm", "query", name, "type", "ASC"), 1).get("tsy_id").getAsInt());
		assertTrue(has(ok(post("frame/role/all.htm")), "tsy_id", role));

		// A two-level tree by hand: the parent at level 1 under res_pid 0, the child at level 2
		// under the parent.
		update("INSERT INTO FRAME_RES (res_name, res_pid, res_level) VALUES (?, 0, 1)", name);
		int parent = id("FRAME_RES", "res_name", name);
		update("INSERT INTO FRAME_RES (res_name, res_pid, res_level) VALUES (?, ?, 2)", name + "c", parent);
		int child = id("FRAME_RES", "res_name", name + "c");
		// Only the child id is granted.
		ok(post("frame/role/res/grant.htm", "role_id", role, "res_ids", child));
		JsonElement granted = ok(post("frame/role/res/list.htm", "role_id", role));
		// The list holds two rows, the parent and the child, although only the child was granted.
		assertEquals(2, granted.getAsJsonArray().size());
		assertTrue(has(granted, "tsy_id", parent) && has(granted, "res_name", name + "c"));

		// page filtered by an operator's roles; delete refused while the operator holds the role, allowed once the operator is deleted
		int optr = ok(post("frame/optr/add.htm", "login_name", name, "login_pass", "p1", "optr_name", name, "optr_dept", 7))
				.getAsJsonObject().get("tsy_id").getAsInt();
		ok(post("frame/optr/role/dist.htm", "optr_id", optr, "role_id", role));
		// Filtering by optr_id returns just the one role this operator holds.
		assertEquals(role, page(post("frame/role/page.htm", "optr_id", optr), 1).get("tsy_id").getAsInt());
		// The delete is refused while the FRAME_OPTR_ROLE link exists; deleting the operator first
		// lets the second attempt succeed.
		refused(post("frame/role/delete.htm", "tsy_id", role), "还有操作员属于该角色");
		ok(post("frame/optr/delete.htm", "tsy_id", optr));
		ok(post("frame/role/delete.htm", "tsy_id", role));
		assertEquals(0, count("SELECT COUNT(*) FROM FRAME_ROLE WHERE tsy_id = ?", role));
		// Deleting the role also removed the grant made above.
		assertEquals(0, count("SELECT COUNT(*) FROM FRAME_ROLE_RES WHERE role_id = ?", role));
	}

	@Test
	void resources() {
		login();
		String name = uid("s");
		// edit without tsy_id creates a row, and res_pid 0 makes it top level, answered as
		// res_level 1.
		JsonObject parent = ok(post("frame/res/edit.htm", "res_name", name, "res_pid", 0)).getAsJsonObject();
		assertEquals(1, parent.get("res_level").getAsInt());
		int pid = parent.get("tsy_id").getAsInt();
		int child = ok(post("frame/res/edit.htm", "res_name", name + "c", "res_pid", pid)).getAsJsonObject().get("tsy_id").getAsInt();
		// count returns the first column of the first row, so this reads the child's res_level,
		// expected 2, not a row count.
		assertEquals(2, count("SELECT res_level FROM FRAME_RES WHERE tsy_id = ?", child));
		// Moving the child under 0 renames it and recomputes its level to 1, checked in the row
		// below.
		ok(post("frame/res/edit.htm", "tsy_id", child, "res_name", name + "d", "res_pid", 0));
		Map<String, Object> db = query("SELECT * FROM FRAME_RES WHERE tsy_id = ?", child).get(0);
		assertEquals(name + "d", db.get("res_name"));
		assertEquals(1, db.get("res_level"));
		// The query matches both name and name + "d", giving a total of 2.
		page(post("frame/res/page.htm", "query", name, "type", "DESC"), 2);
		JsonElement all = ok(post("frame/res/all.htm"));
		assertTrue(has(all, "tsy_id", pid) && has(all, "tsy_id", child));

		// A grant inserted directly for role 1, so the delete below must also clear
		// FRAME_ROLE_RES.
		update("INSERT INTO FRAME_ROLE_RES (role_id, res_id) VALUES (1, ?)", child);
		ok(post("frame/res/delete.htm", "tsy_id", child));
		assertEquals(0, count("SELECT COUNT(*) FROM FRAME_RES WHERE tsy_id = ?", child));
		assertEquals(0, count("SELECT COUNT(*) FROM FRAME_ROLE_RES WHERE res_id = ?", child));
	}

	@Test
	void resourceParentNotDescendant() {
		login();
		String name = uid("s");
		int top = ok(post("frame/res/edit.htm", "res_name", name, "res_pid", 0)).getAsJsonObject().get("tsy_id").getAsInt();
		int child = ok(post("frame/res/edit.htm", "res_name", name + "c", "res_pid", top)).getAsJsonObject().get("tsy_id").getAsInt();
		int grand = ok(post("frame/res/edit.htm", "res_name", name + "g", "res_pid", child)).getAsJsonObject().get("tsy_id").getAsInt();
		// Making top a child of its own grandchild would close a loop in the tree, and the edit is
		// refused.
		refused(post("frame/res/edit.htm", "tsy_id", top, "res_name", name, "res_pid", grand), "不能为当前资源");
		// count reads res_pid here; it is still 0, so the refused edit left the row unchanged.
		assertEquals(0, count("SELECT res_pid FROM FRAME_RES WHERE tsy_id = ?", top));
	}
}
