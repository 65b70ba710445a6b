/*
 * Encrypts and decrypts byte arrays with certificate or keystore keys by processing only a leading
 * block. Encryption transforms the first 100 bytes and appends the rest of the input unchanged.
 * Decryption takes the first 128 bytes, keeps 100 bytes of their plaintext and appends the rest.
 * The two sides line up only when a 100-byte block encrypts to exactly 128 bytes. Inputs at or
 * under the threshold go to CertificateCoder whole. Two helpers convert between an int and a
 * four-byte little-endian array.
 */
package baselib.security.webservice;

import baselib.security.algorithm.certificate.CertificateCoder;

/**
 * WebService加解密
 */
public class WebServiceEncrptFactory {

	/**
	 * WebService 公钥加密
	 * 
	 * @param certificatePath
	 *            证书路径
	 * **/
	public static byte[] EncryptByPublicKey(String certificatePath, byte[] buff)
			throws Exception {

		// Inputs of 100 bytes or fewer take the else branch whole; for a 250-byte input, bytes 0
		// to 99 are encrypted and bytes 100 to 249 are copied after the ciphertext.
		if (buff.length > 100) {

			byte[] encrptBytes = new byte[100];
			System.arraycopy(buff, 0, encrptBytes, 0, 100);
			// 公钥加密前100个字节
			byte[] encoderBuff = CertificateCoder.encryptByPublicKey(
					encrptBytes, certificatePath);

			// 把加密后的字符串与原串未加密部分合并
			byte[] newDataBytes = new byte[encoderBuff.length + buff.length
					- 100];
			// With a 128-byte ciphertext and a 250-byte input, the result is 128 + 250 - 100 = 278
			// bytes: the ciphertext first, then the untouched tail.
			System.arraycopy(encoderBuff, 0, newDataBytes, 0,
					encoderBuff.length);
			System
					.arraycopy(buff, 100, newDataBytes, encoderBuff.length,
							buff.length - 100);

			buff = newDataBytes;
		} else {
			byte[] encoderBuff = CertificateCoder.encryptByPublicKey(buff,
					certificatePath);
			buff = encoderBuff;
		}

		return buff;
	}

	/**
	 * WebService 私钥加密
	 * 
	 * @param keyStorePath
	 *            密钥仓库路径
	 * @param alias
	 *            别名
	 * @param password
	 *            密码
	 * **/
	public static byte[] EncryptByPrivateKey(String keyStorePath, String alias,
			String password, byte[] buff) throws Exception {

		// Uses the same split as the public-key method, so only the first 100 bytes go through the
		// private key and the tail after them is copied unchanged.
		if (buff.length > 100) {
			// 私匙加密前100个字节
			byte[] encrptBytes = new byte[100];
			System.arraycopy(buff, 0, encrptBytes, 0, 100);
			byte[] encoderBuff = CertificateCoder.encryptByPrivateKey(
					encrptBytes, keyStorePath, alias, password);

			// 把加密后的字符串与原串未加密部分合并
			byte[] newDataBytes = new byte[encoderBuff.length + buff.length
					- 100];
			System.arraycopy(encoderBuff, 0, newDataBytes, 0,
					encoderBuff.length);
			System
					.arraycopy(buff, 100, newDataBytes, encoderBuff.length,
							buff.length - 100);
			buff = newDataBytes;
		} else {

			byte[] encoderBuff = CertificateCoder.encryptByPrivateKey(buff,
					keyStorePath, alias, password);
			buff = encoderBuff;
		}

		return buff;
	}

	/**
	 * 利用公钥解密
	 * 
	 * 密文长于128字节时，只解密前128字节，得到的100字节明文与其后未加密部分合并。
	 * 
	 * @param buff
	 *            解密信息
	 * @param certificatePath
	 *            证书路径
	 * @throws Exception
	 */
	public static byte[] DecryptByPublicKey(String certificatePath, byte[] buff)
			throws Exception {
		// A length over 128 is read as a ciphertext block plus a plain tail; a 278-byte input
		// gives a 278 - 128 + 100 = 250-byte result.
		if (buff.length > 128) {
			byte[] oldDataBytes = new byte[buff.length - 128 + 100];
			byte[] encryptData = new byte[128];

			// 取前128个字节解密
			System.arraycopy(buff, 0, encryptData, 0, 128);
			// Exactly 100 bytes of this plaintext are copied, so it must be at least 100 bytes
			// long or arraycopy throws; any bytes past 100 are dropped.
			byte[] decryptData = CertificateCoder.decryptByPublicKey(
					encryptData, certificatePath);

			// 把解密后的字符串与原串未解密部分合并
			System.arraycopy(decryptData, 0, oldDataBytes, 0, 100);
			System
					.arraycopy(buff, 128, oldDataBytes, 100,
							buff.length - 128);
			buff = oldDataBytes;
		} else {
			// Inputs of 128 bytes or fewer are decrypted as one block and returned at whatever
			// length the decryption yields.
			buff = CertificateCoder.decryptByPublicKey(buff, certificatePath);
		}
		return buff;
	}

	/**
	 * 利用私钥解密
	 * 
	 * @param keyStorePath
	 *            密钥仓库路径
	 * @param alias
	 *            别名
	 * @param password
	 *            密码
	 * @param buff
	 *            解密信息
	 * @throws Exception
	 */
	public static byte[] DecryptByPrivateKey(String keyStorePath,
			String alias, String password, byte[] buff) throws Exception {

		// Same split as public-key decryption: the first 128 bytes are decrypted, 100 plaintext
		// bytes are kept and the rest is appended.
		if (buff.length > 128) {

			byte[] oldDataBytes = new byte[buff.length - 128 + 100];
			byte[] encryptData = new byte[128];

			// 取前128个字节解密
			System.arraycopy(buff, 0, encryptData, 0, 128);
			byte[] decryptData = CertificateCoder.decryptByPrivateKey(
					encryptData, keyStorePath, alias, password);

			// 把解密后的字符串与原串未解密部分合并.
			System.arraycopy(decryptData, 0, oldDataBytes, 0, 100);
			System
					.arraycopy(buff, 128, oldDataBytes, 100,
							buff.length - 128);

			buff = oldDataBytes;

		} else {
			buff = CertificateCoder.decryptByPrivateKey(buff, keyStorePath,
					alias, password);
		}

		return buff;
	}

	/**
	 * 将int转化成byte数据存放在一个4个数组元素的byte数组里，<br>
	 * bt[0] 数组最0号元素存放int值的最低位数据<br>
	 * bt[1] 数组最1号元素存放int值的9~16位数据<br>
	 * bt[2] 数组最2号元素存放int值的17~24位数据<br>
	 * bt[3] 数组最3号元素存放int值的最高位数据<br>
	 * <br>
	 * 
	 * @param i
	 */
	public static byte[] intToByte(int i) { // 由int转byte

		// Byte 0 holds the lowest eight bits; for example, 0x12345678 becomes {0x78, 0x56, 0x34,
		// 0x12}.
		byte[] bt = new byte[4];
		bt[0] = (byte) (0xff & i);
		bt[1] = (byte) ((0xff00 & i) >> 8);
		bt[2] = (byte) ((0xff0000 & i) >> 16);
		// 0xff000000 is a negative int, so the signed shift leaves sign bits set above bit 7, but
		// the byte cast keeps only the low eight bits, which are the original top byte.
		bt[3] = (byte) ((0xff000000 & i) >> 24);

		return bt;

	}
	
	/**把四个字节的byte[]转化为int*/
	public static int bytesToInt(byte[] bytes) {
	    // Each mask removes the sign extension a negative byte gets when promoted to int, so
	    // {0x78, 0x56, 0x34, 0x12} gives back 0x12345678; the array must have at least four
	    // elements.
	    int num = 0xff & bytes[0]; 
	    num |= (bytes[1] << 8) & 0xff00;
	    num |= (bytes[2] << 16) & 0xff0000;
	    num |= (bytes[3] << 24) & 0xff000000;
		return num;
	}
}
