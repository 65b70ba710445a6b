/*
 * Writes a small UrlRewrite XML file under target/test-files and reads it with XmlConfig. The test
 * checks the module name, the two parsed rules and their default values, and the rewriting of a
 * matching URL. It also checks that a missing file leaves the rule list empty.
 */
package galsalix.webhandle.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class XmlConfigTest {

	@Test
	public void readsRulesWithDefaults() throws Exception {
		File file = new File("target/test-files/UrlRewrite.xml");
		file.getParentFile().mkdirs();
		// The first rule sets every element; the second gives only from and to, so it shows the
		// defaults.
		Files.write(file.toPath(), ("<UrlRewrite><UrlRewriteModuleName>x.Module</UrlRewriteModuleName>"
				+ "<rule><description>d</description><from>^/a/(\\d+)$</from><to>/a.jsp?id=$1</to>"
				+ "<timeout>5</timeout><html>true</html></rule>"
				+ "<rule><from>^/b$</from><to>/b.jsp</to></rule></UrlRewrite>").getBytes(StandardCharsets.UTF_8));

		XmlConfig config = new XmlConfig();
		config.ReadXmlConfig(file.getPath());
		// UrlRewriteModuleName is static, so it is read from the class rather than the instance.
		assertEquals("x.Module", XmlConfig.UrlRewriteModuleName);
		assertEquals(2, config.getUrlPatternList().size());

		UrlPattern a = config.getUrlPatternList().get(0);
		assertEquals("d", a.description);
		assertEquals(5, a.timeout.intValue());
		assertTrue(a.bHtml);
		// The from regex captures 12 from /a/12, and that value fills $1 in the to pattern; a path
		// that does not match, such as /c, gives null.
		assertEquals("/a.jsp?id=12", a.GetResponseUrl("/a/12"));
		assertNull(a.GetResponseUrl("/c"));

		UrlPattern b = config.getUrlPatternList().get(1);
		// With no timeout or html element, a rule gets a timeout of 30 and bHtml false.
		assertEquals(30, b.timeout.intValue());
		assertFalse(b.bHtml);

		XmlConfig missing = new XmlConfig();
		// A path that does not exist gives an empty list rather than an exception.
		missing.ReadXmlConfig("target/test-files/none.xml");
		assertTrue(missing.getUrlPatternList().isEmpty());
	}
}
