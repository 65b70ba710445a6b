/*
 * Downloads text pages and saves them to disk in a chosen charset. SaveUrlFile and SaveJspFile
 * both call ReadCode and then WriteCode; ReadCode returns the trimmed body, an empty string on a
 * non-200 status, or null on any exception. WriteCode creates missing folders and writes the text,
 * and a null read writes nothing. SaveJspFile also restores escaped tags and prepends JSP
 * directives before writing.
 */
package baselib.tools.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class CodeReader {
	/**
	 * Milliseconds (60000), used as the connection's connect timeout and written into the JVM-wide
	 * default timeout properties.
	 */
	public static Integer ReadUrlTimeOutNum = 60 * 1000;

	public void SaveUrlFile(String Url, String CodeFilePath, String pageCode) {
		String content = ReadCode(Url, pageCode);
		// Only the null from a failed read is skipped; a non-200 response yields an empty string,
		// which is still written as an empty file.
		if (content != null) {
			WriteCode(CodeFilePath, content, pageCode);
		}
	}

	public void SaveJspFile(String Url, String CodeFilePath, String pageCode) {
		String content = ReadCode(Url, pageCode);
		if (content != null) {
			// restore the escaped JSP tags and prepend the page and taglib directives
			content = content.replace("<!ww", "<ww");
			content = content.replace("<!%", "<%");
			content = content.replace("%!>", "%>");
			content = content.replace("<!/ww", "</ww");
			content = content.replace("<!jsp", "<jsp");
			content = content.replace("<!/jsp", "</jsp");
			content = content.replace("<!ut", "<ut");
			content = content.replace("<!/ut", "</ut");

			// Each directive is prepended in front of the last, so the final order is the page
			// directive, then the ww taglib, then the ut taglib, then the body.
			content = "<%@ taglib prefix=\"ut\" uri=\"usertag\" %>\r\n" + content;
			content = "<%@ taglib prefix=\"ww\" uri=\"/webwork\" %>\r\n" + content;
			content = "<%@ page language=\"java\" import=\"java.util.*\" pageEncoding=\"UTF-8\"%>\r\n" + content;
			WriteCode(CodeFilePath, content, pageCode);
		}
	}

	protected void WriteCode(String codeFile, String Content, String pageCode) {
		try {
			File file = new File(codeFile).getAbsoluteFile();
			File path = new File(file.getParent());
			// The mkdirs result is only logged; if the folder is still missing, the
			// FileOutputStream below throws and the catch prints it.
			if (!path.exists() && !path.isDirectory()) {
				boolean creadok = path.mkdirs();

				if (creadok) {
					System.out.println(path.getName() + " :创建成功 ");
				} else {
					System.out.println(path.getName() + " :目录创建失败 ");
				}
			}
			FileOutputStream fos = new FileOutputStream(codeFile);
			OutputStreamWriter osw = new OutputStreamWriter(fos, pageCode);
			osw.write(Content);
			osw.flush();
			osw.close();
			fos.close();
		} catch (IOException e) {
			// The IOException is printed and swallowed, so callers get no sign that the write
			// failed.
			System.out.println(e);
		}
	}

	public String ReadCode(String strUrl, String pageCode) {
		StringBuffer buffer = new StringBuffer();

		// These 5000 ms values are set first and then overwritten with ReadUrlTimeOutNum once the
		// connection is opened; both sets are JVM-wide.
		System.setProperty("sun.net.client.defaultConnectTimeout", "5000");
		System.setProperty("sun.net.client.defaultReadTimeout", "5000");
		try {
			URL newUrl = new URL(strUrl);
			HttpURLConnection hConnect = (HttpURLConnection) newUrl.openConnection();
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
						buffer.append(line + "\r\n");
					}
				} while (line != null);
				hConnect.disconnect();
			}
			// On a non-200 status this is the only disconnect, and the empty buffer trims to an
			// empty string.
			hConnect.disconnect();
			return buffer.toString().trim();
		} catch (Exception e) {
			// Any exception, from a malformed URL to a failed read, becomes null.
			return null;
		}

	}

}
