package baselib.tools;

/**
 * type类型转换类.
 * 
 */
public class convert {

	/**
	 * GetInteger:转换为Integer，失败时返回null. <br/>
	 * <br/>
	 * 
	 * @param param
	 *            转换对象
	 */
	public static Integer GetInteger(Object param) {
		Integer val = null;
		try {
			// A null param throws inside the try and yields null, as do non-numeric text and
			// values outside the int range.
			val = Integer.valueOf(param.toString());
		} catch (Exception e) {
		}
		return val;
	}

	/**
	 * GetLong:转换类型为Long，失败时返回null. <br/>
	 * 
	 * @param param
	 *            转换对象
	 */
	public static Long GetLong(Object param) {
		Long val = null;
		try {
			// Same rules as GetInteger: null, non-numeric text or overflow give null.
			val = Long.valueOf(param.toString());
		} catch (Exception e) {
		}
		return val;
	}

}
