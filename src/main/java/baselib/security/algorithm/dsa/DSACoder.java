/*
 * Signs and verifies data with DSA over SHA-256, with keys passed as Base64 text. initKey returns
 * a map holding Key objects, and getPrivateKey and getPublicKey turn those into the Base64 text
 * that sign and verify take. A signature made with the private text verifies as true against the
 * matching public text and the unchanged data.
 */
package baselib.security.algorithm.dsa;

import baselib.security.algorithm.Coder;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

/**
 * DSA数字签名组件，密钥以BASE64文本传递
 */
public abstract class DSACoder extends Coder {
	private static final String ALGORITHM = "DSA";
	private static final String SIGNATURE_ALGORITHM = "SHA256withDSA";
	/**
	 * Map keys under which initKey stores the two keys.
	 */
	private static final String PUBLIC_KEY = "DSAPublicKey";
	private static final String PRIVATE_KEY = "DSAPrivateKey";

	public static String sign(byte[] data, String privateKey) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		// The private key text must be PKCS#8 DER in Base64, the form getPrivateKey writes.
		signature.initSign(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decryptBASE64(privateKey))));
		signature.update(data);
		return encryptBASE64(signature.sign());
	}

	public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		// The public key text must be X.509 DER in Base64, the form getPublicKey writes; the sign
		// text is Base64 too.
		signature.initVerify(keyFactory.generatePublic(new X509EncodedKeySpec(decryptBASE64(publicKey))));
		signature.update(data);
		return signature.verify(decryptBASE64(sign));
	}

	/**
	 * 生成密钥对
	 */
	public static Map<String, Object> initKey() throws Exception {
		KeyPairGenerator keygen = KeyPairGenerator.getInstance(ALGORITHM);
		// Generates 2048-bit keys.
		keygen.initialize(2048);
		KeyPair keys = keygen.genKeyPair();
		Map<String, Object> map = new HashMap<String, Object>(2);
		map.put(PUBLIC_KEY, keys.getPublic());
		map.put(PRIVATE_KEY, keys.getPrivate());
		return map;
	}

	public static String getPrivateKey(Map<String, Object> keyMap) {
		// A map without this entry fails with NullPointerException.
		return encryptBASE64(((Key) keyMap.get(PRIVATE_KEY)).getEncoded());
	}

	public static String getPublicKey(Map<String, Object> keyMap) {
		return encryptBASE64(((Key) keyMap.get(PUBLIC_KEY)).getEncoded());
	}
}
