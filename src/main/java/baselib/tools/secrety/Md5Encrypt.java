/*
 * Hashes text encoded as UTF-8 with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package baselib.tools.secrety;

import baselib.tools.encoding.ByteStrUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Encrypt {

	/**
	 * 返回文本(UTF-8)的MD5值，32位十六进制字符串
	 */
	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return ByteStrUtil.byte2HexStr(md.digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path turns the checked exception into
			// an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
