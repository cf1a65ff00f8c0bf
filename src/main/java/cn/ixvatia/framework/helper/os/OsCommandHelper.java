package cn.ixvatia.framework.helper.os;

import cn.ixvatia.framework.helper.lang.CollectionHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.helper.log.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class OsCommandHelper {
	public static String[] getSystemEvn() {
		return CollectionHelper.join(System.getenv());
	}

	public static void execCommand(String command) {
		execCommand(command, true);
	}
	public static void execCommand(String command, String run_path) {
		execCommand(command, run_path, true);
	}

	/**
	 * Runtime.exec(String) splits the command on whitespace without a shell, so quotes are not
	 * honored. The output is read away and dropped. Errors are logged, not thrown.
	 */
	public static void execCommand(String command, boolean waitFor) {
		execCommand(command, null, waitFor);
	}

	public static void execCommand(String command, String path, boolean waitFor) {
		try {
			// An empty path runs the command in this JVM's working directory.
			if (StringHelper.isEmpty(path)) {
				Process process = Runtime.getRuntime().exec(command,
						getSystemEvn());
				drain(process);
				if (waitFor) {
					process.waitFor();
				}
			} else {
				Process process = Runtime.getRuntime().exec(command,
						getSystemEvn(), new File(path));
				drain(process);
				if (waitFor) {
					process.waitFor();
				}
			}
		} catch (Exception e) {
			LogHelper.error(e);
		}
	}

	public static void chmod(String path) {
		// path is passed as a single argument, not through a shell
		String[] cmd = { "chmod", "-R", "777", path };
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			drain(process);
			process.waitFor();
		} catch (Exception e) {
			LogHelper.error(e);
		}
	}

	public static void chmod(File path) {
		chmod(path.getPath());
	}

	/**
	 * Closes the command's input and reads its output and error pipes to the end on their own
	 * threads, closing each, so a command that writes more than a pipe holds never blocks.
	 */
	private static void drain(Process process) throws Exception {
		process.getOutputStream().close();
		for (InputStream pipe : new InputStream[] { process.getInputStream(), process.getErrorStream() }) {
			Thread thread = new Thread(() -> {
				try (InputStream in = pipe) {
					in.transferTo(OutputStream.nullOutputStream());
				} catch (Exception e) {
				}
			});
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Returns stdout lines in order. Stderr is only logged. The list is empty if the process
	 * cannot start.
	 */
	public static List<String> execCommandWithMonitor(String command, File run_path) {
		final List<String> array = new ArrayList<String>();
		try {
			Process process = null;
			try {
				process = Runtime.getRuntime().exec(command,
						getSystemEvn(), run_path);
			} catch (Exception e) {
				LogHelper.error(e);
			}
			if (process == null)
				return array;
			// Both pipes are decoded as UTF-8 and read on separate threads, so neither output
			// blocks the other while waitFor runs.
			final BufferedReader pInputStream = new BufferedReader(
					new InputStreamReader(process.getInputStream(), "utf-8"));
			final BufferedReader pErrorStream = new BufferedReader(
					new InputStreamReader(process.getErrorStream(), "utf-8"));
			Thread threadInputLoger = new Thread(() -> {
				try {
					String str = "";
					while ((str = pInputStream.readLine()) != null) {
						LogHelper.info(str);
						array.add(str);
					}
				} catch (Exception e) {
					LogHelper.error(e);
				}
			});
			threadInputLoger.start();
			Thread threadErrorLoger = new Thread(() -> {
				try {
					String str = "";
					while ((str = pErrorStream.readLine()) != null) {
						LogHelper.error(str);
					}
				} catch (Exception e) {
					LogHelper.error(e);
				}
			});
			threadErrorLoger.start();
			try {
				process.waitFor();
				// The readers finish the lines still in the pipes before the list is returned.
				threadInputLoger.join();
				threadErrorLoger.join();
			} catch (Exception e) {
				LogHelper.log(e);
			}
			try {
				if (pErrorStream != null)
					pErrorStream.close();
			} catch (Exception e) {
			}
			try {
				if (pInputStream != null)
					pInputStream.close();
			} catch (Exception e) {
			}
		} catch (Exception e) {
			LogHelper.error(e);
		}
		return array;
	}
}
