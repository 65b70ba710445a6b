/*
 * Builds a random string of count items from a range spec such as "1-9|a-z". The public method
 * splits the spec into low and high bounds and swaps any reversed pair. The worker then picks a
 * range at random for each item and a value inside that range. Numeric picks are appended as
 * decimal numbers and letter picks as characters, with an optional delimiter between items.
 */
package baselib.tools.reserve;

import java.util.Random;
import java.util.StringTokenizer;

/**
 * 简单的随机数生成工具类
 * 
 */
public class RandomStringUtils {

	private static final Random RANDOM = new Random();

	/**
	 * Returns "" for a zero count and rejects a negative one; an empty range list sets neither
	 * flag below and is rejected too.
	 */
	private static String random(int count, String[][] ranges, String delim,
			Random random) {
		if (count == 0) {
			return "";
		} else if (count < 0) {
			throw new IllegalArgumentException("Requested random string length "
					+ count + " is less than 0.");
		}
		int lenranges = ranges.length;// 几个以竖线分割的区间

		boolean finalnumbers = false; // 是否有数字
		boolean finalletters = false; // 是否有字母

		// A range with single-character bounds counts as numeric if either bound is a digit, and
		// as letters if either bound lies between 'A' and 'z'; a range with longer bounds counts
		// as numeric.
		for (int i = 0; i < lenranges; i++) {
			String[] valuearray = ranges[i];
			String s1 = valuearray[0];
			String s2 = valuearray[1];

			// 假设已经确定啦有字母和数字 直接break掉
			if (finalletters && finalnumbers) {
				break;
			}
			// 存在 数字：如 1-0，或者1-9；
			if (s1.length() <= 1 && s2.length() <= 1) {// 先假设一般情况下都为
														// 字母-字母，或者数字-数字
				char r1 = s1.charAt(0);
				char r2 = s2.charAt(0);

				if (!finalnumbers && ((r1 >= '0' && r1 <= '9') || (r2 >= '0' && r2 <= '9')))// 0-9
				{
					finalnumbers = true;
				}
				if (!finalletters && ((r1 >= 'A' && r1 <= 'z') || (r2 >= 'A' && r2 <= 'z'))) {
					finalletters = true;
				}
			} else {
				finalnumbers = true;
			}
		}

		if (!finalletters && !finalnumbers) {
			throw new IllegalArgumentException("\ufffd\ufffd\ufffd\ufffd\ufffd\u03a7\u0461\ufffd\ufffd\ufffd\ufffd\ufffd");
		}

		// 能走到这里一定是正确的范围，存在数字，或者字母（可能还有中文）
		// 开始遍历

		StringBuffer buffer = new StringBuffer();

		while (true) {
			if (count-- == 0) // 先判断count是否等于0，再减一；等于0就直接结束
				break;
			int randomLenRanges = random.nextInt(lenranges);// 拿到随机的区间索引
			boolean finalIsnummber=false;//最终随机到的是否为数字
			int randomStart ;// 起始的范围值
			int randomEnd ;
			
			try {
				// A bound that parses as an integer marks this pick as numeric; otherwise the
				// bound's first character code is used, so "a-c" gives start 97 and end 99.
				randomStart = Integer.parseInt(ranges[randomLenRanges][0]);
				finalIsnummber=true;
			} catch (NumberFormatException e) {// 如果不能进行数字转换就当做字母随机
				randomStart = ranges[randomLenRanges][0].charAt(0);
			}
			try {
				randomEnd = Integer.parseInt(ranges[randomLenRanges][1]);
			} catch (NumberFormatException e) {// 如果不能进行数字转换就当做字母随机
				randomEnd = ranges[randomLenRanges][1].charAt(0);
			}

			// Bounds are inclusive: for 97 to 99 the range is 3 and the pick is 97, 98 or 99.
			int range = randomEnd - randomStart + 1;
			int randomScop = random.nextInt(range) + randomStart;// 最终随机到的数值
			// When no range holds letters, or this range's start is a number, the value is
			// appended as decimal digits, so "1-12" can add "7" or "12".
			if (!finalletters||finalIsnummber) {
				buffer.append(randomScop);
				// After the post-decrement, count holds the number of items still to come, so the
				// delimiter goes between items but not after the last one.
				if (delim != null && count > 0) {
					buffer.append(delim);
				}
			} else {
				{
					char randomChar = (char) randomScop;
					// A letter range such as "A-z" also spans the six punctuation codes between
					// 'Z' and 'a'; those picks are rejected and count is raised again so that
					// another draw replaces them.
					if ((finalletters && finalnumbers)
							&& Character.isLetterOrDigit(randomChar)
							|| (finalletters && Character.isLetter(randomChar))
							|| (finalnumbers && Character.isDigit(randomChar))
							// 两个都为false的时候都可以
							|| (!finalletters && !finalnumbers)) {
						buffer.append(randomChar);
						if (delim != null && count > 0) {
							buffer.append(delim);
						}
					} else {
						// 不符合要求的字符不计数，重新随机
						count++;
					}
				}

			}

		}

		return buffer.toString();
	}

	/**
	 * 生成制定格式的随机字符串
	 * 
	 * @param count
	 *            ：个数
	 * @param ranges
	 *            ：输出的随机范围区间如：1-8|A-z||a-d，这样结束1、8|| A-z || a-d 这样子的数据
	 */
	public static synchronized String random(int count, String ranges,
			String delim) {

		// StringTokenizer skips empty tokens, so "1-8||a-d" yields the two ranges 1-8 and a-d.
		StringTokenizer token = new StringTokenizer(ranges, "|");
		int len = token.countTokens();
		String[][] pair = new String[len][2];
		for (int i = 0; i < len; i++) {
			String current = token.nextToken();// 假设为1-9
			String r1 = current.substring(0, current.indexOf("-"));
			String r2 = current.substring(current.indexOf("-") + 1,
					current.length());
			// 用户可能输入 ，0-H 这样的数据
			if (r1.length() <= 1 && r2.length() <= 1) {// 先假设一般情况下都为字母-字母，或者数字-数字
				// Single-character bounds are ordered by character code, so "z-a" is stored as a
				// and z.
				if (r1.charAt(0) > r2.charAt(0)) {
					// 如果第一个数字或者字母比第二个大，就反过来
					String tmp = null;
					tmp = r2;
					r2 = r1;
					r1 = tmp;
				}
			} else {// 都为数字判断
				// Longer bounds must both be integers and are ordered numerically, so "10-2"
				// becomes 2 and 10, and "ab-cd" is rejected.
				try {
					int intr1 = Integer.parseInt(r1);
					int intr2 = Integer.parseInt(r2);
					if (intr1 > intr2) {
						// 如果第一个数字或者字母比第二个大，就反过来
						String tmp = null;
						tmp = r2;
						r2 = r1;
						r1 = tmp;
					}
				} catch (NumberFormatException ex) {
					throw new IllegalArgumentException("\ufffd\ufffd\u02bd\ufffd\ufffd" + r1
							+ " \ufffd\ufffd " + r2 + " \ufffd\ufffd\ufffd\ufffd.");
				}
			}
			// 第一个始终不大于第二个

			pair[i][0] = r1;
			pair[i][1] = r2;
		}
		return random(count, pair, delim, RANDOM);
	}

}
