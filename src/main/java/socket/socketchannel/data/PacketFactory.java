/*
 * Transforms a packet's payload with RSACoder under a public or private key and stores the result
 * through setDataBytes, so the size field follows. Each crypt method changes and returns the same
 * packet object. The class also converts ints to and from the four little-endian bytes used in the
 * packet header. Every crypt method needs the payload to be set, since a new Packet's data is
 * null.
 */
package socket.socketchannel.data;

import baselib.security.algorithm.rsa.RSACoder;

public class PacketFactory {

	/**
	 * 使用公钥进行加密
	 * 
	 * @param publicKey
	 *            公钥
	 * @param pck
	 *            要加密的包对象
	 * @return 包对象
	 * @throws Exception
	 */
	public static Packet EncryptByPublicKey(String publicKey, Packet pck)
			throws Exception {
		// Payloads over 100 bytes have only their first 100 bytes encrypted, with the rest
		// appended unchanged after the cipher output; e.g. 150 bytes become the cipher block
		// followed by the last 50 plain bytes.
		if (pck.getDataBytes().length>(128-28))
		{
			byte []encrptBytes=new byte[(128-28)];
			System.arraycopy(pck.getDataBytes(), 0,encrptBytes,0,(128-28));
			byte []encoderBuff=RSACoder.encryptByPublicKey(encrptBytes, publicKey);
			byte []newDataBytes=new byte[encoderBuff.length+pck.getDataBytes().length-(128-28)];
			
			System.arraycopy(encoderBuff, 0,newDataBytes,0,encoderBuff.length);
			System.arraycopy(pck.getDataBytes(), (128-28),newDataBytes,encoderBuff.length,pck.getDataBytes().length-(128-28));
			
			pck.setDataBytes(newDataBytes);
		}else{
			byte []encoderBuff=RSACoder.encryptByPublicKey(pck.getDataBytes(), publicKey);
			pck.setDataBytes(encoderBuff);
		}
		return pck;
	}
	
	/**
	 * 使用私钥进行加密
	 * 
	 * @param privateKey
	 *            私钥
	 * @param pck
	 *            要加密的包对象
	 * @return 包对象
	 * @throws Exception
	 */
	public static Packet EncryptByPrivateKey(String privateKey, Packet pck)
			throws Exception {
		// Same split as EncryptByPublicKey, with the private key.
		if (pck.getDataBytes().length>(128-28))
		{
			byte []encrptBytes=new byte[(128-28)];
			System.arraycopy(pck.getDataBytes(), 0,encrptBytes,0,(128-28));
			byte []encoderBuff=RSACoder.encryptByPrivateKey(encrptBytes, privateKey);
			byte []newDataBytes=new byte[encoderBuff.length+pck.getDataBytes().length-(128-28)];
			
			System.arraycopy(encoderBuff, 0,newDataBytes,0,encoderBuff.length);
			System.arraycopy(pck.getDataBytes(), (128-28),newDataBytes,encoderBuff.length,pck.getDataBytes().length-(128-28));
			
			pck.setDataBytes(newDataBytes);
		}else{
			byte []encoderBuff=RSACoder.encryptByPrivateKey(pck.getDataBytes(), privateKey);
			pck.setDataBytes(encoderBuff);
		}
		return pck;
	}
	
	/**
	 * 
	 * 使用公钥进行解密
	 * 
	 * @param publicKey
	 *            公钥
	 * @param pck
	 *            包对象
	 * @return 包对象
	 * @throws Exception
	 */
	public static Packet DecryptByPublicKey(String publicKey, Packet pck)
			throws Exception {
		
		// Payloads over 128 bytes are treated as a 128-byte cipher block plus a plain tail. The
		// first 100 bytes of the decrypted block are kept, so a 178-byte payload gives 100 + 50 =
		// 150 bytes.
		if (pck.getDataBytes().length>128)
		{
			byte []oldDataBytes=new byte[pck.getDataBytes().length-128+(128-28)];
			byte []encryptData= new byte[128];
			System.arraycopy(pck.getDataBytes(), 0,encryptData,0,128);
			byte []decryptData=RSACoder.decryptByPublicKey(encryptData, publicKey);
			System.arraycopy(decryptData, 0,oldDataBytes,0,(128-28));
			System.arraycopy(pck.getDataBytes(), 128,oldDataBytes,(128-28),pck.getDataBytes().length-128);
			pck.setDataBytes(oldDataBytes);
		}else
		pck.setDataBytes(RSACoder.decryptByPublicKey(pck.getDataBytes(), publicKey));
		return pck;
	}
	
	/**
	 * 
	 * 使用私钥进行解密
	 * 
	 * @param priKey
	 *            私钥
	 * @param pck
	 *            包对象
	 * @return 包对象
	 * @throws Exception
	 */
	public static Packet DecryptByPrivateKey(String priKey, Packet pck)
			throws Exception {
		
		// Same split as DecryptByPublicKey, with the private key.
		if (pck.getDataBytes().length>128)
		{
			byte []oldDataBytes=new byte[pck.getDataBytes().length-128+(128-28)];
			byte []encryptData= new byte[128];
			System.arraycopy(pck.getDataBytes(), 0,encryptData,0,128);
			byte []decryptData=RSACoder.decryptByPrivateKey(encryptData, priKey);
			System.arraycopy(decryptData, 0,oldDataBytes,0,(128-28));
			System.arraycopy(pck.getDataBytes(), 128,oldDataBytes,(128-28),pck.getDataBytes().length-128);
			pck.setDataBytes(oldDataBytes);
		}else
		pck.setDataBytes(RSACoder.decryptByPrivateKey(pck.getDataBytes(), priKey));
		return pck;
	}
	
	/**
	 * 将int转换为byte数组，低位在前，高位在后
	 * 
	 * @param num
	 * @return byte数组
	 */
	public static byte[] intToByte(int num) {
		byte[] b = new byte[4];
		int mask = 0xff;
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (num & mask);
			// The arithmetic shift does no harm, since only the low byte is kept each round; e.g.
			// 300 gives {44, 1, 0, 0}.
			num = num >> 8;
		}
		return b;
	}

	/**
	 * byte数组转换为int，低位在前，高位在后
	 * 
	 * @param b
	 *            byte数组
	 * @return int值
	 */
	public static int bytesToInt(byte[] b) {
		int num = 0;
		int temp;
		// Masking after each shift drops the sign extension of negative bytes, so {44, 1, 0, 0}
		// gives 44 + 256 = 300 and four 0xFF bytes give -1; b needs at least four elements.
		temp = (b[0] << 0) & 0xff;
		num += temp;
		temp = (b[1] << 8) & 0xff00;
		num |= temp;
		temp = (b[2] << 16) & 0xff0000;
		num |= temp;
		temp = (b[3] << 24) & 0xff000000;
		num |= temp;
		return num;
	}
}
