package cn.ixvatia.framework.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.data.mapper.frame.dept.FrameDeptMapper;
import cn.ixvatia.data.model.frame.dept.FrameDept;
import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlQuery;
import cn.ixvatia.test.WebTestSupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The generic mapper rules the jobs rest on, through the running program.
 */
class JdbcRulesTest {

	/** Insert hands back the generated key; a page query with a LIKE gives total, the asked page and its pagination; IN selects by a list. */
	@Test
	void insertPageLikeAndIn() {
		WebTestSupport.login();
		String tag = "jr" + System.nanoTime();
		int[] ids = new int[3];
		for (int i = 0; i < 3; i++) {
			JsonObject added = WebTestSupport.post("frame/dept/add.htm", "dept_name", tag + i, "dept_pid", 0, "dept_code", tag + i, "dept_desc", "d" + i);
			assertTrue(added.get("success").getAsBoolean(), added.toString());
			ids[i] = added.getAsJsonObject("data").get("tsy_id").getAsInt();
			List<Map<String, Object>> row = WebTestSupport.query("SELECT tsy_id, dept_level FROM FRAME_DEPT WHERE dept_name = ?", tag + i);
			assertEquals(ids[i], ((Number) row.get(0).get("tsy_id")).intValue());
			assertEquals(1, ((Number) row.get(0).get("dept_level")).intValue());
		}
		WebTestSupport.post("frame/dept/add.htm", "dept_name", "zz" + tag.substring(2), "dept_pid", 0, "dept_code", "0");

		// third record, pages of 2: page 2 of 2 holding one record
		JsonObject page = WebTestSupport.post("frame/dept/page.htm", "query", tag, "start", 2, "limit", 2, "group", 3).getAsJsonObject("data");
		assertEquals(3, page.get("total").getAsLong());
		JsonArray records = page.getAsJsonArray("records");
		assertEquals(1, records.size());
		assertEquals(tag + 2, records.get(0).getAsJsonObject().get("dept_name").getAsString());
		JsonObject pagination = page.getAsJsonObject("pagination");
		assertEquals(3, pagination.get("record_total").getAsLong());
		assertEquals(1, pagination.get("record_current").getAsInt());
		assertEquals(3, pagination.get("record_start").getAsInt());
		assertEquals(2, pagination.get("page_total").getAsInt());
		assertEquals(2, pagination.get("page_current").getAsInt());
		assertEquals(3, pagination.get("group_limit").getAsInt());

		// no paging parameters: the defaults apply and the first page comes back
		JsonObject all = WebTestSupport.post("frame/dept/page.htm", "query", tag).getAsJsonObject("data");
		assertEquals(3, all.getAsJsonArray("records").size());
		assertEquals(0, all.get("start").getAsInt());

		List<FrameDept> in = SpringHelper.getBean(FrameDeptMapper.class)
				.selectList(SqlBuilder.create().withQuery(SqlQuery.create().in("tsy_id", new Integer[] { ids[0], ids[2] })).addOrderBy("tsy_id"));
		assertEquals(2, in.size());
		assertEquals(tag + 0, in.get(0).getDept_name());
		assertEquals(tag + 2, in.get(1).getDept_name());
	}

	/** A String key: find, insert with its own key, update leaving unset columns, delete by key. */
	@Test
	void stringKeyInsertUpdateDelete() {
		WebTestSupport.login();
		String name = "JdbcRule" + System.nanoTime();
		assertTrue(WebTestSupport.post("frame/param/edit.htm", "param_name", name, "param_value", "v1", "param_desc", "kept").get("success").getAsBoolean());
		assertTrue(WebTestSupport.post("frame/param/edit.htm", "param_name", name, "param_value", "v2").get("success").getAsBoolean());
		List<Map<String, Object>> rows = WebTestSupport.query("SELECT param_value, param_desc FROM FRAME_PARAM WHERE param_name = ?", name);
		assertEquals(1, rows.size());
		assertEquals("v2", rows.get(0).get("param_value"));
		assertEquals("kept", rows.get(0).get("param_desc"));

		assertTrue(WebTestSupport.post("frame/param/delete.htm", "param_name", name).get("success").getAsBoolean());
		assertTrue(WebTestSupport.query("SELECT 1 FROM FRAME_PARAM WHERE param_name = ?", name).isEmpty());
	}

	/** An upload replaces the dataset's tracks (delete by column); one failing on a later line leaves them all in place. */
	@Test
	void trackUploadDeletesByColumnAndRollsBack() {
		WebTestSupport.login();
		String name = "jr" + System.nanoTime();
		WebTestSupport.update("INSERT INTO sample_dataset (dataset_name, voyage_name) VALUES (?, 'V1'), (?, 'V2')", name, name + "b");
		int a = ((Number) WebTestSupport.query("SELECT tsy_id FROM sample_dataset WHERE dataset_name = ?", name).get(0).get("tsy_id")).intValue();
		int b = ((Number) WebTestSupport.query("SELECT tsy_id FROM sample_dataset WHERE dataset_name = ?", name + "b").get(0).get("tsy_id")).intValue();
		String insert = "INSERT INTO sample_dataset_track (dataset_id, track_lon, track_lat, track_time) VALUES (?, '1', '1', '2020-01-01 00:00:00')";
		WebTestSupport.update(insert, a);
		WebTestSupport.update(insert, b);

		String good = "120.5 30.5 2023-09-18-21:58:35\n121 31 2023-09-18-22:00:00\n";
		JsonObject ok = WebTestSupport.upload("sample/dataset/track/upload.htm", "t1.txt", good.getBytes(StandardCharsets.UTF_8), "dataset_id", a);
		assertTrue(ok.get("success").getAsBoolean(), ok.toString());
		String tracks = "SELECT track_lon FROM sample_dataset_track WHERE dataset_id = ? ORDER BY track_time";
		assertEquals(List.of("120.5", "121"), lons(WebTestSupport.query(tracks, a)));
		assertEquals(List.of("1"), lons(WebTestSupport.query(tracks, b)));
		// the update wrote only the file name
		Map<String, Object> ds = WebTestSupport.query("SELECT dataset_name, voyage_name, diving_track_file FROM sample_dataset WHERE tsy_id = ?", a).get(0);
		assertEquals(name, ds.get("dataset_name"));
		assertEquals("V1", ds.get("voyage_name"));
		assertEquals("t1.txt", ds.get("diving_track_file"));

		String bad = "122 32 2023-09-19-10:00:00\n122 32\n";
		JsonObject failed = WebTestSupport.upload("sample/dataset/track/upload.htm", "t2.txt", bad.getBytes(StandardCharsets.UTF_8), "dataset_id", a);
		assertFalse(failed.get("success").getAsBoolean());
		assertTrue(failed.get("msg").getAsString().contains("第[2]行"), failed.toString());
		assertEquals(List.of("120.5", "121"), lons(WebTestSupport.query(tracks, a)));
	}

	private static List<Object> lons(List<Map<String, Object>> rows) {
		return rows.stream().map(r -> r.get("track_lon")).toList();
	}
}
