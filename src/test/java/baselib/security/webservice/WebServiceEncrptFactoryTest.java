/*
 * Creates an RSA keystore and its exported certificate with the JDK's keytool, then checks that
 * data encrypted with either key decrypts with the other, for a short and a long message.
 */
package baselib.security.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Random;

import org.junit.Test;

public class WebServiceEncrptFactoryTest {

	/**
	 * Runs keytool from the running JDK's java.home and fails the test on a non-zero exit code.
	 */
	static void Keytool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = System.getProperty("java.home") + "/bin/keytool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
	}

	@Test
	public void keystoreAndCertificateBothWays() throws Exception {
		File dir = new File("target/test-files/cert");
		dir.mkdirs();
		String ks = new File(dir, "test.p12").getPath();
		String cer = new File(dir, "test.cer").getPath();
		// Removing the old keystore stops genkeypair failing on the alias left by an earlier run.
		new File(ks).delete();
		Keytool("-genkeypair", "-alias", "ws", "-keyalg", "RSA", "-keysize", "1024", "-dname", "CN=ws",
				"-validity", "2", "-keystore", ks, "-storepass", "secret", "-keypass", "secret");
		Keytool("-exportcert", "-alias", "ws", "-keystore", ks, "-storepass", "secret", "-file", cer);

		// A fixed seed makes the random data the same on every run.
		Random random = new Random(3);
		for (int size : new int[] { 60, 300 }) {
			byte[] data = new byte[size];
			random.nextBytes(data);
			byte[] sealed = WebServiceEncrptFactory.EncryptByPrivateKey(ks, "ws", "secret", data);
			// Expected length is 128 for up to 100 bytes plus one byte for each byte beyond that:
			// 60 gives 128, 300 gives 128 + 200 = 328.
			assertEquals(128 + Math.max(0, size - 100), sealed.length);
			assertArrayEquals(data, WebServiceEncrptFactory.DecryptByPublicKey(cer, sealed));
			sealed = WebServiceEncrptFactory.EncryptByPublicKey(cer, data);
			assertArrayEquals(data, WebServiceEncrptFactory.DecryptByPrivateKey(ks, "ws", "secret", sealed));
		}
	}
}
