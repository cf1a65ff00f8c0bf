/*
 * Records one thread's trace. enter stamps a point with its depth and start time, adds it to the
 * ordered list and pushes it. exit pops the latest open point and stamps its end, so enter and
 * exit calls must pair in LIFO order. end closes the whole trace for duration.
 */
package cn.ixvatia.framework.helper.thread;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * 一个线程的跟踪记录，中断点按进入顺序保存
 */
public class ThreadStackTrace {

	private String message;

	private long startTime;

	private long endTime;

	private List<ThreadBean> entryList = new ArrayList<>();

	/**
	 * 尚未跳出的中断点，栈的大小即当前嵌套层级
	 */
	private Deque<ThreadBean> openStack = new ArrayDeque<>();

	public ThreadStackTrace(String message) {
		this.message = message;
		this.startTime = System.currentTimeMillis();
	}

	public void enter(ThreadBean bean) {
		// Depth is read before the push, so the first point is level 0 and a point entered inside
		// it is level 1.
		bean.setLevel(openStack.size());
		bean.setStartTime(System.currentTimeMillis());
		entryList.add(bean);
		openStack.push(bean);
	}

	public void exit() {
		ThreadBean bean = openStack.poll();
		// An exit with no open point is ignored.
		if (bean != null) bean.setEndTime(System.currentTimeMillis());
	}

	public void end() {
		this.endTime = System.currentTimeMillis();
	}

	/**
	 * endTime stays 0 until end() runs.
	 */
	public long duration() {
		return endTime - startTime;
	}

	public String getMessage() {
		return message;
	}

	public List<ThreadBean> getEntryList() {
		return entryList;
	}

	public void clear() {
		entryList.clear();
		openStack.clear();
	}
}
