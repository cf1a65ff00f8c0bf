/*
 * Loads .properties content into a flat string map: a file is read directly, while a directory
 * contributes each direct entry whose name ends in ".properties" in any case, without recursing.
 * Keys and values are trimmed, and a key from a later file overwrites an earlier one, with
 * listFiles order deciding which wins.
 */
package cn.ixvatia.framework.helper.file;

import cn.ixvatia.framework.exception.AppException;
import cn.ixvatia.framework.exception.io.FileNotExistsException;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FileProperitesHelper {

	public static Map<String, String> loadProperites(String fileName) {
		Map<String, String> map = new HashMap<>();
		File file = new File(fileName);
		if (!file.exists()) {
			throw new FileNotExistsException(file);
		}
		if (!file.isFile()) {
			for (File f : file.listFiles()) {
				if (f.getName().toLowerCase().endsWith(".properties")) {
					loadProperites(f, map);
				}
			}
			return map;
		}
		loadProperites(file, map);
		return map;
	}

	private static void loadProperites(File file, Map<String, String> map) {
		Properties prop = new Properties();
		if (!file.exists()) {
			throw new FileNotExistsException(file);
		}
		// FileReader decodes with the platform default charset; any load failure becomes an
		// AppException naming the file.
		try (FileReader reader = new FileReader(file)) {
			prop.load(reader);
			for (Object key : prop.keySet()) {
				map.put(key.toString().trim(), prop.get(key).toString().trim());
			}
		} catch (Exception e) {
			throw new AppException(
					"initialize [" + file.getName() + "] config file error");
		}
	}

}
