/*
 * Strips script-capable content from HTML text with a fixed chain of case-insensitive regex
 * passes. HandleScript first deletes whole script, link, style, iframe and form blocks. It then
 * neutralises on* event attributes and rewrites javascript: and vbscript: href/src values, whether
 * unquoted, single-quoted or double-quoted. Last, it deletes CSS expression(...); calls. Each pass
 * returns the whole string, which becomes the next pass's input.
 */
package baselib.tools.strings.reg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html内容解析
 */
public class HtmlReg {
    /**
     * 删除 js脚本
     * @param txt
     * @return
     */
    public static String HandleScript(String txt) {
        if (txt == null || txt.equals("")) return txt;
        // Blocks are deleted first so handlers and URLs inside removed script or style bodies are
        // never rewritten.
        txt = HandleScript0(txt);
        txt = HandleScript1(txt);
        txt = HandleScript2(txt);
        txt = HandleScript3(txt);
        txt = HandleScript4(txt);
        txt = HandleScript5(txt);
        return txt;
    }

    /**
     * 删除 css expression(...) 代码
     * @param txt
     * @return String
     */
    protected static String HandleScript5(String txt) {
        // Only an expression( whose parentheses hold no ')' and which is followed by a ';' is
        // removed.
        String pattern = "expression\\([^\\)]*?\\)[\\s]*?;";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        Matcher m = p.matcher(txt);
        return m.replaceAll("");
    }

    /**
     * 删除 script/link/style/iframe/form 标签及其内容
     * \1 为反向引用，引用前面括号里匹配到的标签名
     * @param txt
     * @return String
     */
    protected static String HandleScript0(String txt) {
        // The lazy body stops at the first closing tag with the same name, so consecutive blocks
        // are removed one by one; an opening tag with no matching closing tag, such as a lone
        // <link ...>, stays.
        String pattern = "<(script|link|style|iframe|form)[\\s\\S]*?</\\1>";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        Matcher m = p.matcher(txt);
        return m.replaceAll("");
    }

    /**
     * 删除onclick= 代码
     * @param txt
     * @return String
     */
    protected static String HandleScript1(String txt) {
        // Example: <div onclick="alert(1)"> gives group 1 "alert(1)", quotes included, which
        // becomes "javascript:void(0);"; an unquoted value matches only when whitespace precedes
        // it.
        String pattern = "on[\\w]+\\s*=\\s*(\"[^\"]+\"|'[^']+'|\\s[^\\s]+[\\s]*)\\s*(?=[\\s/>])";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        Matcher m = p.matcher(txt);
        while (m.find()) {
            System.out.println(m.group(1));
            // String.replace swaps every literal occurrence of the value anywhere in the text,
            // while the matcher keeps scanning the original input.
            txt = txt.replace(m.group(1), "\"javascript:void(0);\"");
        }
        return txt;
    }

    /**
     * 删除href=javascript: src=vbscript: 无引号
     * @param txt
     * @return String
     */
    protected static String HandleScript2(String txt) {
        // A quote is not whitespace, so quoted values never match here and are left to the next
        // two passes; example: href=javascript:go() > gives group 2 javascript:go(), replaced by
        // "javascript:void(0)".
        String pattern = "(href|src)[\\s]*?=[\\s]*?((javascript|vbscript):[\\s]*?[^\\s]+)([^>]*)(?=>)";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        Matcher m = p.matcher(txt);
        while (m.find()) {
            try {
                System.out.println("m.group(2)" + m.group(2));
                txt = txt.replace(m.group(2), "\"javascript:void(0)\"");
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
        return txt;
    }

    /**
     * 删除 href='javascript src='vbscript::: 单引号
     * @param txt
     * @return
     */
    protected static String HandleScript3(String txt) {
        String pattern = "(href|src)[\\s]*?=[\\s]*?('\\s*?(javascript|vbscript):[^']+')([^>]*)(?=>)";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        Matcher m = p.matcher(txt);
        while (m.find()) {
            try {
                System.out.println("m.group(2)" + m.group(2));
                txt = txt.replace(m.group(2), "\"javascript:void(0)\"");
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
        return txt;
    }

    /**
     * 删除 href="javascript src="vbscript: 双引号
     * @param txt
     * @return
     */
    protected static String HandleScript4(String txt) {
        // An already rewritten "javascript:void(0)" matches again and is replaced by the same
        // text, so rerunning leaves it unchanged.
        String pattern = "(href|src)[\\s]*?=[\\s]*?(\"\\s*?(javascript|vbscript):[^\"]+\")([^>]*)(?=>)";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        Matcher m = p.matcher(txt);
        while (m.find()) {
            try {
                System.out.println("m.group(2)" + m.group(2));
                txt = txt.replace(m.group(2), "\"javascript:void(0)\"");
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
        return txt;
    }

    /**
     * 处理域名：删除匹配 domain 的内容
     * @param txt
     * @param domain
     * @return
     */
    protected static String HandleDomain(String txt, String domain) {
        String pattern = domain;
        // domain is compiled as a case-sensitive regex, so a dot in it matches any character.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(txt);
        return m.replaceAll("");
    }

}
