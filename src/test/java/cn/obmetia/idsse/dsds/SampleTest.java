/*
 * Exercises the sample dataset, line, station and catalogue endpoints over HTTP in a session
 * opened once by login, then checks the stored rows directly with SQL. The static dataset helper
 * builds each dataset's chain: a voyage from VoyageTest, then platform, equipment and data
 * dictionary entries, whose ids it passes to the dataset edit. Every test appends a Dsds.uid
 * string to the names it creates. The page totals asserted here filter on that suffix, so they
 * count only rows made by the same test. Each test creates its own rows, and none relies on
 * another test having run.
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

import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sample catalogue, datasets (without the spreadsheet), lines and stations.
 */
class SampleTest {

	@BeforeAll
	static void login() {
		WebTestSupport.login();
	}

	/** a voyage and the three dictionaries, then a dataset of the given job type */
	static int dataset(String name, String jobType) {
		String u = Dsds.uid();
		// VoyageTest.voyage returns the new voyage's id, and its name begins with SV, which the
		// test below checks on the dataset's voyage_name.
		int v = VoyageTest.voyage("SV" + u, "2023-05-01", "2023-05-09");
		int p = id(ok("dict/platform/edit.htm", "platform_name", "HOV" + u, "platform_alias", "hov" + u));
		int e = id(ok("dict/equipment/edit.htm", "equipment_name", "CTD" + u));
		int d = id(ok("dict/data/edit.htm", "data_name", "Water" + u));
		// The dictionary names are not sent; the test below reads voyage_name, platform_type,
		// platform_alias, equipment_type and data_type back from the row to show they were filled
		// in from these ids.
		return id(ok("sample/dataset/edit.htm", "dataset_name", name, "voyage_id", v, "platform_id", p, "platform_name", "JL",
				"equipment_id", e, "data_id", d, "job_type", jobType));
	}

	@Test
	void datasetsEditPageFindDelete() {
		String u = Dsds.uid();
		// The first call sends only a name and the second adds voyage_id 0, which matches no
		// voyage; each expects a different refusal message, and only after both is a valid dataset
		// created.
		refused("sample/dataset/edit.htm", "不允许为空", "dataset_name", "X" + u);
		refused("sample/dataset/edit.htm", "未找到指定航次", "dataset_name", "X" + u, "voyage_id", 0);
		// One dataset of each job type: a is the one whose row is checked and which is deleted
		// later, while b is renamed and must survive that delete.
		int a = dataset("DA" + u, "测线作业");
		int b = dataset("DB" + u, "站位作业");
		// names filled from the ids
		var row = WebTestSupport.query("SELECT * FROM sample_dataset WHERE tsy_id=?", a).get(0);
		// startsWith is used because each stored name ends with the uid; the prefix shows which
		// dictionary row the id led to.
		assertTrue(((String) row.get("voyage_name")).startsWith("SV"));
		assertTrue(((String) row.get("platform_type")).startsWith("HOV") && ((String) row.get("platform_alias")).startsWith("hov"));
		assertTrue(((String) row.get("equipment_type")).startsWith("CTD") && ((String) row.get("data_type")).startsWith("Water"));
		// Sending tsy_id makes this an update of b, renaming it to DC<u> and giving it a's
		// voyage_id, read from a's row.
		ok("sample/dataset/edit.htm", "tsy_id", b, "dataset_name", "DC" + u, "voyage_id", row.get("voyage_id"));
		assertEquals("DC" + u, ok("sample/dataset/find.htm", "dataset_id", b).getAsJsonObject("data").get("dataset_name").getAsString());

		// Both DA<u> and DC<u> contain the uid, so exactly two rows match the query.
		JsonObject page = ok("sample/dataset/page.htm", "start", 0, "limit", 10, "query", u, "order", "tsy_id");
		assertEquals(2, total(page));
		assertEquals("DC" + u, records(page).get(0).getAsJsonObject().get("dataset_name").getAsString());

		// A line and a track row are attached to a so that the delete below has child rows to
		// remove; the track row is written by SQL, as no track upload is made here.
		ok("sample/line/edit.htm", "dataset_id", a, "funding_org", "F");
		WebTestSupport.update("INSERT INTO sample_dataset_track(dataset_id,track_lon,track_lat,track_time) VALUES(?,'1','2',now())", a);
		ok("sample/dataset/delete.htm", "tsy_id", a);
		// Each child table is checked by dataset_id, and the table name is the assertion message,
		// so a failure names the table that kept rows.
		for (String t : new String[] {"sample_line", "sample_dataset_track"}) {
			assertEquals(0, count("SELECT COUNT(*) FROM " + t + " WHERE dataset_id=?", a), t);
		}
		assertEquals(0, count("SELECT COUNT(*) FROM sample_dataset WHERE tsy_id=?", a));
		// b had no children and a different tsy_id, so it must still exist after a's delete.
		assertEquals(1, count("SELECT COUNT(*) FROM sample_dataset WHERE tsy_id=?", b));
	}

	@Test
	void linesAndStations() {
		// Both kinds go through the same steps, because they share the path layout and table
		// columns and differ only in the dataset's job type.
		for (String kind : new String[] {"line", "station"}) {
			String u = Dsds.uid(), path = "sample/" + kind + "/", table = "sample_" + kind;
			int ds = dataset("DS" + u, "line".equals(kind) ? "测线作业" : "站位作业");
			// The first sample of a fresh dataset; the count below confirms it got sequence 01 and
			// the name DS<u>_01.
			int s1 = id(ok(path + "edit.htm", "dataset_id", ds, "funding_org", "NSFC" + u));
			// The second sample gets sequence 02, and its name is the dataset name, an underscore
			// and that two-digit sequence.
			JsonObject s2 = ok(path + "edit.htm", "dataset_id", ds, "sample_tag_name", "depth").getAsJsonObject("data");
			assertEquals("02", s2.get("sample_seq").getAsString());
			assertEquals("DS" + u + "_02", s2.get("sample_name").getAsString());
			// An update of s1 that sends only a remark must keep its sequence, name and funding
			// org, which the single count query below checks together.
			ok(path + "edit.htm", "dataset_id", ds, "tsy_id", s1, "sample_remark", "R");
			assertEquals(1, count("SELECT COUNT(*) FROM " + table + " WHERE tsy_id=? AND sample_seq='01' AND sample_name=? AND sample_remark='R' AND funding_org=?",
					s1, "DS" + u + "_01", "NSFC" + u));

			// Both sample names contain the uid, but only s1 carries the funding org NSFC<u>, so
			// the narrower query below finds just s1.
			assertEquals(2, total(ok(path + "page.htm", "start", 0, "limit", 10, "query", u)));
			JsonObject page = ok(path + "page.htm", "start", 0, "limit", 10, "query", "NSFC" + u);
			assertEquals(1, total(page));
			assertEquals(s1, records(page).get(0).getAsJsonObject().get("tsy_id").getAsInt());
			assertEquals(2, ok(path + "list.htm", "dataset_id", ds).getAsJsonArray("data").size());
			assertEquals("depth", ok(path + "find.htm", "tsy_id", s2.get("tsy_id").getAsInt()).getAsJsonObject("data").get("sample_tag_name").getAsString());
			ok(path + "delete.htm", "tsy_id", s1);
			assertEquals(1, ok(path + "list.htm", "dataset_id", ds).getAsJsonArray("data").size());
			// the next one after a delete follows the highest number, so 02 is not given twice
			assertEquals("DS" + u + "_03", ok(path + "edit.htm", "dataset_id", ds).getAsJsonObject("data").get("sample_name").getAsString());
		}
	}

	@Test
	void sampleCatalogue() {
		String u = Dsds.uid();
		// One dataset of each job type, so the sample registered on lineDs gets a line row and the
		// one on stationDs a station row.
		int lineDs = dataset("CL" + u, "测线作业"), stationDs = dataset("CS" + u, "站位作业");
		int a = id(ok("sample/reg/edit.htm", "dataset_id", lineDs, "funding_org", "FA" + u));
		int b = id(ok("sample/reg/edit.htm", "dataset_id", stationDs, "funding_org", "FB" + u));
		// editing the sample updates its line, no second one
		ok("sample/reg/edit.htm", "tsy_id", a, "dataset_id", lineDs, "sample_remark", "edited", "create_time", "2023-01-02 03:04:05");
		// A single line row for a shows that the edit updated the existing line rather than adding
		// one, and the next count shows create_time was stored exactly as sent.
		assertEquals(1, count("SELECT COUNT(*) FROM sample_line WHERE sample_id=?", a));
		assertEquals(1, count("SELECT COUNT(*) FROM sample_reg WHERE tsy_id=? AND create_time='2023-01-02 03:04:05'", a));
		// The line is looked up by the sample_reg id; its name follows the dataset name with the
		// _01 suffix, and its remark reflects the edit.
		JsonObject line = ok("sample/reg/line/find.htm", "sample_id", a).getAsJsonObject("data");
		assertEquals("CL" + u + "_01", line.get("sample_name").getAsString());
		assertEquals("edited", line.get("sample_remark").getAsString());
		assertEquals("FB" + u, ok("sample/reg/station/find.htm", "sample_id", b).getAsJsonObject("data").get("funding_org").getAsString());
		// b belongs to the station dataset, so it has no line row at all.
		assertEquals(0, count("SELECT COUNT(*) FROM sample_line WHERE sample_id=?", b));
		refused("sample/reg/edit.htm", "未找到指定数据集", "dataset_id", 0);

		// This page has no uid filter, so total counts every registered sample, at least the two
		// made here, while limit 1 caps the records at one.
		JsonObject page = ok("sample/reg/page.htm", "start", 0, "limit", 1);
		assertTrue(total(page) >= 2);
		assertEquals(1, records(page).size());
		ok("sample/reg/delete.htm", "tsy_id", a);
		// The two counts add up to zero only if deleting a removed both its register row and its
		// line; b's station row is checked to be untouched.
		assertEquals(0, count("SELECT COUNT(*) FROM sample_reg WHERE tsy_id=?", a) + count("SELECT COUNT(*) FROM sample_line WHERE sample_id=?", a));
		assertEquals(1, count("SELECT COUNT(*) FROM sample_station WHERE sample_id=?", b));
	}
}
