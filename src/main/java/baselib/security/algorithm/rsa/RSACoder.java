/*
 * Encrypts and decrypts with RSA keys given as Base64 text, which are rebuilt on each call and
 * passed to Coder.doFinal. Data encrypted with the public key is decrypted with the private key,
 * and the reverse.
 */
package baselib.security.algorithm.rsa;

import baselib.security.algorithm.Coder;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA安全编码组件，公钥为X.509、私钥为PKCS#8编码的BASE64文本
 */
public abstract class RSACoder extends Coder {
	private static final String KEY_ALGORITHM = "RSA";

	/**
	 * Expects the public key in X.509 form, as PublicKey.getEncoded gives it.
	 */
	private static Key toPublicKey(String key) throws Exception {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decryptBASE64(key)));
	}

	private static Key toPrivateKey(String key) throws Exception {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decryptBASE64(key)));
	}

	public static byte[] decryptByPrivateKey(byte[] data, String key) throws Exception {
		return doFinal(data, toPrivateKey(key), Cipher.DECRYPT_MODE);
	}

	public static byte[] decryptByPublicKey(byte[] data, String key) throws Exception {
		return doFinal(data, toPublicKey(key), Cipher.DECRYPT_MODE);
	}

	/**
	 * A single doFinal handles one block only: at most the key size in bytes minus 11 with the
	 * default PKCS#1 padding, e.g. 117 bytes for a 1024-bit key.
	 */
	public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
		return doFinal(data, toPublicKey(key), Cipher.ENCRYPT_MODE);
	}

	public static byte[] encryptByPrivateKey(byte[] data, String key) throws Exception {
		return doFinal(data, toPrivateKey(key), Cipher.ENCRYPT_MODE);
	}
}
