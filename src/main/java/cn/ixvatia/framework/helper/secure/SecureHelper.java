/*
 * Provides digest and symmetric-cipher helpers. md5 and the private digest method wrap
 * MessageDigest. getSecureKey hashes a name into a 24-byte key, and des3Encrypt and des3Decrypt
 * use that key with DESede to turn text into Base64 and back, so both calls must be given the same
 * key bytes.
 */
package cn.ixvatia.framework.helper.secure;

import cn.ixvatia.framework.helper.lang.ByteHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要与加解密
 */
public class SecureHelper {

	private static final String DES3 = "DESede";

	/**
	 * ECB with PKCS5 padding uses no IV, so the same text and key always give the same Base64
	 * output. Padding rounds up to the next 8-byte block: 5 bytes become 8, and 8 bytes become 16.
	 */
	private static final String DES3_TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * MD5摘要（UTF-8），返回32位大写十六进制；登录时以大写比较存储的密码
	 */
	public static String md5(String value) {
		return ByteHelper.bytesToHexString(digest("MD5", value.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 由应用名（ROOT应用为空串）生成固定的24字节3DES密钥，同名得到同一密钥
	 */
	public static byte[] getSecureKey(String name) {
		String v = "ixvatia.secure.key:" + (name == null ? "" : name);
		// SHA-256 yields 32 bytes, and the first 24 form the three 8-byte DES keys. A null name is
		// treated as empty, so null and "" give the same key.
		return Arrays.copyOf(digest("SHA-256", v.getBytes(StandardCharsets.UTF_8)), 24);
	}

	/**
	 * 3DES加密，返回Base64文本，可写入jdbc.properties
	 */
	public static String des3Encrypt(String value, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(DES3_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, DES3));
			return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException("3DES encrypt failed", e);
		}
	}

	/**
	 * 3DES解密des3Encrypt的结果，失败返回null
	 */
	public static String des3Decrypt(String value, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(DES3_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, DES3));
			// trim lets Base64 text with surrounding whitespace still decode. Bad Base64, a null
			// value or a decryption error all end in null, so callers must check the result.
			return new String(cipher.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] digest(String algorithm, byte[] value) {
		try {
			return MessageDigest.getInstance(algorithm).digest(value);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
