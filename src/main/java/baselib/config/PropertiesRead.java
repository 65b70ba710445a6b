/*
 * Looks up a single key in a properties file, reopening and reloading the file on every call.
 */
package baselib.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesRead {

	/**
	 * 通过key值获取value值
	 * 
	 * @param fileName
	 * @param key
	 * @return
	 */
	public static String readValue(String fileName, String key) {
		File file = new File(fileName);


		Properties props = new Properties();
		InputStream in = null;
		String value = "";
		try {
			in = new FileInputStream(file);
			props.load(in);
			value = props.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns an empty string when the file cannot be read, and null when the file loads but
		// lacks the key.
		return value;
	}
}
