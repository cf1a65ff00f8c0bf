/*
 * Lets the Java compiler run in memory: makeStringSource wraps a source string as a compilation
 * unit, getJavaFileForOutput hands the compiler a byte buffer for each class file it writes, and
 * every other request goes to the wrapped standard file manager. getClassBytes then returns the
 * collected bytes by binary class name.
 */
package cn.ixvatia.framework.helper.dynamic;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;

/**
 * 在内存中编译：源代码来自字符串，编译结果保存为字节数组
 */
public class DynamicClassManager extends ForwardingJavaFileManager<JavaFileManager> {

	/**
	 * 类的二进制名（如a.b.Outer$Inner） -> 字节码
	 */
	private final Map<String, ByteArrayOutputStream> classBytes = new HashMap<>();

	public DynamicClassManager(StandardJavaFileManager fileManager) {
		super(fileManager);
	}

	public Map<String, byte[]> getClassBytes() {
		// The arrays are copies taken at call time, so call this after compilation ends.
		Map<String, byte[]> map = new HashMap<>();
		for (Map.Entry<String, ByteArrayOutputStream> e : classBytes.entrySet()) {
			map.put(e.getKey(), e.getValue().toByteArray());
		}
		return map;
	}

	@Override
	public JavaFileObject getJavaFileForOutput(Location location, String className, Kind kind, FileObject sibling) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Keyed by the compiler's class name, so an outer class and each nested class get their
		// own entry; a later output for the same name replaces the earlier buffer.
		classBytes.put(className, out);
		return new SimpleJavaFileObject(URI.create("mem:///" + className.replace('.', '/') + kind.extension), kind) {
			@Override
			public OutputStream openOutputStream() {
				return out;
			}
		};
	}

	public JavaFileObject makeStringSource(String class_name, String java_code) {
		return new SimpleJavaFileObject(URI.create("string:///" + class_name.replace('.', '/') + Kind.SOURCE.extension),
				Kind.SOURCE) {
			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) {
				return java_code;
			}
		};
	}
}
