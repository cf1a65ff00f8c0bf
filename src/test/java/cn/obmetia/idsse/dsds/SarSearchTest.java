/*
 * Drives SAR requests through their status changes, the SAR file list, edit and delete, and the
 * anonymous search, checking the JSON answers and the stored rows. status reads a request's stored
 * sar_status straight from the table. File rows are inserted by SQL with the columns an upload
 * fills, so no file on disk is needed. search calls the search page without the login session and
 * asserts success before returning the answer. publicSearch builds its voyages through
 * VoyageTest.voyage and its datasets by SQL.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SAR requests, SAR files (without upload and download) and the public search.
 */
class SarSearchTest {

	@BeforeAll
	static void login() {
		WebTestSupport.login();
	}

	static String status(int sar) {
		// get(0) throws if no row has this id, so a deleted request cannot be read this way.
		return (String) WebTestSupport.query("SELECT sar_status FROM sar_reg WHERE tsy_id=?", sar).get(0).get("sar_status");
	}

	@Test
	void sarStatusSteps() {
		String u = Dsds.uid();
		refused("sar/reg/edit.htm", "目标类型不允许为空", "sar_type", "S" + u);
		// Two requests of the same sar_type that differ only in target type; the server returns
		// each new row, including its generated name and status.
		JsonObject a = ok("sar/reg/edit.htm", "sar_type", "S" + u, "target_type", "Ship").getAsJsonObject("data");
		JsonObject b = ok("sar/reg/edit.htm", "sar_type", "S" + u, "target_type", "Oil").getAsJsonObject("data");
		int s1 = a.get("tsy_id").getAsInt(), s2 = b.get("tsy_id").getAsInt();
		assertEquals("未启动", a.get("sar_status").getAsString());
		String n1 = a.get("sar_name").getAsString(), n2 = b.get("sar_name").getAsString();
		// Each name is sar_type, target type and a three-digit number joined by underscores, as
		// the pattern requires.
		assertTrue(n1.matches("S" + u + "_Ship_\\d{3}") && n2.matches("S" + u + "_Oil_\\d{3}"), n1 + " " + n2);
		// The number is shared across target types: b, made right after a, gets a's number plus
		// one, e.g. S<u>_Ship_007 then S<u>_Oil_008.
		assertEquals(Integer.parseInt(n1.substring(n1.length() - 3)) + 1, Integer.parseInt(n2.substring(n2.length() - 3)));
		assertEquals(2, total(ok("sar/reg/page.htm", "start", 0, "limit", 10, "query", u)));

		// complete is refused before start, a second start is refused, and only then does complete
		// succeed, so s1 passes through the statuses in the one order the server accepts.
		refused("sar/reg/complete.htm", "不为执行中", "tsy_id", s1);
		ok("sar/reg/start.htm", "tsy_id", s1);
		refused("sar/reg/start.htm", "不为未启动", "tsy_id", s1);
		ok("sar/reg/complete.htm", "tsy_id", s1);
		assertEquals("已完成", status(s1));
		// The completed s1 cannot be cancelled, while s2, never started, can.
		refused("sar/reg/cancel.htm", "已完成", "tsy_id", s1);
		ok("sar/reg/cancel.htm", "tsy_id", s2);
		assertEquals("已取消", status(s2));
		// Three log rows for s1: the Create entry plus one ModifyStatus entry each for start and
		// complete.
		assertEquals(3, count("SELECT COUNT(*) FROM sar_log WHERE sar_id=? AND log_type IN ('Create','ModifyStatus')", s1));

		// files: rows as the upload writes them
		for (int i = 0; i < 3; i++) {
			WebTestSupport.update("INSERT INTO sar_file(sar_id,file_name,file_path,file_type,upload_time) VALUES(?,?,'/none','File',?)",
					s1, "f" + i, "2023-01-0" + (i + 1) + " 00:00:00");
		}
		JsonArray files = ok("sar/file/list.htm", "sar_id", s1).getAsJsonArray("data");
		assertEquals(3, files.size());
		int f2 = files.get(0).getAsJsonObject().get("tsy_id").getAsInt();   // upload_time DESC
		assertEquals("f2", files.get(0).getAsJsonObject().get("file_name").getAsString());
		ok("sar/file/edit.htm", "tsy_id", f2, "file_remark", "clear");
		// Editing only file_remark keeps the file name, which this count checks together with the
		// new remark.
		assertEquals(1, count("SELECT COUNT(*) FROM sar_file WHERE tsy_id=? AND file_remark='clear' AND file_name='f2'", f2));
		ok("sar/file/delete.htm", "tsy_id", f2);
		assertEquals(2, ok("sar/file/list.htm", "sar_id", s1).getAsJsonArray("data").size());

		ok("sar/reg/delete.htm", "tsy_id", s1);
		// Deleting s1 must remove its logs, its two remaining files and the request itself, so the
		// sum is zero; s2 is left alone.
		assertEquals(0, count("SELECT COUNT(*) FROM sar_log WHERE sar_id=?", s1) + count("SELECT COUNT(*) FROM sar_file WHERE sar_id=?", s1)
				+ count("SELECT COUNT(*) FROM sar_reg WHERE tsy_id=?", s1));
		assertEquals(1, count("SELECT COUNT(*) FROM sar_reg WHERE tsy_id=?", s2));
	}

	static JsonObject search(Object... kv) {
		JsonObject a = WebTestSupport.anon("search/page.htm", kv);
		// The whole answer is the failure message, so a refused search shows why.
		assertTrue(a.get("success").getAsBoolean(), a.toString());
		return a;
	}

	@Test
	void publicSearch() {
		String u = Dsds.uid();
		int va = VoyageTest.voyage("QA" + u, "2023-01-01", "2023-01-09"), vb = VoyageTest.voyage("QB" + u, "2023-02-01", "2023-02-09");
		// Only va gets the officer Chief<u>, so the officer search at the end finds one voyage.
		WebTestSupport.update("UPDATE voyage_reg SET voyage_officer=? WHERE tsy_id=?", "Chief" + u, va);
		int p = vb + 100000;   // a platform id no other dataset has
		// Each row is name prefix, voyage id, platform id and platform type: A1 and A2 belong to
		// va and B1 to vb; A1 and B1 share platform p and type P<u>, while A2 has p+1 and type X.
		Object[][] ds = {{"A1", va, p, "P" + u}, {"A2", va, p + 1, "X"}, {"B1", vb, p, "P" + u}};
		for (Object[] d : ds) {
			// INSERT ... SELECT copies voyage_name from voyage_reg, so each dataset carries the
			// name that the voyage-name search matches.
			WebTestSupport.update("INSERT INTO sample_dataset(dataset_name,voyage_id,voyage_name,platform_id,platform_type,create_time)"
					+ " SELECT ?,tsy_id,voyage_name,?,?,now() FROM voyage_reg WHERE tsy_id=?", d[0] + u, d[2], d[3], d[1]);
		}
		// One line is attached to A1 only; the assertions below only check that the dataset
		// records carry a file_total field.
		WebTestSupport.update("INSERT INTO sample_line(dataset_id,sample_name) SELECT tsy_id,'l' FROM sample_dataset WHERE dataset_name=?", "A1" + u);

		// By voyage name QA<u> with datasets returned: A1 and A2 belong to va, B1 does not, so the
		// total is 2.
		JsonObject page = search("search_type", "航次名称", "search_value", "QA" + u, "return_type", "数据样品集", "start", 0, "limit", 10);
		assertEquals(2, total(page));
		String all = records(page).toString();
		assertTrue(all.contains("A1" + u) && all.contains("A2" + u) && all.contains("\"file_total\":"), all);
		// The same search returning voyages finds only va.
		assertEquals(1, total(search("search_type", "航次名称", "search_value", "QA" + u, "return_type", "航次")));
		// With ids instead of a search value, both voyages are matched, so all three datasets come
		// back.
		assertEquals(3, total(search("search_type", "航次名称", "ids", va, "ids", vb, "return_type", "数据样品集")));
		// platform P<u>: datasets A1 and B1, so both voyages
		assertEquals(2, total(search("search_type", "平台类型", "search_value", "P" + u, "return_type", "航次")));
		// By platform id p: A1 and B1, but not A2.
		assertEquals(2, total(search("search_type", "平台类型", "ids", p, "return_type", "数据样品集")));
		page = search("search_type", "航次首席", "search_value", "Chief" + u, "return_type", "航次");
		assertEquals(1, total(page));
		assertEquals("QA" + u, records(page).get(0).getAsJsonObject().get("voyage_name").getAsString());
	}
}
