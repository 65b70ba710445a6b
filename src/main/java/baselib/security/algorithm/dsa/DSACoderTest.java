/*
 * Signs the given text with a fresh DSA key pair and checks the signature: the key map from
 * initKey supplies both encoded keys, the private key signs the bytes, and the public key verifies
 * the signature against the same bytes.
 */
package baselib.security.algorithm.dsa;

import java.util.Map;

public class DSACoderTest {
	public void test(String Content) throws Exception {
		String inputStr = Content;
		byte[] data = inputStr.getBytes();

		// 构建密钥
		Map<String, Object> keyMap = DSACoder.initKey();

		// 获得密钥
		String publicKey = DSACoder.getPublicKey(keyMap);
		String privateKey = DSACoder.getPrivateKey(keyMap);
		System.err.println("DSA公钥:\r" + publicKey);
		System.err.println("DSA私钥:\r" + privateKey);

		// 产生签名
		String sign = DSACoder.sign(data, privateKey);
		System.err.println("DSA签名:\r" + sign);

		// 验证签名
		boolean status = DSACoder.verify(data, publicKey, sign);
		System.err.println("DSA状态:\r" + status);
	}
}
