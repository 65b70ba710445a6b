/*
 * Removes every whitespace character from a string, passes null through unchanged and echoes the
 * result to standard output.
 */
package baselib.tools.strings.reg;

import java.util.regex.Pattern;

/**
 * 公共正则匹配
 */
public class StringReg {

    //去除空格的正则
    static String spaceStr = "[\\s]*";
    static Pattern ptnSpace = Pattern.compile(spaceStr, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /**
     * 处理字符串 去除空格
     * @param s
     * @return
     */
    static public String HandleSpace(String s) {
        if (s != null) {
            s = s.replaceAll(spaceStr, "");
        }
        System.out.append(s);
        return s;
    }
}
