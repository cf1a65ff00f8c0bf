package cn.ixvatia.framework.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.data.mapper.frame.dept.FrameDeptMapper;
import cn.ixvatia.data.model.frame.dept.FrameDept;
import cn.ixvatia.data.model.frame.param.FrameParam;
import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.jdbc.annotation.HmeColumn;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;
import cn.ixvatia.framework.jdbc.interceptor.MapperMethodInterceptor;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.ixvatia.framework.jdbc.provider.HmeDeleteSqlProvider;
import cn.ixvatia.framework.jdbc.provider.builder.QueryTypeEnum;
import cn.ixvatia.framework.jdbc.provider.builder.SqlBuilder;
import cn.ixvatia.framework.jdbc.provider.builder.SqlCondition;
import cn.ixvatia.framework.jdbc.provider.builder.SqlQuery;
import cn.ixvatia.test.WebTestSupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.aop.framework.ProxyFactory;

/**
 * The generic mapper rules, through the running program.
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

		// four records in pages of 1 and groups of 3: page 4 opens group 2, whose links 5 and 6 hold no data
		JsonArray links = WebTestSupport.post("frame/dept/page.htm", "query", tag.substring(2), "start", 3, "limit", 1, "group", 3).getAsJsonObject("data")
				.getAsJsonObject("pagination").getAsJsonArray("groupArray");
		assertEquals(4, links.get(0).getAsJsonObject().get("number").getAsInt());
		assertTrue(links.get(0).getAsJsonObject().get("data").getAsBoolean());
		assertFalse(links.get(1).getAsJsonObject().get("data").getAsBoolean());
		assertFalse(links.get(2).getAsJsonObject().get("data").getAsBoolean());

		// no paging parameters: the defaults apply and the first page comes back
		JsonObject all = WebTestSupport.post("frame/dept/page.htm", "query", tag).getAsJsonObject("data");
		assertEquals(3, all.getAsJsonArray("records").size());
		assertEquals(0, all.get("start").getAsInt());

		List<FrameDept> in = SpringHelper.getBean(FrameDeptMapper.class)
				.selectList(SqlBuilder.create().withQuery(SqlQuery.create().in("tsy_id", new Integer[] { ids[0], ids[2] })).addOrderBy("tsy_id"));
		assertEquals(2, in.size());
		assertEquals(tag + 0, in.get(0).getDept_name());
		assertEquals(tag + 2, in.get(1).getDept_name());

		// an empty list: IN matches no row, NOT IN excludes none
		FrameDeptMapper mDept = SpringHelper.getBean(FrameDeptMapper.class);
		assertTrue(mDept.selectList(SqlBuilder.create().withQuery(SqlQuery.create().in("tsy_id", List.of()))).isEmpty());
		assertEquals(1, mDept.selectList(SqlBuilder.create().withQuery(SqlQuery.create().eq("dept_name", tag + 1).notIn("tsy_id", List.of()))).size());
		// a list handed straight to an IN condition fails the query instead of dropping the conditions
		assertThrows(RuntimeException.class, () -> mDept.selectList(SqlBuilder.create()
				.addSqlCondition(SqlCondition.of("tsy_id", List.of(ids[0]), QueryTypeEnum.IN)).addSqlCondition(SqlCondition.of("dept_name", tag + 1))));
	}

	/** FRAME_PARAM with its key column param_name held in the field name. */
	@HmeTable(name = "FRAME_PARAM", key = "param_name")
	public static class NamedParam {
		private String param_value;
		@HmeColumn(name = "param_name")
		private String name;

		public String getParam_value() { return param_value; }
		public void setParam_value(String param_value) { this.param_value = param_value; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/** Provider methods a mapper declares for itself. */
	@HmeMapper
	public interface NamedParamMapper extends IHmeMapper<NamedParam> {
		@DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteOtherByKey")
		int deleteOtherByKey(Class<?> modelClass, Object id);

		@DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteByKeys")
		int deleteByKeys(List<?> list);

		@DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteByParams")
		int deleteByParams(@Param("param") Object param);
	}

	/** Registers the mapper and wraps it in the interceptor the scanned mappers get. */
	private static NamedParamMapper namedParamMapper() {
		SqlSessionFactory factory = SpringHelper.getBean(SqlSessionFactory.class);
		Configuration config = factory.getConfiguration();
		synchronized (config) {
			if (!config.hasMapper(NamedParamMapper.class)) {
				config.addMapper(NamedParamMapper.class);
			}
		}
		ProxyFactory proxy = new ProxyFactory(new SqlSessionTemplate(factory).getMapper(NamedParamMapper.class));
		proxy.addAdvice(new MapperMethodInterceptor());
		return (NamedParamMapper) proxy.getProxy();
	}

	/** Update by a key column whose field has another name; delete another table's row by key; delete by keys, by none; a params bean that cannot be read. */
	@Test
	void declaredProviderMethods() {
		WebTestSupport.login();
		String name = "JdbcKey" + System.nanoTime();
		for (String key : new String[] { "a", "b", "c" }) {
			WebTestSupport.update("INSERT INTO FRAME_PARAM (param_name, param_value) VALUES (?, ?)", name + key, name);
		}
		NamedParamMapper mapper = namedParamMapper();

		NamedParam p = new NamedParam();
		p.setName(name + "a");
		p.setParam_value("v2");
		assertEquals(1, mapper.update(p));
		assertEquals("v2", WebTestSupport.query("SELECT param_value FROM FRAME_PARAM WHERE param_name = ?", name + "a").get(0).get("param_value"));

		assertEquals(1, mapper.deleteOtherByKey(FrameParam.class, name + "a"));
		assertTrue(WebTestSupport.query("SELECT 1 FROM FRAME_PARAM WHERE param_name = ?", name + "a").isEmpty());
		assertEquals(0, mapper.deleteByKeys(new ArrayList<>()));

		// a FrameParam has param_value but no name: the delete fails instead of going by param_value alone
		FrameParam other = new FrameParam();
		other.setParam_name(name + "b");
		other.setParam_value(name);
		assertThrows(RuntimeException.class, () -> mapper.deleteByParams(other));
		assertEquals(2, WebTestSupport.query("SELECT 1 FROM FRAME_PARAM WHERE param_value = ?", name).size());
		assertEquals(2, mapper.deleteByKeys(List.of(name + "b", name + "c")));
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
