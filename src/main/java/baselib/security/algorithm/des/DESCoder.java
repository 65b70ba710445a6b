/*
 * Encrypts and decrypts with DES, taking the key as Base64 text and rebuilding it on every call;
 * initKey makes new key text in the same form.
 */
package baselib.security.algorithm.des;

import baselib.security.algorithm.Coder;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES安全编码组件，密钥以BASE64文本传递
 */
public abstract class DESCoder extends Coder {
	private static final String ALGORITHM = "DES";

	private static SecretKey toKey(String key) throws Exception {
		// DESKeySpec uses the first 8 decoded bytes and throws InvalidKeyException when there are
		// fewer.
		DESKeySpec dks = new DESKeySpec(decryptBASE64(key));
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(dks);
	}

	public static byte[] encrypt(byte[] data, String key) throws Exception {
		return doFinal(data, toKey(key), Cipher.ENCRYPT_MODE);
	}

	public static byte[] decrypt(byte[] data, String key) throws Exception {
		return doFinal(data, toKey(key), Cipher.DECRYPT_MODE);
	}

	/**
	 * 生成新密钥
	 */
	public static String initKey() throws Exception {
		// An 8-byte DES key encodes to 12 Base64 characters.
		return encryptBASE64(KeyGenerator.getInstance(ALGORITHM).generateKey().getEncoded());
	}
}
