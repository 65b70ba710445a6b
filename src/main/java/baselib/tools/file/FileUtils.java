/*
 * Moves data between URLs, byte arrays and files. ReadContentString fetches a URL as text in a
 * given charset and returns null on any non-200 status. ReadBytesFromFile and WriteBytesToFile
 * copy whole files in fixed-size chunks, first making the parent folder when it is missing. The
 * private ReadContentBytes gathers a URL body into a fixed 4 MB ByteBuffer, and both URL readers
 * take their timeout from the shared static field.
 */
package baselib.tools.file;

import baselib.tools.UtilArrays;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class FileUtils {

	/**
	 * Milliseconds (120000), used as the connection's connect timeout and written into the
	 * JVM-wide default timeout properties.
	 */
	public static Integer ReadUrlTimeOutNum = 120 * 1000;

	public static String ReadContentString(String strUrl, String pageCode) throws Exception {
		StringBuffer buffer = new StringBuffer();

		URL newUrl = new URL(strUrl);
		HttpURLConnection hConnect = (HttpURLConnection) newUrl.openConnection();
		// These are process-wide system properties, not settings of this connection alone; only
		// the connect timeout is also set on the connection itself.
		System.setProperty("sun.net.client.defaultConnectTimeout", ReadUrlTimeOutNum.toString());
		System.setProperty("sun.net.client.defaultReadTimeout", ReadUrlTimeOutNum.toString());
		hConnect.setConnectTimeout(ReadUrlTimeOutNum);
		hConnect.connect();
		if (hConnect.getResponseCode() == 200) {
			BufferedReader rd = new BufferedReader(new InputStreamReader(hConnect.getInputStream(), pageCode));
			String line;
			do {
				line = rd.readLine();
				if (line != null) {
					// Every line is rejoined with CRLF whatever its original ending, and the final
					// trim drops the last CRLF and any edge whitespace.
					buffer.append(line + "\r\n");
				}
			} while (line != null);
			hConnect.disconnect();
			return buffer.toString().trim();
		} else {
			hConnect.disconnect();
			return null;
		}

	}

	public static byte[] ReadBytesFromFile(String fileName) throws IOException {
		File file = new File(fileName).getAbsoluteFile();
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		InputStream os = new FileInputStream(file);
		int pos = 0;
		int readSize = 0;
		// Each read takes up to 1,536,000 bytes; dataBytes is grown by readSize through
		// UtilArrays.arrayAddLength before the copy at offset pos, and an empty file leaves the
		// zero-length array.
		byte[] buff = new byte[512 * 3000];
		byte[] dataBytes = new byte[0];

		do {
			readSize = os.read(buff, 0, 512 * 3000);
			if (readSize > 0) {
				dataBytes = (byte[]) UtilArrays.arrayAddLength(dataBytes, readSize);
				System.arraycopy(buff, 0, dataBytes, pos, readSize);
				pos += readSize;
			}
		} while (readSize > 0);
		os.close();
		return dataBytes;

	}

	public static void WriteBytesToFile(byte[] dataBytes, String fileName) throws IOException {

		File file = new File(fileName).getAbsoluteFile();
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		OutputStream os = new FileOutputStream(file);
		int pos = 0;
		// Writes in 1536-byte chunks, shrinking the last to what remains: 4000 bytes go out as
		// 1536, 1536 and 928. An empty array still runs once with a zero-length write, leaving an
		// empty file.
		int writeSize = 1536;
		do {
			if ((dataBytes.length - pos) < writeSize) {
				writeSize = dataBytes.length - pos;
			}
			os.write(dataBytes, pos, writeSize);
			pos += 1536;
		} while (pos < dataBytes.length);
		os.close();

	}

	private static ByteBuffer ReadContentBytes(String strUrl) throws Exception {
		// Capacity is fixed at 4,194,304 bytes; the limit is raised to the running total before
		// each put, and the buffer is returned with its position at the byte count, not flipped.
		ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024 * 4);
		byte[] buff = new byte[512];
		URL newUrl = new URL(strUrl);
		HttpURLConnection hConnect = (HttpURLConnection) newUrl.openConnection();
		System.setProperty("sun.net.client.defaultConnectTimeout", ReadUrlTimeOutNum.toString());
		System.setProperty("sun.net.client.defaultReadTimeout", ReadUrlTimeOutNum.toString());
		hConnect.setConnectTimeout(ReadUrlTimeOutNum);
		hConnect.connect();
		int readSize = 0;
		int totalReadSize = 0;
		if (hConnect.getResponseCode() == 200) {
			do {
				// getInputStream is called on every pass, and reading stops at the first
				// non-positive count.
				readSize = hConnect.getInputStream().read(buff, 0, 512);
				if (readSize > 0) {
					buffer.limit(totalReadSize + readSize);
					buffer.put(buff, 0, readSize);
					totalReadSize += readSize;
				}
			} while (readSize > 0);
			hConnect.disconnect();
			return buffer;
		} else {
			// Unlike ReadContentString, a non-200 status returns the empty buffer rather than
			// null.
			hConnect.disconnect();
			return buffer;
		}
	}

}
