/*
 * Holds one traced call: class and method name, nesting level, and start and end times. The times
 * and level are set only through the package-private setters, so only classes in this package can
 * set them.
 */
package cn.ixvatia.framework.helper.thread;

/**
 * 线程跟踪中的一个中断点
 */
public class ThreadBean {

	private String className;

	private String methodName;

	/**
	 * 嵌套层级
	 */
	private int level;

	private long startTime;

	private long endTime;

	public ThreadBean(String className, String methodName) {
		this.className = className;
		this.methodName = methodName;
	}

	public int getLevel() {
		return level;
	}

	void setLevel(int level) {
		this.level = level;
	}

	void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * 耗时及类名.方法名，未结束的中断点耗时显示为-1
	 */
	@Override
	public String toString() {
		// An end time of 0 marks a point that was never exited. Otherwise, start 1000 and end 1250
		// print "[250ms] A.b".
		return "[" + (endTime == 0 ? -1 : endTime - startTime) + "ms] " + className + "." + methodName;
	}
}
