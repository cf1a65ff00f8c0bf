package cn.ixvatia.framework.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import cn.ixvatia.framework.helper.date.DateHelper;
import cn.ixvatia.framework.helper.file.FileHelper;
import cn.ixvatia.framework.helper.file.FileProperitesHelper;
import cn.ixvatia.framework.helper.os.OsCommandHelper;
import cn.ixvatia.test.WebTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The file, date, properties and command helpers that start-up, the uploads and the downloads rest on.
 */
class HelperRulesTest {

	@BeforeAll
	static void start() {
		// the program configures logging and the folders first, as in every other test
		WebTestSupport.start();
	}

	/** A duration of a month still gives its days and hours. */
	@Test
	void dateHelper() {
		assertEquals("30d2h", DateHelper.getTicketTimes(new Date((30L * 24 + 2) * 3600 * 1000), new Date(0)));
	}

	/** A move whose copy fails keeps the source; a bare file name is written in the working folder. */
	@Test
	void fileHelper() throws Exception {
		Path dir = Files.createTempDirectory("helper");
		File source = dir.resolve("a.txt").toFile();
		FileHelper.writeString(source, "keep");
		File to = dir.resolve("to").toFile();
		// the copy's name is taken by a folder, so the copy cannot be written
		new File(to, "a.txt").mkdirs();
		assertFalse(FileHelper.moveFile(source.getPath(), to.getPath()));
		assertEquals("keep", Files.readString(source.toPath()));
		FileHelper.deletePath(dir.toString());

		File bare = new File("helper-" + System.nanoTime() + ".txt");
		try {
			FileHelper.writeString(bare, "x");
			assertEquals("x", Files.readString(bare.toPath()));
		} finally {
			bare.delete();
		}
	}

	/** Loading a properties file leaves no handle on it open. */
	@Test
	void properitesHelper() throws Exception {
		Path fds = Path.of("/proc/self/fd");
		assumeTrue(Files.isDirectory(fds));
		Path file = Files.createTempFile("helper", ".properties").toRealPath();
		Files.writeString(file, "a = 1\n");
		assertEquals("1", FileProperitesHelper.loadProperites(file.toString()).get("a"));
		long open;
		try (Stream<Path> list = Files.list(fds)) {
			open = list.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(file);
				} catch (Exception e) {
					return false;
				}
			}).count();
		}
		Files.delete(file);
		assertEquals(0, open);
	}

	/** A command that writes more than a pipe holds ends; the monitor returns every line of its output. */
	@Test
	void osCommandHelper() {
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> OsCommandHelper.execCommand("seq 1 100000"));
		List<String> lines = OsCommandHelper.execCommandWithMonitor("seq 1 2000", null);
		assertEquals(2000, lines.size());
		assertEquals("2000", lines.get(1999));
	}
}
