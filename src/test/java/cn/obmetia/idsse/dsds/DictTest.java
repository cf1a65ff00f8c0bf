/*
 * Runs the same create, duplicate, rename, page, list and delete checks over five dictionary
 * endpoints, each row giving a URL prefix, a name column and an order column. The table name is
 * the prefix with slashes turned to underscores, so "dict/unit/sail" is checked in dict_unit_sail.
 * Login happens once for the class, and names carry a fresh uid so that the page query matches
 * only this run's two rows.
 */
package cn.obmetia.idsse.dsds;

import static cn.obmetia.idsse.dsds.Dsds.count;
import static cn.obmetia.idsse.dsds.Dsds.id;
import static cn.obmetia.idsse.dsds.Dsds.ok;
import static cn.obmetia.idsse.dsds.Dsds.records;
import static cn.obmetia.idsse.dsds.Dsds.refused;
import static cn.obmetia.idsse.dsds.Dsds.total;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.test.WebTestSupport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The five DSDS dictionaries.
 */
class DictTest {

	@BeforeAll
	static void login() {
		WebTestSupport.login();
	}

	@Test
	void dictionariesEditPageAllDelete() {
		// path, name column, order column (null: no order and no all.htm)
		String[][] dicts = {{"dict/data", "data_name", "data_order"}, {"dict/equipment", "equipment_name", "equipment_order"},
				{"dict/platform", "platform_name", "platform_order"}, {"dict/unit/sail", "unit_name", null}, {"dict/unit/share", "unit_name", null}};
		for (String[] d : dicts) {
			String path = d[0], col = d[1], order = d[2], table = path.replace('/', '_');
			String u = Dsds.uid();
			// A null order is dropped from the form, so the unit dictionaries get no order
			// parameter at all.
			int a = id(ok(path + "/edit.htm", col, "A" + u, order, 1));
			int b = id(ok(path + "/edit.htm", col, "B" + u, order, 2));
			refused(path + "/edit.htm", "已经存在", col, "A" + u);
			// Renaming a to b's name is refused too, not only creating a duplicate.
			refused(path + "/edit.htm", "已经存在", "tsy_id", a, col, "B" + u);
			ok(path + "/edit.htm", "tsy_id", a, col, "C" + u);
			// The renamed row holds the new name and still has a create_time.
			assertEquals(1, count("SELECT COUNT(*) FROM " + table + " WHERE tsy_id=? AND " + col + "=? AND create_time IS NOT NULL", a, "C" + u));

			var page = ok(path + "/page.htm", "start", 0, "limit", 10, "query", u, "type", "DESC");
			assertEquals(2, total(page), path);
			if (order != null) {
				// default order: <x>_order DESC
				assertEquals("B" + u, records(page).get(0).getAsJsonObject().get(col).getAsString(), path);
				String all = ok(path + "/all.htm").get("data").toString();
				assertTrue(all.contains("B" + u) && all.contains("C" + u), path);
			}
			ok(path + "/delete.htm", "tsy_id", a);
			assertEquals(0, count("SELECT COUNT(*) FROM " + table + " WHERE tsy_id=?", a));
			// Deleting a leaves b in place.
			assertEquals(1, count("SELECT COUNT(*) FROM " + table + " WHERE tsy_id=?", b));
		}
	}
}
