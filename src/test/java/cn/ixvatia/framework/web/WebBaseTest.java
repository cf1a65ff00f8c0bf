/*
 * Tests, over HTTP, that a frame URL refuses a caller without login, that the database debug pages
 * work only while AppParamerter.AppDebug is set, that a template file downloads under an encoded
 * name with an alert when it is gone, and that the develop page answers. AppDebug is static and
 * shared by the running program, so the test that changes it restores it in a finally block.
 */
package cn.ixvatia.framework.web;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.helper.secure.SecureHelper;
import cn.ixvatia.test.WebTestSupport;

import com.google.gson.JsonObject;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Refusal without login, the debug tools, the template download and the develop test page.
 */
class WebBaseTest {

	/**
	 * Some refusals, such as debug mode off or a missing template, still come back as a 200 page
	 * carrying an alert script, so callers check the body text.
	 */
	private static String text(String path, Object... keyValues) {
		HttpResponse<byte[]> r = WebTestSupport.raw(path, keyValues);
		assertEquals(200, r.statusCode(), path);
		return new String(r.body(), StandardCharsets.UTF_8);
	}

	@Test
	void frameUrlWithoutLoginAnswersTimeoutJson() {
		// The request carries no session; 10301 is the code the frame sends back in its JSON when
		// the login is missing or has expired.
		JsonObject answer = WebTestSupport.anon("frame/dept/all.htm");
		assertFalse(answer.get("success").getAsBoolean());
		assertEquals(10301, answer.get("code").getAsInt());
	}

	@Test
	void debugToolsOnlyInDebugMode() throws Exception {
		boolean debug = AppParamerter.AppDebug;
		try {
			AppParamerter.AppDebug = true;
			assertTrue(text("frame/debug/database/index.htm").contains("<option value='FRAME_DEPT'>"));
			// the generator writes the class source into the response, no file
			String code = text("frame/debug/database/code/generate.htm", "tableName", "FRAME_DEPT", "type", "class");
			assertTrue(code.contains("@HmeTable(name = \"FRAME_DEPT\""), code);
			assertTrue(code.contains("public class FrameDept extends HmeBean{"), code);
			assertTrue(code.contains("private String dept_name;"), code);
			// The key page encrypts the value it is given; decrypting the answer with des3Decrypt
			// must give back the same connection string.
			JsonObject key = WebTestSupport.post("frame/debug/database/secure/key.htm", "value", "jdbc:mysql://h:3306/db?a=1");
			assertEquals("jdbc:mysql://h:3306/db?a=1",
					SecureHelper.des3Decrypt(key.get("data").getAsString(), SecureHelper.getSecureKey("")));
			// Clearing TranDebug first means the poll below sees only what this run writes.
			WebTestSupport.update("DELETE FROM FRAME_PARAM WHERE param_name='TranDebug'");
			text("frame/debug/database/tran.htm");
			// five threads write TranDebug in turn (some may lose a deadlock); wait for the last before cleaning up
			List<Map<String, Object>> rows = List.of();
			// Up to 24 polls 500 ms apart, about 12 seconds, until the value starts with "[5]"; if
			// it never does, the loop ends and the assertion still requires exactly one row.
			for (int i = 0; i < 24; i++) {
				rows = WebTestSupport.query("SELECT param_value FROM FRAME_PARAM WHERE param_name='TranDebug'");
				if (!rows.isEmpty() && rows.get(0).get("param_value").toString().startsWith("[5]")) break;
				Thread.sleep(500);
			}
			assertEquals(1, rows.size());
			WebTestSupport.update("DELETE FROM FRAME_PARAM WHERE param_name='TranDebug'");

			// The flag is switched off inside the same try, so the finally block restores it
			// whatever fails.
			AppParamerter.AppDebug = false;
			String refused = text("frame/debug/database/code/generate.htm", "tableName", "FRAME_DEPT", "type", "class");
			assertTrue(refused.contains("alert('This optration must run in debug mode')"), refused);
			assertFalse(refused.contains("public class"), refused);
			assertFalse(text("frame/debug/database/secure/key.htm", "value", "x").contains("\"data\""));
		} finally {
			AppParamerter.AppDebug = debug;
		}
	}

	@Test
	void templateDownloadAndAlertForMissingFile() throws Exception {
		File dir = new File(WebTestSupport.webRoot(), "template");
		dir.mkdirs();
		// The Chinese prefix checks that Content-Disposition carries the name URL-encoded as
		// UTF-8, and the nanoTime suffix keeps the name unique.
		File f = new File(dir, "模板_" + System.nanoTime() + ".txt");
		byte[] content = "line 1\n行 2\n".getBytes(StandardCharsets.UTF_8);
		Files.write(f.toPath(), content);
		try {
			HttpResponse<byte[]> r = WebTestSupport.raw("frame/file/template/download.htm", "file_name", f.getName());
			assertEquals(200, r.statusCode());
			assertArrayEquals(content, r.body());
			assertTrue(r.headers().firstValue("Content-Disposition").orElse("").contains("%E6%A8%A1%E6%9D%BF_"));
			assertTrue(f.exists());
		} finally {
			f.delete();
		}
		// The file was deleted in the finally block, so the same request now gets the missing-file
		// alert.
		String alert = text("frame/file/template/download.htm", "file_name", f.getName());
		assertTrue(alert.contains("alert('目标文件不存在，请联系系统管理员')"), alert);
	}

	@Test
	void developTestPage() {
		assertEquals(200, WebTestSupport.raw("develop/test.htm").statusCode());
	}
}
