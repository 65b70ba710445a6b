/*
 * Performs HTTP GET and POST requests and copies or reads the response body.
 * GetHttpURLConnectFromUrl opens every connection, and SetPostParam turns one into a form-encoded
 * POST and sends its body, which must happen before the response is read. The Write methods copy
 * the body in 512-byte chunks into a file or a caller's stream, while the GetContentFrom methods
 * return it as text. No status code is checked, so an error status surfaces as the IOException
 * that getInputStream throws.
 */
package baselib.tools.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetRead {

	/**
	 * Makes the parent directories and an empty file; a bare name is taken in the working folder.
	 */
	private static void BuildPathAndFile(File f) throws IOException {
		f.getAbsoluteFile().getParentFile().mkdirs();
		// An existing file is left in place; the FileOutputStream opened afterwards truncates it.
		if (!f.exists()) {
			f.createNewFile();
		}
	}

	/**
	 * Downloads urlStr into f, replacing its content. The file is created and truncated before the
	 * request, so a failed request leaves an empty file.
	 */
	static public void WriteUrlFile(File f, String urlStr) throws Exception {
		BuildPathAndFile(f);
		HttpURLConnection conn = GetHttpURLConnectFromUrl(urlStr);
		FileOutputStream fis = new FileOutputStream(f);
		conn.connect();
		int buffSize = 512;
		byte[] buff = new byte[buffSize];
		InputStream ips = conn.getInputStream();
		// The loop exits through the break once read returns a non-positive count.
		while (ips != null) {
			int readSize = ips.read(buff, 0, buffSize);
			if (readSize > 0) {
				fis.write(buff, 0, readSize);
			} else {
				break;
			}
		}
		// Only the file stream is closed here; the response stream is left to disconnect.
		fis.close();
		fis = null;
		ips = null;
		conn.disconnect();
		conn = null;
	}

	/**
	 * Appends the GET response body to the caller's buffer, which the caller keeps and closes.
	 */
	static public void WriteGetUrlFile(ByteArrayOutputStream bops, String urlStr) throws Exception {
		HttpURLConnection conn = GetHttpURLConnectFromUrl(urlStr);
		conn.connect();
		int buffSize = 512;
		byte[] buff = new byte[buffSize];
		InputStream ips = conn.getInputStream();
		while (ips != null) {
			int readSize = ips.read(buff, 0, buffSize);
			if (readSize > 0) {
				bops.write(buff, 0, readSize);
			} else {
				break;
			}
		}
		ips.close();
		ips = null;
		conn.disconnect();
		conn = null;
	}

	/**
	 * Same copy loop as the ByteArrayOutputStream overload, writing to a caller-owned file stream
	 * that is left open.
	 */
	static public void WriteGetUrlFile(FileOutputStream fops, String urlStr) throws Exception {
		HttpURLConnection conn = GetHttpURLConnectFromUrl(urlStr);
		conn.connect();
		int buffSize = 512;
		byte[] buff = new byte[buffSize];
		InputStream ips = conn.getInputStream();
		while (ips != null) {
			int readSize = ips.read(buff, 0, buffSize);
			if (readSize > 0) {
				fops.write(buff, 0, readSize);
			} else {
				break;
			}
		}
		ips.close();
		ips = null;
		conn.disconnect();
		conn = null;
	}

	/**
	 * POSTs param and streams the response into fops, which the caller must close.
	 */
	static public void WritePostUrlFile(FileOutputStream fops, String urlStr, String param) throws Exception {
		HttpURLConnection conn = GetHttpURLConnectFromUrl(urlStr);
		// The body is sent inside SetPostParam; getOutputStream there already connects, so the
		// connect call that follows does nothing more.
		SetPostParam(conn, param);
		conn.connect();
		int buffSize = 512;
		byte[] buff = new byte[buffSize];
		InputStream ips = conn.getInputStream();
		while (ips != null) {
			int readSize = ips.read(buff, 0, buffSize);
			if (readSize > 0) {
				fops.write(buff, 0, readSize);
			} else {
				break;
			}
		}
		ips.close();
		ips = null;
		conn.disconnect();
		conn = null;
	}

	protected static HttpURLConnection GetHttpURLConnectFromUrl(String urlStr) throws Exception {
		URL url = new URL(urlStr);
		return (HttpURLConnection) url.openConnection();
	}

	/**
	 * Must run before the request goes out, because the method and request properties cannot
	 * change once connected and getOutputStream sends param as the body.
	 */
	protected static void SetPostParam(HttpURLConnection connection, String param) throws Exception {
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// With a null param no body is written, but the request is still a POST with output
		// enabled.
		if (param != null) {
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			// writeBytes keeps only the low byte of each char, so param must already be ASCII,
			// e.g. URL-encoded "a=1&b=x%20y".
			out.writeBytes(param);
			out.flush();
			out.close();
			out = null;
		}

	}

	public static String GetContentFromPostUrl(String urlStr, String param, String encode) throws Exception {
		String content = "";
		HttpURLConnection connection = GetHttpURLConnectFromUrl(urlStr);
		SetPostParam(connection, param);
		connection.connect();
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), encode));
		String lines;
		while ((lines = reader.readLine()) != null) {
			// Each line is rejoined with a bare newline, so CRLF endings come back as LF and any
			// non-empty body ends with a newline.
			content += lines + "\n";
		}
		reader.close();
		connection.disconnect();
		connection = null;
		return content;
	}

	public static String GetContentFromGetUrl(String urlStr, String encode) throws Exception {
		// Prints the URL to standard output on every call.
		System.out.println(urlStr);
		String content = "";
		HttpURLConnection connection = GetHttpURLConnectFromUrl(urlStr);
		connection.connect();
		// encode names the charset used to decode the body, e.g. "UTF-8".
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), encode));
		String lines;
		while ((lines = reader.readLine()) != null) {
			content += lines + "\n";
		}
		reader.close();
		connection.disconnect();
		connection = null;
		return content;
	}

}
