/*
 * Converts an object to a byte array and back using standard Java serialization in memory. On any
 * exception both methods log the message through LogInfo, print the stack trace and return null
 * instead of throwing, so callers must check for null.
 */
package baselib.tools.secrety;

import baselib.tools.log.LogInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化的一些相关知识
 * 
 * @Title: Serieses.java
 */
public class Serieses {

	/**
	 * 把Object类型转换为二进制数组
	 * 
	 * @param obj
	 */
	public static byte[] ObjectToByte(Object obj) {
		byte[] bytes = null;

		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo;
			oo = new ObjectOutputStream(bo);

			// The object and everything it references must be Serializable; otherwise the
			// exception is caught and null is returned.
			oo.writeObject(obj);
			bytes = bo.toByteArray();

			bo.close();
			oo.close();
		} catch (Exception e) {
			LogInfo.println("translation" + e.getMessage());
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * 把字节数组转换为Object对象
	 * 
	 * @param bytes
	 */
	public static Object BytesToObject(byte[] bytes) {
		Object obj = null;

		try {
			ByteArrayInputStream bo = new ByteArrayInputStream(bytes);
			ObjectInputStream oo = new ObjectInputStream(bo);

			obj = oo.readObject();

			bo.close();
			oo.close();
		} catch (Exception e) {
			LogInfo.println("translation" + e.getMessage());
			e.printStackTrace();
		}

		return obj;
	}
}
