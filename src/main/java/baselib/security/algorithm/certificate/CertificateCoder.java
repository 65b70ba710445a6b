/*
 * Encrypts and decrypts through Coder.doFinal, using either the private key from a Java key store
 * or the public key from an X.509 certificate file. Each call reads its file again; nothing is
 * kept between calls. Data encrypted with one key of the pair is decrypted with the other.
 */
package baselib.security.algorithm.certificate;

import baselib.security.algorithm.Coder;

import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

/**
 * 证书组件：公钥取自X.509证书文件，私钥取自Java密钥库
 */
public abstract class CertificateCoder extends Coder {

	/**
	 * The store type is the platform default, and the same password opens both the store and the
	 * key entry.
	 */
	private static Key GetPrivateKey(String keyStorePath, String alias, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		FileInputStream in = new FileInputStream(keyStorePath);
		try {
			ks.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		// KeyStore.getKey returns null when the alias names no key entry.
		return ks.getKey(alias, password.toCharArray());
	}

	private static Key GetPublicKey(String certificatePath) throws Exception {
		FileInputStream in = new FileInputStream(certificatePath);
		try {
			// The finally block closes the file whether or not the certificate parses.
			return CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
		} finally {
			in.close();
		}
	}

	public static byte[] encryptByPrivateKey(byte[] data, String keyStorePath, String alias, String password) throws Exception {
		return doFinal(data, GetPrivateKey(keyStorePath, alias, password), Cipher.ENCRYPT_MODE);
	}

	public static byte[] decryptByPrivateKey(byte[] data, String keyStorePath, String alias, String password) throws Exception {
		return doFinal(data, GetPrivateKey(keyStorePath, alias, password), Cipher.DECRYPT_MODE);
	}

	public static byte[] encryptByPublicKey(byte[] data, String certificatePath) throws Exception {
		return doFinal(data, GetPublicKey(certificatePath), Cipher.ENCRYPT_MODE);
	}

	public static byte[] decryptByPublicKey(byte[] data, String certificatePath) throws Exception {
		return doFinal(data, GetPublicKey(certificatePath), Cipher.DECRYPT_MODE);
	}
}
