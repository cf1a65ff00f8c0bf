package cn.obmetia.idsse.dsds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.test.WebTestSupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Short calls shared by the DSDS tests.
 */
final class Dsds {

	private Dsds() {
	}

	/** a fresh text for unique names */
	static String uid() {
		return Long.toString(System.nanoTime(), 36);
	}

	/** posts (logged in) and asserts success */
	static JsonObject ok(String path, Object... kv) {
		JsonObject a = WebTestSupport.post(path, kv);
		assertTrue(a.get("success").getAsBoolean(), path + " " + a);
		return a;
	}

	/** posts (logged in) and asserts a refusal whose message holds msg */
	static void refused(String path, String msg, Object... kv) {
		JsonObject a = WebTestSupport.post(path, kv);
		assertFalse(a.get("success").getAsBoolean(), path + " " + a);
		assertTrue(a.get("msg").getAsString().contains(msg), path + " " + a);
	}

	/** tsy_id of the object an edit.htm answered */
	static int id(JsonObject answer) {
		return answer.getAsJsonObject("data").get("tsy_id").getAsInt();
	}

	static JsonArray records(JsonObject pageAnswer) {
		return pageAnswer.getAsJsonObject("data").getAsJsonArray("records");
	}

	static long total(JsonObject pageAnswer) {
		return pageAnswer.getAsJsonObject("data").get("total").getAsLong();
	}

	static long count(String sql, Object... args) {
		return ((Number) WebTestSupport.query(sql, args).get(0).values().iterator().next()).longValue();
	}
}
