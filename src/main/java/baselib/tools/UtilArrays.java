/*
 * Grows an array of any component type, primitives included, by copying it into a longer array.
 */
package baselib.tools;

import java.lang.reflect.Array;

/**
 * 数组工具类
 */
public class UtilArrays {

	/**
	 * 返回加长addLength的新数组，原有元素复制到前面
	 */
	public static Object arrayAddLength(Object array, int addLength) {
		int length = Array.getLength(array);
		// New slots hold the type's default value, e.g. 0 or null.
		Object newArray = Array.newInstance(array.getClass().getComponentType(), length + addLength);
		System.arraycopy(array, 0, newArray, 0, length);
		return newArray;
	}
}
