package cn.obmetia.idsse.dsds.upload;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.ixvatia.HmeMain;
import cn.obmetia.idsse.dsds.DSDSMain;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The two console mains, run without the server.
 */
class ConsoleMainTest {

	@Test
	void mainsPrintTheirResults() {
		assertEquals("测试主题1:\nkeyword1\n", run(() -> HmeMain.main(new String[0])));
		// Excel serial 45428.9416666667 through POI DateUtil and LocalDateHelper
		assertEquals("2024-05-16 22:36:00\n", run(() -> DSDSMain.main(new String[0])));
	}

	/** HmeMain.getValue: the longest palindrome among the first n characters. */
	@Test
	void longestPalindromeInPrefix() {
		assertEquals(2, HmeMain.getValue("aab", 2));
		assertEquals(1, HmeMain.getValue("abc", 3));
	}

	private static String run(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString(StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
	}
}
