/*
 * Round-trips a string through DES with a key from DESCoder.initKey: it encrypts the prefixed
 * text, prints the key and the Base64 ciphertext, then decrypts with the same key and prints the
 * result to standard error.
 */
package baselib.security.algorithm.des;

public class DESCoderTest {
	public void test(String Content) throws Exception {
		String inputStr = "DES"+Content;
		String key = DESCoder.initKey();
		System.err.println("DESCoder原文:\t" + inputStr);

		System.err.println("DESCoder密钥:\t" + key);

		// getBytes here and new String below both use the platform default charset, so the printed
		// text matches the input only when the charset is the same for both calls.
		byte[] inputData = inputStr.getBytes();
		inputData = DESCoder.encrypt(inputData, key);

		System.err.println("DESCoder加密后:\t" + DESCoder.encryptBASE64(inputData));

		byte[] outputData = DESCoder.decrypt(inputData, key);
		String outputStr = new String(outputData);

		System.err.println("DESCoder解密后:\t" + outputStr);
	}
}
