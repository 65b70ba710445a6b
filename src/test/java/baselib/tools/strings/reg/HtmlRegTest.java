package baselib.tools.strings.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HtmlRegTest {

	@Test
	public void removesScriptBlocksAndInlineScript() {
		assertEquals("<p>a</p><b>b</b>", HtmlReg.HandleScript("<p>a</p><script type='x'>evil()\n</script><b>b</b>"));
		assertEquals("ab", HtmlReg.HandleScript("a<iframe src='x'></iframe>b"));
		assertEquals("<a onclick=\"javascript:void(0);\">x</a>", HtmlReg.HandleScript("<a onclick=\"evil()\">x</a>"));
		assertEquals("<a href=\"javascript:void(0)\">x</a>", HtmlReg.HandleScript("<a href='javascript:evil()'>x</a>"));
		assertEquals("<img src=\"javascript:void(0)\">", HtmlReg.HandleScript("<img src=\"vbscript:evil()\">"));
		assertEquals("<p style='width:'>", HtmlReg.HandleScript("<p style='width:expression(evil);'>"));
		assertEquals("plain text", HtmlReg.HandleScript("plain text"));
		assertNull(HtmlReg.HandleScript(null));
	}
}
