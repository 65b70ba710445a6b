/*
 * Tests whether a string is made only of ASCII digits once StringReg has stripped all whitespace
 * from it.
 */
package baselib.tools.strings.reg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberReg {
    static String isNumberStr = "^[0-9]*$";
    static Pattern ptnIsNumber = Pattern.compile(isNumberStr, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /**
     * 判断式是否为数字
     * @param s
     * @return
     */
    static public Boolean IsNumber(String s) {
        s = StringReg.HandleSpace(s);
        Matcher m = ptnIsNumber.matcher(s);
        // With the * quantifier, an empty or all-whitespace input also returns true.
        return m.find();
    }
}
