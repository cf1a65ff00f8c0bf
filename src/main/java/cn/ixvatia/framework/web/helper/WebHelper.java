/*
 * Writes straight to the current request's response, taken from Spring's request-bound attributes.
 * writeAlert sends a small HTML page that shows the message in a script alert, and downloadFile
 * streams a file as an attachment.
 */
package cn.ixvatia.framework.web.helper;

import cn.ixvatia.framework.exception.io.AppIOException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 向当前请求的响应直接输出提示页面或文件
 */
public class WebHelper {

	private static HttpServletResponse getResponse() {
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
	}

	/**
	 * 输出一个弹出提示信息的页面
	 */
	public static void writeAlert(String msg) {
		HttpServletResponse response = getResponse();
		// Backslashes are doubled first so that later escapes are not doubled again. Quotes and
		// line feeds are escaped for the single-quoted script string, carriage returns are
		// dropped, and "</" is split so the message cannot close the script element; for example,
		// it's becomes it\'s.
		String v = msg == null ? "" : msg.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "").replace("\n", "\\n")
				.replace("</", "<\\/");
		// The encoding is set before getWriter, since a writer uses the encoding in effect when it
		// is obtained.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		try {
			PrintWriter writer = response.getWriter();
			writer.write("<!DOCTYPE html><html><head><meta charset='UTF-8'/></head><body><script type='text/javascript'>alert('"
					+ v + "');</script></body></html>");
			writer.flush();
		} catch (IOException e) {
			throw new AppIOException(e);
		}
	}

	/**
	 * 以附件方式下载文件，不删除文件
	 */
	public static void downloadFile(File f, String fileName) {
		downloadFile(f, fileName, false);
	}

	/**
	 * 以附件方式下载文件，文件名按UTF-8编码；delete为true时发送后删除文件（用于临时文件）
	 */
	public static void downloadFile(File f, String fileName, boolean delete) {
		HttpServletResponse response = getResponse();
		try {
			// URLEncoder turns spaces into +, so they are replaced with %20: "a b.txt" becomes
			// "a%20b.txt".
			String name = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition", "attachment;filename=" + name + ";filename*=UTF-8''" + name);
			response.setContentLengthLong(f.length());
			try (InputStream in = Files.newInputStream(f.toPath())) {
				OutputStream out = response.getOutputStream();
				in.transferTo(out);
				out.flush();
			}
		} catch (IOException e) {
			throw new AppIOException(e);
		} finally {
			// The finally block deletes the file even when sending fails, so a temporary file does
			// not stay behind.
			if (delete) f.delete();
		}
	}
}
