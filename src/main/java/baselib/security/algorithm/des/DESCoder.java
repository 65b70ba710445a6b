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
	public static final String ALGORITHM = "DES";

	private static SecretKey toKey(String key) throws Exception {
		DESKeySpec dks = new DESKeySpec(decryptBASE64(key));
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(dks);
	}

	public static byte[] encrypt(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, toKey(key));
		return cipher.doFinal(data);
	}

	public static byte[] decrypt(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, toKey(key));
		return cipher.doFinal(data);
	}

	/**
	 * 生成新密钥
	 */
	public static String initKey() throws Exception {
		return encryptBASE64(KeyGenerator.getInstance(ALGORITHM).generateKey().getEncoded());
	}
}
