/*
 * Gets an instance of a class by name: from the running class path if it loads there, otherwise
 * from Java source compiled at runtime. getDynamicClass tries Class.forName first and, on any
 * failure, registers the source with the shared DynamicClassLoader and loads the class from that
 * loader. multCompile runs the system Java compiler with a classpath made of the JVM class path,
 * WEB-INF/classes and the WEB-INF/lib jars, and returns the class bytes by class name;
 * simpleCompile takes one entry from that map.
 */
package cn.ixvatia.framework.helper.dynamic;

import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.web.exception.BusinessException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class DynamicHelper {

	@SuppressWarnings("unchecked")
	public static <T> T getDynamicClass(final Class<T> clazz, String full_name, String java_code) {
		try {
			Class<?> loadedClass = Class.forName(full_name);
			Constructor<?> constructor = loadedClass.getConstructor();
			return (T) constructor.newInstance();
		} catch (Exception e) {
			// Reached when the class is missing or has no accessible no-arg constructor; the
			// source is registered under full_name before findClass looks that name up.
			try {
				DynamicClassLoader loader = DynamicClassLoader.getInstrance();
				loader.registerJava(full_name, java_code);
				Class<?> loadedClass = loader.findClass(full_name);
				Constructor<?> constructor = loadedClass.getConstructor();
				return (T) constructor.newInstance();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			throw new BusinessException("Can't register dynamic class:[" + full_name + "]");
		}
	}

	public static byte[] simpleCompile(String class_name, String java_code) {
		Map<String, byte[]> map = multCompile(class_name, java_code);
		// Null means either a failed compile or no output stored under exactly class_name.
		if (map == null || !map.containsKey(class_name))
			return null;
		return map.get(class_name);
	}

	public static Map<String, byte[]> multCompile(String class_name, String java_code) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager stdManager = compiler.getStandardFileManager(null, null, null);
		// The bytes are fetched inside this block, before try-with-resources closes the manager.
		try (DynamicClassManager manager = new DynamicClassManager(stdManager);) {
			JavaFileObject javaFileObject = manager.makeStringSource(class_name, java_code);
			List<String> optionList = new ArrayList<String>();
			optionList.add("-classpath");
			// application classes plus every jar in WEB-INF/lib
			StringBuilder sb = new StringBuilder();
			// getRootPath is joined straight to "WEB-INF", so it must end with a separator.
			sb.append(System.getProperty("java.class.path")).append(File.pathSeparator)
					.append(SpringHelper.getRootPath())
					.append("WEB-INF").append(File.separator).append("classes");
			final String JAR_FOLDER = "WEB-INF" + File.separator + "lib";
			File _lib = new File(SpringHelper.getRootPath() + JAR_FOLDER);
			// A missing WEB-INF/lib folder adds no jars (listFiles gives null for it).
			File[] jars = _lib.listFiles();
			for (File f : jars == null ? new File[0] : jars) {
				// The check ignores case, so "app.JAR" is also added.
				if (!f.getName().toLowerCase().endsWith("jar"))
					continue;
				sb.append(File.pathSeparator + f.getPath());
			}
			optionList.add(sb.toString());
			JavaCompiler.CompilationTask task = compiler.getTask(null, manager, null, optionList, null, Arrays.asList(javaFileObject));
			// Errors go to System.err because no writer or diagnostic listener is passed.
			if (!task.call())
				return null;
			return manager.getClassBytes();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

}
