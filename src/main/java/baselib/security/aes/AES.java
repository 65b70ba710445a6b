/*
 * Encrypts and decrypts byte arrays with AES, building the key fresh from a text on each call.
 * Decryption needs the same key text that was used to encrypt.
 */
package baselib.security.aes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，密钥由密钥文本的SHA-256前16字节生成，相同的文本在任何机器上得到相同的密钥
 */
public class AES {

	private static SecretKeySpec GetKey(String key) throws Exception {
		// A SHA-256 digest is 32 bytes; keeping 16 of them gives an AES-128 key.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}

	public static byte[] encrypt(byte[] data, String key) throws Exception {
		// PKCS5 padding rounds the output up to the next multiple of 16 bytes, e.g. 5 bytes give
		// 16 and 16 bytes give 32.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, GetKey(key));
		return cipher.doFinal(data);
	}

	public static byte[] decrypt(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, GetKey(key));
		return cipher.doFinal(data);
	}
}
