/*
 * Wraps each Mapper method call. It builds a MapperInterfaceContext describing the mapper
 * interface, method and arguments, and exposes it through a thread-local for the duration of the
 * call. It logs the call's delay when that exceeds AppParamerter.DatabaseWarnDelayTimes
 * milliseconds.
 */
package cn.ixvatia.framework.jdbc.interceptor;

import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.context.MapperInterfaceContext;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Mapper方法拦截：记录当前线程正在执行的Mapper接口（供 HmeProviderFactory 取得model），并统计执行耗时
 */
public class MapperMethodInterceptor implements MethodInterceptor {

	private static final ThreadLocal<MapperInterfaceContext> CONTEXT = new ThreadLocal<>();

	/**
	 * 当前线程正在执行的Mapper方法信息，未在Mapper调用中时为null
	 */
	public static MapperInterfaceContext getContext() {
		return CONTEXT.get();
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		// Inherited methods are declared by IHmeMapper, so the mapper interface is taken from the
		// MyBatis proxy the call goes to.
		Class<?> mapper = invocation.getMethod().getDeclaringClass();
		// If several proxy interfaces carry HmeMapper, the last one found wins. If none does, the
		// declaring class is kept.
		for (Class<?> c : invocation.getThis().getClass().getInterfaces()) {
			if (c.isAnnotationPresent(HmeMapper.class)) {
				mapper = c;
			}
		}
		MapperInterfaceContext context = new MapperInterfaceContext();
		context.setClassName(mapper);
		context.setParentClassName(invocation.getMethod().getDeclaringClass());
		context.setMethod(invocation.getMethod());
		context.setParameters(invocation.getArguments());
		context.setMapperNamespace(mapper.getName());
		context.setStatementId(invocation.getMethod().getName());
		MapperInterfaceContext.OptrDelayInfo delay = context.new OptrDelayInfo();
		// Times are kept in microseconds, so the delay prints in milliseconds.
		delay.setStartTime(System.nanoTime() / 1000);
		context.setDelay(delay);
		// The outer context is saved and restored in finally. A mapper called inside another
		// mapper call, or one that throws, therefore leaves the outer call's context in place.
		MapperInterfaceContext previous = CONTEXT.get();
		CONTEXT.set(context);
		try {
			return invocation.proceed();
		} finally {
			delay.setEndTime(System.nanoTime() / 1000);
			// Dividing microseconds by 1000 truncates to whole milliseconds, so 1,999 µs counts as
			// 1 ms.
			if ((delay.getEndTime() - delay.getStartTime()) / 1000 > AppParamerter.DatabaseWarnDelayTimes) {
				LogHelper.warn(delay);
			}
			CONTEXT.set(previous);
		}
	}
}
