/*
 * Tests the voyage register, voyage members and navigation fixes through the web endpoints, then
 * confirms each effect with SQL on the voyage tables. The static voyage helper creates a voyage
 * with a fixed officer and the given dates and returns its id; SampleTest and SarSearchTest call
 * it to build their own data. Datasets and navigation fixes are inserted by SQL, so these tests do
 * not go through the spreadsheet or text-file uploads. Each test tags its names with a Dsds.uid
 * string, and the page totals rely on that to count only its own voyages and members.
 */
package cn.obmetia.idsse.dsds;

import static cn.obmetia.idsse.dsds.Dsds.count;
import static cn.obmetia.idsse.dsds.Dsds.id;
import static cn.obmetia.idsse.dsds.Dsds.ok;
import static cn.obmetia.idsse.dsds.Dsds.records;
import static cn.obmetia.idsse.dsds.Dsds.refused;
import static cn.obmetia.idsse.dsds.Dsds.total;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.ixvatia.test.WebTestSupport;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Voyages, members (without the spreadsheet) and navigation (without the text files).
 */
class VoyageTest {

	@BeforeAll
	static void login() {
		WebTestSupport.login();
	}

	static int voyage(String name, String start, String end) {
		return id(ok("voyage/reg/edit.htm", "voyage_name", name, "voyage_officer", "Chief", "voyage_start_date", start, "voyage_end_date", end));
	}

	@Test
	void voyagesEditPageInfoDelete() {
		String u = Dsds.uid();
		// The end date here is the day before the start, and the server refuses it before creating
		// anything.
		refused("voyage/reg/edit.htm", "返港日期不能小于离港日期", "voyage_name", "V" + u, "voyage_start_date", "2023-09-18", "voyage_end_date", "2023-09-17");
		int v1 = voyage("V1" + u, "2023-09-01", "2023-09-20");
		int v2 = voyage("V2" + u, "2023-10-01", "2023-10-20");
		// Reusing V1<u> with different dates is still refused, so voyage names must be unique
		// regardless of dates.
		refused("voyage/reg/edit.htm", "已经存在", "voyage_name", "V1" + u, "voyage_start_date", "2023-09-01", "voyage_end_date", "2023-09-02");
		// The join shows that the new voyage has status Plan and the given start date, and has a
		// Create log row under the admin login.
		assertEquals(1, count("SELECT COUNT(*) FROM voyage_reg r, voyage_log l WHERE r.tsy_id=? AND r.voyage_status='Plan'"
				+ " AND r.voyage_start_date='2023-09-01' AND l.voyage_id=r.tsy_id AND l.log_type='Create' AND l.login_name=?", v1, WebTestSupport.ADMIN_LOGIN));
		// With tsy_id this updates v1 and moves both dates one day later; keeping its own name is
		// accepted, unlike the duplicate create above.
		ok("voyage/reg/edit.htm", "tsy_id", v1, "voyage_name", "V1" + u, "voyage_start_date", "2023-09-02", "voyage_end_date", "2023-09-21");

		JsonObject page = ok("voyage/reg/page.htm", "start", 0, "limit", 10, "query", u);
		// Both voyages contain the uid, so both are counted.
		assertEquals(2, total(page));
		JsonObject first = records(page).get(0).getAsJsonObject();
		assertEquals("V2" + u, first.get("voyage_name").getAsString());   // voyage_end_date DESC
		assertEquals("2023-10-20", first.get("voyage_end_date").getAsString());

		// two datasets on one platform, a member, some fixes
		for (int i = 0; i < 2; i++) {
			// Both datasets of v1 share platform type, equipment and job type but differ in
			// data_type, so info shows one platform with a total of 2, one equipment and two
			// datasets.
			WebTestSupport.update("INSERT INTO sample_dataset(dataset_name,voyage_id,platform_type,platform_name,equipment_type,data_type,job_type,create_time)"
					+ " VALUES(?,?,'HOV','JL','CTD',?,'站位作业',now())", "D" + i + u, v1, "T" + i);
		}
		ok("voyage/member/edit.htm", "voyage_id", v1, "member_name", "M" + u);
		WebTestSupport.update("INSERT INTO voyage_navigation(voyage_id,nav_lon,nav_lat,nav_time) VALUES(?,'120','20','2023-09-03 10:00:00')", v1);
		// info is looked up by name, and its voyage start date reflects the update above.
		JsonObject map = ok("voyage/reg/info.htm", "voyage_name", "V1" + u).getAsJsonObject("map");
		assertEquals("2023-09-02", map.getAsJsonObject("voyage").get("voyage_start_date").getAsString());
		assertEquals(2, map.getAsJsonArray("PlatformArray").get(0).getAsJsonObject().get("platform_total").getAsInt());
		assertEquals(1, map.getAsJsonArray("EquipmentArray").size());
		assertEquals(2, map.getAsJsonArray("DatasetArray").size());
		assertEquals("M" + u, map.getAsJsonArray("MemberArray").get(0).getAsJsonObject().get("member_name").getAsString());

		ok("voyage/reg/delete.htm", "tsy_id", v1);
		// Deleting v1 must clear its log, navigation and member rows, each checked by voyage_id
		// with the table name as the message.
		for (String t : new String[] {"voyage_log", "voyage_navigation", "voyage_member"}) {
			assertEquals(0, count("SELECT COUNT(*) FROM " + t + " WHERE voyage_id=?", v1), t);
		}
		assertEquals(0, count("SELECT COUNT(*) FROM voyage_reg WHERE tsy_id=?", v1));
		// v2 shares no rows with v1 and must survive the delete.
		assertEquals(1, count("SELECT COUNT(*) FROM voyage_reg WHERE tsy_id=?", v2));
	}

	@Test
	void membersAndNavigation() {
		String u = Dsds.uid();
		int v = voyage("VM" + u, "2023-09-01", "2023-09-20");
		// Two members are added; Li's id is then read by SQL, since the edit answer is not used
		// here.
		ok("voyage/member/edit.htm", "voyage_id", v, "member_name", "Li", "member_sex", "男");
		ok("voyage/member/edit.htm", "voyage_id", v, "member_name", "Wang", "member_unit", "IDSSE");
		int li = ((Number) WebTestSupport.query("SELECT tsy_id FROM voyage_member WHERE voyage_id=? AND member_name='Li'", v).get(0).get("tsy_id")).intValue();
		// Updating Li with only member_dept keeps the member_sex given at creation, as the count
		// checks.
		ok("voyage/member/edit.htm", "tsy_id", li, "member_dept", "Pilot");
		assertEquals(1, count("SELECT COUNT(*) FROM voyage_member WHERE tsy_id=? AND member_sex='男' AND member_dept='Pilot'", li));
		// The query Wa matches Wang but not Li, and Wang's unit shows which member came back.
		JsonObject page = ok("voyage/member/page.htm", "voyage_id", v, "start", 0, "limit", 10, "query", "Wa");
		assertEquals(1, total(page));
		assertEquals("IDSSE", records(page).get(0).getAsJsonObject().get("member_unit").getAsString());
		assertEquals(2, ok("voyage/member/list.htm", "voyage_id", v).getAsJsonArray("data").size());
		// Delete takes the id as member_id rather than tsy_id.
		ok("voyage/member/delete.htm", "member_id", li);
		assertEquals(1, ok("voyage/member/list.htm", "voyage_id", v).getAsJsonArray("data").size());

		// Fixes are inserted out of time order: the second is the earliest and the third the
		// latest, so the results below show the server sorts by nav_time, not by insertion order.
		String[][] fixes = {{"121.5", "18.2", "2023-09-05 08:00:00"}, {"120.1", "18.0", "2023-09-03 08:00:00"}, {"122.9", "19.7", "2023-09-09 20:30:00"}};
		for (String[] f : fixes) {
			WebTestSupport.update("INSERT INTO voyage_navigation(voyage_id,nav_lon,nav_lat,nav_time) VALUES(?,?,?,?)", v, f[0], f[1], f[2]);
		}
		// type DESC returns the newest fix first, and limit 2 returns two of the three fixes while
		// total still reports 3.
		page = ok("voyage/navigation/page.htm", "voyage_id", v, "start", 0, "limit", 2, "type", "DESC");
		assertEquals(3, total(page));
		assertEquals(2, records(page).size());
		assertEquals("2023-09-09 20:30:00", records(page).get(0).getAsJsonObject().get("nav_time").getAsString());
		// list returns the fixes oldest first, so the fix with longitude 120.1 comes first.
		assertEquals("120.1", ok("voyage/navigation/list.htm", "voyage_id", v).getAsJsonArray("data").get(0).getAsJsonObject().get("nav_lon").getAsString());
		// total returns the earliest fix as start and the latest as end.
		JsonObject t = ok("voyage/navigation/total.htm", "voyage_id", v).getAsJsonObject("data");
		assertEquals("2023-09-03 08:00:00", t.getAsJsonObject("start").get("nav_time").getAsString());
		assertEquals("122.9", t.getAsJsonObject("end").get("nav_lon").getAsString());
		// a voyage without fixes: an empty answer
		assertEquals(0, ok("voyage/navigation/total.htm", "voyage_id", v + 100000).getAsJsonObject("data").size());
	}
}
