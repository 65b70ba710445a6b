/*
 * Rounds a number to a chosen range of fraction digits and returns it either as a BigDecimal or as
 * a grouped display string. Input may be a string with commas allowed, a BigDecimal or a double.
 * Every overload narrows to the double form, which takes a minimum and a maximum digit count.
 * Single-scale overloads pass the same count for both bounds, and no-scale overloads pass zero.
 * All input passes through double first, so digits beyond a double's precision are lost.
 */
package baselib.tools.reserve;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class NumberFormatUtil {

	/**
	 * With zero fraction digits the value is rounded to a whole number, so "12.6" yields 13.
	 */
	public static java.math.BigDecimal formatToBigdec(String numStr) {
		return formatToBigdec(numStr, 0);
	}

	/**
	 * 将某个整数或小数（可带,分割），按指定小数位数转换为BigDecimal
	 */
	public static java.math.BigDecimal formatToBigdec(String numStr,
			int intScale) {
		return formatToBigdec(numStr, intScale, intScale);
	}

	/**
	 * 将某个整数或小数（可带,分割），按指定小数位数转换为BigDecimal
	 */
	public static java.math.BigDecimal formatToBigdec(String numStr,
			int intMiniScale, int intMaxScale) {
		// Commas are removed so that Double.valueOf accepts grouped input such as "1,234.5".
		String temp = StringUtils.replace(numStr, ",", "");
		return formatToBigdec(Double.valueOf(temp).doubleValue(), intMiniScale,
				intMaxScale);
	}

	public static java.math.BigDecimal formatToBigdec(BigDecimal numBigDec) {
		return formatToBigdec(numBigDec, 0);
	}
	
	/**
	 * 将某个整数或小数，按指定小数位数转换为BigDecimal
	 */
	public static java.math.BigDecimal formatToBigdec(BigDecimal numBigDec,
			int intScale) {
		return formatToBigdec(numBigDec, intScale, intScale);
	}

	/**
	 * 将某个整数或小数，按指定小数位数转换为BigDecimal
	 */
	public static java.math.BigDecimal formatToBigdec(BigDecimal numBigDec,
			int intMiniScale, int intMaxScale) {
		return formatToBigdec(numBigDec.doubleValue(), intMiniScale, intMaxScale);
	}

	public static java.math.BigDecimal formatToBigdec(double numDb) {
		return formatToBigdec(numDb, 0);
	}
	
	/**
	 * 将某个整数或小数，按指定小数位数转换为BigDecimal
	 */
	public static java.math.BigDecimal formatToBigdec(double numDb,
			int intScale) {
		return formatToBigdec(numDb, intScale, intScale);
	}

	/**
	 * 将某个整数或小数，按指定小数位数转换为BigDecimal
	 */
	public static java.math.BigDecimal formatToBigdec(double numDb,
			int intMiniScale, int intMaxScale) {
		// A negative minimum or maximum fraction digit count is rejected before any formatting.
		if (intMiniScale < 0 || intMaxScale < 0) {
			throw new IllegalArgumentException("\u0421\ufffd\ufffd\u03bb\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd\ufffd\ufffd");
		}
		// Locale.US fixes the grouping sign as a comma and the decimal sign as a point, so
		// removing commas below leaves text that BigDecimal can parse whatever the default locale
		// is; for example 1234.567 at scale 2 formats as "1,234.57" and becomes 1234.57.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setMinimumFractionDigits(intMiniScale);
		nf.setMaximumFractionDigits(intMaxScale);
		String strBigdec = nf.format(numDb);
		strBigdec = StringUtils.replace(strBigdec, ",", "");
		return new BigDecimal(strBigdec);
	}
	
	public static String formatToString(String numStr) {
		return formatToString(numStr, 0);
	}
	

	/**
	 * 将某个整数或小数，格式化为带,分割的数字字符串
	 */
	public static String formatToString(String numStr,
			int intScale) {
		return formatToString(numStr, intScale, intScale);
	}

	/**
	 * 将某个整数或小数，格式化为带,分割的数字字符串
	 */
	public static String formatToString(String numStr,
			int intMiniScale, int intMaxScale) {
		String temp = StringUtils.replace(numStr, ",", "");
		return formatToString(Double.valueOf(temp).doubleValue(), intMiniScale,
				intMaxScale);
	}

	public static String formatToString(BigDecimal numBigDec) {
		return formatToString(numBigDec, 0);
	}
	
	/**
	 * 将某个整数或小数，格式化为带,分割的数字字符串
	 */
	public static String formatToString(BigDecimal numBigDec,
			int intScale) {
		return formatToString(numBigDec, intScale, intScale);
	}

	/**
	 * 将某个整数或小数，格式化为带,分割的数字字符串
	 */
	public static String formatToString(BigDecimal numBigDec,
			int intMiniScale, int intMaxScale) {
		return formatToString(numBigDec.doubleValue(), intMiniScale, intMaxScale);
	}

	public static String formatToString(double numDb) {
		return formatToString(numDb, 0);
	}
	
	/**
	 * 将某个整数或小数，格式化为带,分割的数字字符串
	 */
	public static String formatToString(double numDb,
			int intScale) {
		return formatToString(numDb, intScale, intScale);
	}

	/**
	 * 将某个整数或小数，格式化为带,分割的数字字符串
	 */
	public static String formatToString(double numDb,
			int intMiniScale, int intMaxScale) {
		if (intMiniScale < 0 || intMaxScale < 0) {
			throw new IllegalArgumentException("\u0421\ufffd\ufffd\u03bb\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd\ufffd\ufffd");
		}
		// The default locale decides the grouping and decimal signs here, so with Locale.US the
		// value 1234.5 at scale 2 gives "1,234.50", while other locales may use other signs.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(intMiniScale);
		nf.setMaximumFractionDigits(intMaxScale);
		String strBigdec = nf.format(numDb);
		return strBigdec;
	}
}
