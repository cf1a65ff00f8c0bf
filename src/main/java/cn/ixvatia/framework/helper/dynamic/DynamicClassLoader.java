/*
 * Loads classes from Java source strings. registerJava stores source under a class name, and when
 * the parent loader cannot find that name, findClass compiles it through
 * DynamicHelper.simpleCompile and defines the result. One shared loader is created lazily by
 * getInstrance.
 */
package cn.ixvatia.framework.helper.dynamic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态编译类的加载器，父加载器为Web应用的类加载器
 */
public class DynamicClassLoader extends ClassLoader {

	private static volatile DynamicClassLoader instance;

	/**
	 * 类名 -> 待编译的源代码
	 */
	private final Map<String, String> javaMap = new ConcurrentHashMap<>();

	private DynamicClassLoader(ClassLoader parent) {
		super(parent);
	}

	public static DynamicClassLoader getInstrance() {
		if (instance == null) {
			synchronized (DynamicClassLoader.class) {
				if (instance == null) instance = new DynamicClassLoader(DynamicClassLoader.class.getClassLoader());
			}
		}
		return instance;
	}

	public void registerJava(String full_name, String java_code) {
		javaMap.put(full_name, java_code);
	}

	/**
	 * 编译已登记的源代码并定义该类；已定义过的类直接返回
	 */
	@Override
	protected synchronized Class<?> findClass(String name) throws ClassNotFoundException {
		// A name that is already defined is returned as it is, so registering new source for it
		// later has no effect in this loader.
		Class<?> clazz = findLoadedClass(name);
		if (clazz != null) return clazz;
		String code = javaMap.get(name);
		if (code == null) throw new ClassNotFoundException(name);
		byte[] bytes = DynamicHelper.simpleCompile(name, code);
		if (bytes == null) throw new ClassNotFoundException(name);
		return defineClass(name, bytes, 0, bytes.length);
	}
}
