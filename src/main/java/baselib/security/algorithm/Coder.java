package baselib.security.algorithm;

import java.util.Base64;

/**
 * 基础加密组件
 */
public abstract class Coder {

	/**
	 * BASE64编码
	 */
	public static String encryptBASE64(byte[] key) {
		return Base64.getEncoder().encodeToString(key);
	}

	/**
	 * BASE64解码
	 */
	public static byte[] decryptBASE64(String key) {
		return Base64.getDecoder().decode(key);
	}
}
