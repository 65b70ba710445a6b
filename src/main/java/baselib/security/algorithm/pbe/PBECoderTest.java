/*
 * Round-trips text through password-based encryption: a salt from initSalt and the fixed password
 * encrypt the bytes, the Base64 ciphertext is printed, and decryption reuses that same password
 * and salt.
 */
package baselib.security.algorithm.pbe;

public class PBECoderTest {
	public void test(String content) throws Exception {
		
		String inputStr = content;
		System.err.println("原文: " + inputStr);

		byte[] input = inputStr.getBytes();

		String pwd = "efg";
		System.err.println("密码: " + pwd);

		// Decryption below is given this exact salt array, so both calls work from the same salt.
		byte[] salt = PBECoder.initSalt();

		byte[] data = PBECoder.encrypt(input, pwd, salt);

		System.err.println("加密后: " + PBECoder.encryptBASE64(data));

		byte[] output = PBECoder.decrypt(data, pwd, salt);

		String outputStr = new String(output);

		System.err.println("解密后: " + outputStr);
	}

}
