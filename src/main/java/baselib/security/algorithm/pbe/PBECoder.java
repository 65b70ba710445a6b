/*
 * Encrypts and decrypts with a key derived from a password and a salt. The salt from initSalt must
 * be kept with the ciphertext, because decrypt needs the same password and salt to rebuild the
 * key.
 */
package baselib.security.algorithm.pbe;

import baselib.security.algorithm.Coder;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * PBE安全编码组件，口令加盐
 */
public abstract class PBECoder extends Coder {
	private static final String ALGORITHM = "PBEWithMD5AndDES";
	private static final int ITERATION_COUNT = 100;

	/**
	 * 生成8字节的盐
	 */
	public static byte[] initSalt() {
		// PBEWithMD5AndDES needs a salt of exactly 8 bytes.
		byte[] salt = new byte[8];
		new SecureRandom().nextBytes(salt);
		return salt;
	}

	private static Key toKey(String password) throws Exception {
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(password.toCharArray()));
	}

	public static byte[] encrypt(byte[] data, String password, byte[] salt) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// The salt and the iteration count of 100 both feed the key derivation, so changing either
		// one makes earlier ciphertext fail to decrypt.
		cipher.init(Cipher.ENCRYPT_MODE, toKey(password), new PBEParameterSpec(salt, ITERATION_COUNT));
		return cipher.doFinal(data);
	}

	public static byte[] decrypt(byte[] data, String password, byte[] salt) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, toKey(password), new PBEParameterSpec(salt, ITERATION_COUNT));
		return cipher.doFinal(data);
	}
}
