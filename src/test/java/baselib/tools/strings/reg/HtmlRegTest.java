/*
 * Checks HtmlReg.HandleScript, which removes script and iframe blocks and replaces script in event
 * attributes, script URLs and CSS expressions while leaving other markup alone.
 */
package baselib.tools.strings.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HtmlRegTest {

	@Test
	public void removesScriptBlocksAndInlineScript() {
		assertEquals("<p>a</p><b>b</b>", HtmlReg.HandleScript("<p>a</p><script type='x'>evil()\n</script><b>b</b>"));
		assertEquals("ab", HtmlReg.HandleScript("a<iframe src='x'></iframe>b"));
		// An event handler's value becomes "javascript:void(0);" and any following attribute is
		// kept.
		assertEquals("<a onclick=\"javascript:void(0);\">x</a>", HtmlReg.HandleScript("<a onclick=\"evil()\">x</a>"));
		assertEquals("<a onclick=\"javascript:void(0);\" href=\"/x\">x</a>", HtmlReg.HandleScript("<a onclick=\"evil()\" href=\"/x\">x</a>"));
		// Two blocks are removed one by one, so the markup between them survives.
		assertEquals("a<p>kept</p>b", HtmlReg.HandleScript("a<script>one()</script><p>kept</p><script>two()</script>b"));
		// One block of about 220,000 characters, checking that size alone does not stop its
		// removal.
		StringBuilder longScript = new StringBuilder("<script>");
		for (int i = 0; i < 20000; i++) {
			longScript.append("x = x + 1;\n");
		}
		assertEquals("ab", HtmlReg.HandleScript("a" + longScript + "</script>b"));
		// javascript: and vbscript: URLs both become "javascript:void(0)" in double quotes,
		// whatever quotes they had.
		assertEquals("<a href=\"javascript:void(0)\">x</a>", HtmlReg.HandleScript("<a href='javascript:evil()'>x</a>"));
		assertEquals("<img src=\"javascript:void(0)\">", HtmlReg.HandleScript("<img src=\"vbscript:evil()\">"));
		// expression(...) and its ";" are removed, leaving "width:".
		assertEquals("<p style='width:'>", HtmlReg.HandleScript("<p style='width:expression(evil);'>"));
		// Text without markup passes unchanged, and null stays null.
		assertEquals("plain text", HtmlReg.HandleScript("plain text"));
		assertNull(HtmlReg.HandleScript(null));
	}
}
