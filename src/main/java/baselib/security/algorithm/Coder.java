/*
 * Base class for the coder components, providing Base64 conversion of keys and a one-step Cipher
 * call for any Key.
 */
package baselib.security.algorithm;

import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * 基础加密组件
 */
public abstract class Coder {

	/**
	 * BASE64编码
	 */
	public static String encryptBASE64(byte[] key) {
		// Uses the standard Base64 alphabet with '=' padding and no line breaks.
		return Base64.getEncoder().encodeToString(key);
	}

	/**
	 * BASE64解码
	 */
	public static byte[] decryptBASE64(String key) {
		return Base64.getDecoder().decode(key);
	}

	/**
	 * 按密钥的算法加密或解密（mode为Cipher.ENCRYPT_MODE或Cipher.DECRYPT_MODE）
	 */
	protected static byte[] doFinal(byte[] data, Key key, int mode) throws Exception {
		// Only the key's algorithm name is given, so the provider's default mode and padding
		// apply.
		Cipher cipher = Cipher.getInstance(key.getAlgorithm());
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}
}
