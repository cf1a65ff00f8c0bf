/*
 * Static file utilities for hashing, creating temp files, finding a suffix from the name or the
 * leading bytes, copying, moving and deleting files and folder trees, reading whole files as text,
 * bytes or lines, writing text, and saving Spring multipart uploads. The upload overloads chain
 * through createTempFile and one shared transfer method. The folder copy and path delete methods
 * recurse over listFiles. Read and write failures mostly raise AppException, while copy and hash
 * failures come back as false or null. The only shared state is the header table, filled once in
 * the static initializer.
 */
package cn.ixvatia.framework.helper.file;

import cn.ixvatia.framework.exception.AppException;
import cn.ixvatia.framework.helper.date.LocalDateHelper;
import cn.ixvatia.framework.helper.lang.ByteHelper;
import cn.ixvatia.framework.helper.lang.RandomHelper;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.web.exception.BusinessException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class FileHelper {
	/**
	 * Keys are hex strings matched with startsWith against the hex of a file's first 14 bytes;
	 * only getFileRealSuffix reads this table.
	 */
	private static final HashMap<String, String> FileTypeMap = new HashMap<String, String>();
	static {
		synchronized (FileHelper.class) {
			FileTypeMap.put("FFD8FF", "jpg");
			FileTypeMap.put("FFD8FFE0", "jpg");
			FileTypeMap.put("FFD8FFE1", "jpg");
			FileTypeMap.put("524946", "webp");
			FileTypeMap.put("89504E47", "png");
			FileTypeMap.put("47494638", "gif");
			FileTypeMap.put("49492A00", "tif");
			FileTypeMap.put("424D", "bmp");
			FileTypeMap.put("41433130", "dwg");
			FileTypeMap.put("38425053", "psd");
			FileTypeMap.put("7B5C727466", "rtf");
			FileTypeMap.put("3C3F786D6C", "xml");
			FileTypeMap.put("68746D6C3E", "html");
			FileTypeMap.put("44656C69766572792D646174653A", "eml");
			FileTypeMap.put("D0CF11E0", "doc");
			FileTypeMap.put("D0CF11E0", "xls");
			FileTypeMap.put("5374616E64617264204A", "mdb");
			FileTypeMap.put("252150532D41646F6265", "ps");
			FileTypeMap.put("255044462D312E", "pdf");
			FileTypeMap.put("504B0304", "docx");
			FileTypeMap.put("504B0304", "xlsx");
			FileTypeMap.put("52617221", "rar");
			FileTypeMap.put("57415645", "wav");
			FileTypeMap.put("41564920", "avi");
			FileTypeMap.put("2E524D46", "rm");
			FileTypeMap.put("000001BA", "mpg");
			FileTypeMap.put("000001B3", "mpg");
			FileTypeMap.put("6D6F6F76", "mov");
			FileTypeMap.put("3026B2758E66CF11", "asf");
			FileTypeMap.put("4D546864", "mid");
			FileTypeMap.put("1F8B08", "gz");
		}
	}

	/**
	 * Streams the file through SHA-256 in 16 KiB chunks and returns the digest as hex via
	 * ByteHelper; any failure, such as a missing file, is swallowed and yields null.
	 */
	public static String getSha256Value(File file) {
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			int bufferSize = 16 * 1024;
			byte[] buffer = new byte[bufferSize];
			int sizeRead = -1;
			// Only the sizeRead bytes filled on this pass are hashed, so a short final read adds
			// no stale buffer bytes.
			while ((sizeRead = in.read(buffer)) != -1) {
				digest.update(buffer, 0, sizeRead);
			}
			return ByteHelper.bytesToHexString(digest.digest());
		} catch (Exception e) {
		}
		return null;
	}

	public static File createTempFile() {
		return createTempFile("tmp");
	}

	public static File createTempFile(String suffix) {
		File temp = null;
		try {
			// A null suffix lets File.createTempFile use its default ".tmp"; otherwise a dot is
			// prepended, so "pdf" gives a name ending in ".pdf". Any failure becomes a
			// BusinessException.
			temp = File.createTempFile("tsy_" + LocalDateHelper.formatNoSplit(LocalDateTime.now()) + RandomHelper.getRandomValue(8), suffix == null? null : "." + suffix);
		} catch (Exception e) {
			throw new BusinessException("无法创建临时文件");
		}
		return temp;
	}

	/**
	 * The suffix is the text after the last dot, but only when the first dot is past position 0:
	 * "a.tar.gz" gives "gz", while ".bashrc" and "readme" give null.
	 */
	public static String getFileSuffix(File file) {
		return file.getName().indexOf(".") > 0 ? file.getName().substring(file.getName().lastIndexOf(".") + 1) : null;
	}

	/**
	 * Same rule as above, applied to a plain name.
	 */
	public static String getFileSuffix(String file_name) {
		return file_name.indexOf(".") > 0 ? file_name.substring(file_name.lastIndexOf(".") + 1) : null;
	}

	/**
	 * Same rule, applied to the client-supplied original filename.
	 */
	public static String getFileSuffix(MultipartFile file) {
		return file.getOriginalFilename().indexOf(".") > 0 ? file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf(".") + 1) : null;
	}

	/**
	 * Identifies the type from the first bytes rather than the name, matching each header key as a
	 * prefix of the first 14 bytes (the longest key). A shorter file leaves the missing bytes zero.
	 * With no header match, it falls back to the name suffix.
	 */
	public static String getFileRealSuffix(File file) {
		FileInputStream is = null;
		String value = null;
		try {
			is = new FileInputStream(file);
			byte[] b = new byte[14];
			is.read(b, 0, b.length);
			value = ByteHelper.bytesToHexString(b);
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// value stays null if opening or reading failed, which skips every key and falls through
		// to the name-based suffix.
		for (String key : FileTypeMap.keySet()) {
			if (value != null && value.startsWith(key)) {
				return FileTypeMap.get(key);
			}
		}
		return getFileSuffix(file);
	}

	/**
	 * Keeps the old suffix: renaming "a/report.txt" to "final" targets "a/final.txt". Returns the
	 * new File only when renameTo succeeds, and null for a missing path, a directory or a failed
	 * rename.
	 */
	public static File renameFile(File file, String file_name) {
		if (file.exists() && file.isFile()) {
			String suffix = getFileSuffix(file);
			File newFile = new File(file.getParent() + File.separator + file_name + (suffix == null ? "" : "." + suffix));
			return file.renameTo(newFile) ? newFile : null;
		}
		return null;
	}

	/**
	 * Treats path as a destination directory, creating it as needed, and copies source into it
	 * under the same name; fails when source is missing or path is an existing regular file.
	 */
	public static boolean copyFile(String source, String path) {
		File file = new File(source);
		if (!file.exists()) {
			return false;
		}
		File target = new File(path);
		if (target.exists() && target.isFile()) {
			return false;
		}
		target.mkdirs();
		return copyFile(file, new File(target.getPath() + File.separator + file.getName()));
	}

	/**
	 * Returns false when the copy fails.
	 */
	public static boolean copyFile(File source, File target) {
		// Opening the output stream creates or truncates the target.
		try (FileChannel in = new FileInputStream(source.getPath()).getChannel(); // 得到对应的文件通道
				FileChannel out = new FileOutputStream(target.getPath()).getChannel()) // 得到对应的文件通道
		{
			long size = in.size();
			// transferTo may move fewer bytes than asked, so the loop resumes at offset size -
			// left: size 100 with a first transfer of 60 continues at position 60 with 40 left.
			for (long left = size; left > 0;) {
				left -= in.transferTo((size - left), left, out);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The source is deleted only after a successful copy, so a failed copy leaves it in place.
	 */
	public static boolean moveFile(String source, String path) {
		if (copyFile(source, path)) {
			deleteFile(source);
			return true;
		}
		return false;
	}

	/**
	 * Returns true whenever the path existed, whatever delete returns.
	 */
	public static boolean deleteFile(String source) {
		File file = new File(source);
		if (!file.exists()) {
			return false;
		}
		file.delete();
		return true;
	}
	/**
	 * Recursively copies the tree under source into target, creating directories on the way;
	 * existing files are kept unless cover is true. Only the top-level checks return false, and
	 * nested copy results are ignored.
	 */
	public static boolean copyFolder(String source, String target, boolean cover) {
		File file = new File(source);
		if (!file.exists() || file.isFile()) {
			return false;
		}
		File path = new File(target);
		if (path.exists() && path.isFile()) {
			return false;
		}
		if (!path.exists()) {
			path.mkdirs();
		}
		for (File f : file.listFiles()) {
			String tar = target + File.separator + f.getName();
			if (f.isDirectory()) {
				copyFolder(f.getPath(), tar, cover);
			} else {
				File toFile = new File(tar);
				if (!toFile.exists() || cover)
					copyFile(f, toFile);
			}
		}
		return true;
	}
	public static String readFileAsString(String filePath) {
		return readFileAsString(filePath, 0);
	}

	public static String readFileAsString(String filePath, int skip) {
		// Widens the int to call the long overload.
		return readFileAsString(filePath, Long.parseLong(skip + ""));
	}

	public static String readFileAsString(String filePath, long skip) {
		File file = new File(filePath);
		if (!file.exists()) {
			throw new AppException("file [" + filePath + "] not exist！");
		}
		// Files over 1 GiB (1073741824 bytes) are refused before reading, which bounds the
		// in-memory string.
		if (file.length() > 1073741824) {
			throw new AppException("file [" + filePath + "]  too large！");
		}
		StringBuilder sb = new StringBuilder();
		try (FileInputStream fis = new FileInputStream(filePath)) {
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line = null;
			// InputStreamReader here decodes with the platform default charset, and skip counts
			// decoded characters, not bytes.
			br.skip(skip);
			while ((line = br.readLine()) != null) {
				// Each line read gets the system separator, so LF or CRLF endings are normalized
				// and a non-empty result always ends with a separator.
				sb.append(line + System.lineSeparator());
			}
			return sb.toString();
		} catch (Exception e) {
			LogHelper.error(e);
			throw new AppException("file [" + filePath + "]  read error！");
		}
	}

	public static byte[] readFileByBytes(String filePath) {
		return readFileByBytes(filePath, 0);
	}

	public static byte[] readFileByBytes(String filePath, int skip) {
		return readFileByBytes(filePath, Long.parseLong(skip + ""));
	}

	public static byte[] readFileByBytes(String filePath, long skip) {
		File file = new File(filePath);
		if (!file.exists()) {
			throw new AppException("file [" + filePath + "] not exist！");
		}

		// Presized to the file length, so reading the whole file needs no buffer growth.
		ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			// Skips raw bytes, unlike the character skip in readFileAsString.
			in.skip(skip);
			short bufSize = 1024;
			byte[] buffer = new byte[bufSize];
			int bytesRead;
			while (-1 != (bytesRead = in.read(buffer, 0, bufSize))) {
				bos.write(buffer, 0, bytesRead);
			}
			return bos.toByteArray();
		} catch (Exception e) {
			LogHelper.error(e);
			throw new AppException("file [" + filePath + "]  read error！");
		} finally {
			// Close failures are ignored so they cannot replace the returned bytes or the
			// AppException already thrown.
			try {
				if (in != null) {
					in.close();
				}
				bos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 转换文件大小
	 */
	public static String formatFileSize(long fileS) {
		// Picks the unit whose next threshold is not reached and prints at most two decimals: 500
		// gives "500B", 1536 gives "1.5KB", 1048576 gives "1MB". Negative sizes fall into the
		// bytes branch.
		DecimalFormat df = new DecimalFormat("#.##");
		String fileSizeString = "";
		String wrongSize = "0B";
		if (fileS == 0) {
			return wrongSize;
		}
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 按行读取文件得到集合形式
	 */
	public static List<String> readFileAsArray(File file) {
		return readFileAsArray(file, 0);
	}

	public static List<String> readFileAsArray(File file, int skip) {
		return readFileAsArray(file, Long.parseLong(skip + ""));
	}

	/**
	 * Separators are dropped and the file is decoded with the platform default charset; an
	 * IOException is printed and the lines read so far are returned, possibly as an empty list.
	 */
	public static List<String> readFileAsArray(File file, long skip) {
		List<String> arrayList = new ArrayList<String>();
		// Both readers are closed after the last line or on an error.
		try (// 字节流转字符流
				FileReader fr = new FileReader(file);
				// 加入缓冲流，使读的效率更高
				BufferedReader bf = new BufferedReader(fr)) {
			// 存放读到的内容
			String str;
			// skip counts characters, so a skip ending mid-line makes that line's remainder the
			// first entry.
			bf.skip(skip);
			// 按行读取字符串
			while ((str = bf.readLine()) != null) {
				// 循环将每次读的字符串内容放入到list集合中
				arrayList.add(str);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 返回新的集合
		return arrayList;
	}

	public static void writeArray(File file, List<String> array) {
		// Defaults to appending.
		writeArray(file, array, true);
	}

	public static void writeArray(File file, List<String> array, boolean append) {
		// Missing parent directories are created first, so the writer can open a file in a new
		// folder.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// FileWriter uses the platform default charset. Each entry gets a line separator. The
		// writer is closed on failure too, and a failure is thrown.
		try (FileWriter fw = new FileWriter(file, append)) {
			for (String str : array) {
				fw.write(str);
				fw.write(System.getProperty("line.separator"));
			}
			fw.flush();
		} catch (Exception e) {
			LogHelper.error(e);
			throw new AppException("file [" + file.getPath() + "]  write error！");
		}
	}

	public static void writeString(File file, String line) {
		// Defaults to appending.
		writeString(file, line, true);
	}

	public static void writeString(File file, String line, boolean append) {
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// Unlike writeArray, this encodes as UTF-8 and adds no line separator.
		try (OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(file, append), "utf-8")) {
			fw.write(line);
			fw.flush();
		} catch (Exception e) {
			LogHelper.error(e);
			throw new AppException("file [" + file.getPath() + "]  write error！");
		}
	}

	public static File fromUpload(MultipartFile uploadFile) {
		return fromUpload(uploadFile, false);
	}

	/**
	 * With suffix true, the temp file keeps the upload's suffix, so "photo.png" gives a temp name
	 * ending in ".png"; a name with no usable suffix gives null and thus the default temp
	 * extension.
	 */
	public static File fromUpload(MultipartFile uploadFile, boolean suffix) {
		File toFile = null;
		if (suffix) {
			String sf = FileHelper.getFileSuffix(uploadFile);
			toFile = FileHelper.createTempFile(sf);
		} else {
			toFile = FileHelper.createTempFile();
		}
		return fromUpload(uploadFile, toFile);
	}

	public static File fromUpload(MultipartFile uploadFile, File toFile) {
		try {
			// Any transfer failure is reported as a BusinessException about temporary space,
			// whatever its cause.
			uploadFile.transferTo(toFile);
			return toFile;
		} catch (Exception e) {
			throw new BusinessException("无法保存上传文件：临时空间不足，请联系系统管理员！");
		}
	}

	/**
	 * Saves under the client-supplied original filename inside path, creating path first.
	 */
	public static File fromUpload(MultipartFile uploadFile,String path) {
		new File(path).mkdirs();
		File toFile = new File(path+"/"+uploadFile.getOriginalFilename());
		// Rejects names that normalize outside path, such as "../x", or back to path itself, such
		// as an empty name, before anything is written.
		if (!isInside(new File(path + "/"), toFile)) {
			throw new BusinessException("无法保存上传文件：文件名不合法！");
		}
		try {
			uploadFile.transferTo(toFile);
			return toFile;
		} catch (Exception e) {
			throw new BusinessException("无法保存上传文件：临时空间不足，请联系系统管理员！");
		}
	}

	private static boolean isInside(File base, File file) {
		try {
			// Both paths are made absolute and normalized so ".." segments resolve before the
			// component-wise startsWith check, under which "/a/bc" is not inside "/a/b"; a
			// conversion failure counts as outside.
			Path basePath = base.toPath().toAbsolutePath().normalize();
			Path filePath = file.toPath().toAbsolutePath().normalize();
			return filePath.startsWith(basePath) && !filePath.equals(basePath);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Deletes a file, or a directory tree depth first: each child directory is emptied before its
	 * own delete and the root goes last. Delete results are ignored.
	 */
	public static void deletePath(String path) {
		File file = new File(path);
		if(!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			file.delete();
			return;
		}
		for (File f : file.listFiles()) {
			if (f.isDirectory()) {
				// The recursion already removes f, so the f.delete() after it has nothing left to
				// do for directories.
				deletePath(f.getPath());
			}
			f.delete();
		}
		file.delete();
	}
}
