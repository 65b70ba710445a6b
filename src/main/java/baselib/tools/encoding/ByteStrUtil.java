/*
 * Converts between byte arrays and lowercase hex text, two characters per byte.
 */
package baselib.tools.encoding;

/**
 * 二进制与十六进制字符串互转
 */
public class ByteStrUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 二进制数组转换为十六进制字符串，每个字节两位
	 */
	public static String byte2HexStr(byte[] buff) {
		StringBuilder sb = new StringBuilder(buff.length * 2);
		for (byte b : buff) {
			// The masks undo sign extension, e.g. byte -1 gives "ff".
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串转换为二进制数组
	 */
	public static byte[] hexStr2Bytes(String hexStr) {
		// An odd-length string loses its last character; non-hex text throws
		// NumberFormatException.
		byte[] buff = new byte[hexStr.length() / 2];
		for (int i = 0; i < buff.length; i++) {
			buff[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
		}
		return buff;
	}
}
