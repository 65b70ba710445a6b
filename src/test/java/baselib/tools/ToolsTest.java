package baselib.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.Random;

import org.junit.Test;

import baselib.tools.file.FileUtils;
import baselib.tools.reserve.NumberFormatUtil;
import baselib.tools.secrety.StringEncrpty;

public class ToolsTest {

	@Test
	public void saltPassword() {
		// sha1-base64(base64(sha1("secret")) + "salt1")
		assertEquals("IPdN38rRv+QqQEMQOZjHOfSfRrE=", StringEncrpty.GetSaltPassword("secret", "salt1"));
		assertNull(StringEncrpty.GetSaltPassword("secret", null));
	}

	@Test
	public void numberFormat() {
		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			assertEquals(new BigDecimal("1234.57"), NumberFormatUtil.formatToBigdec("1,234.567", 2));
			assertEquals("1,234,567.9", NumberFormatUtil.formatToString("1234567.89", 0, 1));
			assertEquals("1,235", NumberFormatUtil.formatToString(new BigDecimal("1234.6")));
		} finally {
			Locale.setDefault(old);
		}
	}

	@Test
	public void fileBytesLargerThanOneChunk() throws Exception {
		File dir = new File("target/test-files/bytes");
		byte[] data = new byte[512 * 3000 * 2 + 777];
		new Random(1).nextBytes(data);
		String name = new File(dir, "data.bin").getPath();
		FileUtils.WriteBytesToFile(data, name);
		assertEquals(data.length, new File(name).length());
		assertArrayEquals(data, FileUtils.ReadBytesFromFile(name));
	}
}
