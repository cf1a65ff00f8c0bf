/*
 * Per-thread call tracing: start puts a fresh ThreadStackTrace in a ThreadLocal, enter and exit
 * record nested calls into it, and stop ends the trace, logs it when slow, and removes it. enter,
 * exit and stop do nothing on a thread without a prior start. The slowness threshold is one static
 * value shared by all threads and set through init.
 */
package cn.ixvatia.framework.helper.thread;

import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.helper.log.LogHelper;

public class ThreadHelper {
	public static void sleepSeconds(int seconds){
		try {
			Thread.sleep(seconds*1000);
		} catch (Exception e) {
		}
	}
	private static long warnResponseDelay = 1000;
	private static final ThreadLocal<ThreadStackTrace> STACK_TRACE = new ThreadLocal<ThreadStackTrace>();

	public static void init(long warnResponseDelay) {
		// Negative values are ignored and keep the current threshold, which defaults to 1000 ms; 0
		// makes every finished trace eligible for logging.
		if (warnResponseDelay >= 0) {
			ThreadHelper.warnResponseDelay = warnResponseDelay;
		}
	}

	// 开始跟踪
	public static void start(String message) {
		// Discards any trace left over from an earlier start on this thread that was never
		// stopped.
		STACK_TRACE.remove();
		STACK_TRACE.set(new ThreadStackTrace(message));
	}

	// 进入中断点
	public static void enter(String className, String methodName) {
		if (STACK_TRACE.get() != null) {
			STACK_TRACE.get().enter(new ThreadBean(className, methodName));
		}
	}

	// 跳出中断点
	public static void exit() {
		if (STACK_TRACE.get() != null) {
			STACK_TRACE.get().exit();
		}
	}

	// 停止跟踪
	public static void stop() {
		ThreadStackTrace stack = STACK_TRACE.get();
		if (stack == null)
			return;
		stack.end();
		// Must run before remove, because dump reads the trace back from the ThreadLocal.
		dump();
		stack.clear();
		STACK_TRACE.remove();
	}

	// dump跟踪信息
	private static void dump() {
		ThreadStackTrace stack = STACK_TRACE.get();
		long delayTime = stack.duration();
		// With the default 1000, a 999 ms trace is dropped silently and a 1000 ms trace is logged.
		if (delayTime < warnResponseDelay) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("Total Delay [").append(delayTime).append("ms] ").append(stack.getMessage()).append("\n");
		for (ThreadBean entry : stack.getEntryList()) {
			if (entry == null)
				continue;
			// Each entry is indented by its nesting level, so the log shows the call tree.
			sb.append(StringHelper.repeat("    ", entry.getLevel()));
			sb.append(entry.toString()).append("\n");
		}
		LogHelper.warn(new StringBuilder("Response time=[").append(delayTime).append("] exceed threadshold=[").append(warnResponseDelay)
				.append("], requestMessage=[").append(stack.getMessage()).append("], stack info:\n[").append(sb.toString()).append("]\n\n\n")
				.toString());
	}
}
