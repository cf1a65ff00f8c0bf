/*
 * Turns byte arrays into upper-case hex text, two characters per byte.
 */
package cn.ixvatia.framework.helper.lang;

/**
 * 字节处理
 */
public class ByteHelper {

	private static final char[] HexChars = "0123456789ABCDEF".toCharArray();

	/**
	 * 字节数组转为大写的十六进制字符串，每个字节两位，无分隔符
	 */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) return null;
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift drops the sign extension, so byte -1 gives 15 and 15, which
			// is "FF".
			sb.append(HexChars[(b >> 4) & 0x0F]).append(HexChars[b & 0x0F]);
		}
		return sb.toString();
	}
}
