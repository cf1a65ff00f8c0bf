package cn.ixvatia.framework.web.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.test.WebTestSupport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Shared checks of the system-management tests.
 */
final class FrameTestHelp {
	private FrameTestHelp() {
	}

	/** A name no other test uses. */
	static String uid(String prefix) {
		return prefix + System.nanoTime();
	}

	/** Asserts success and returns data (may be null). */
	static JsonElement ok(JsonObject answer) {
		assertTrue(answer.get("success").getAsBoolean(), answer::toString);
		return answer.get("data");
	}

	/** Asserts a business refusal (code 20000) whose message contains the text. */
	static void refused(JsonObject answer, String text) {
		assertFalse(answer.get("success").getAsBoolean(), answer::toString);
		assertEquals(20000, answer.get("code").getAsInt(), answer::toString);
		assertTrue(answer.get("msg").getAsString().contains(text), answer::toString);
	}

	/** The id of the row whose column has the value. */
	static int id(String table, String column, Object value) {
		return ((Number) WebTestSupport.query("SELECT tsy_id FROM " + table + " WHERE " + column + " = ?", value).get(0).get("tsy_id")).intValue();
	}

	static long count(String sql, Object... args) {
		return ((Number) WebTestSupport.query(sql, args).get(0).values().iterator().next()).longValue();
	}

	/** The records of a page answer, checking its total. */
	static JsonObject page(JsonObject answer, int total) {
		JsonObject page = ok(answer).getAsJsonObject();
		assertEquals(total, page.get("total").getAsInt(), page::toString);
		return page.get("records").getAsJsonArray().get(0).getAsJsonObject();
	}

	/** Whether some element of the array data has the field equal to the value. */
	static boolean has(JsonElement array, String field, Object value) {
		for (JsonElement e : array.getAsJsonArray()) {
			if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(String.valueOf(value))) {
				return true;
			}
		}
		return false;
	}
}
