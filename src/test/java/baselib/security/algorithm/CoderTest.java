/*
 * Tests the DES, PBE, DSA, RSA and AES helpers by round-tripping a short UTF-8 text and checking
 * that a wrong key or different data is refused. The demo tests of three coders are also run to
 * make sure they finish without error. assertRejected holds the shared rule for wrong keys.
 */
package baselib.security.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Map;

import org.junit.Test;

import baselib.security.aes.AES;
import baselib.security.algorithm.des.DESCoder;
import baselib.security.algorithm.des.DESCoderTest;
import baselib.security.algorithm.dsa.DSACoder;
import baselib.security.algorithm.dsa.DSACoderTest;
import baselib.security.algorithm.pbe.PBECoder;
import baselib.security.algorithm.pbe.PBECoderTest;
import baselib.security.algorithm.rsa.RSACoder;

public class CoderTest {
	/**
	 * Mixes Chinese and ASCII so the round trips cover multi-byte UTF-8 characters.
	 */
	static byte[] data = "数据 data 123".getBytes(StandardCharsets.UTF_8);

	@Test
	public void demosRun() throws Exception {
		new DESCoderTest().test("内容");
		new PBECoderTest().test("内容");
		new DSACoderTest().test("内容");
	}

	@Test
	public void desAndPbeRoundTripAndRejectOtherKey() throws Exception {
		String key = DESCoder.initKey();
		byte[] sealed = DESCoder.encrypt(data, key);
		assertArrayEquals(data, DESCoder.decrypt(sealed, key));
		// ISO-8859-1 maps each byte to one char, so this looks for the plaintext's raw bytes
		// inside the ciphertext.
		assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("data"));
		// A second initKey call gives a fresh key, which must not yield the plaintext.
		assertRejected(() -> DESCoder.decrypt(sealed, DESCoder.initKey()), data);

		byte[] salt = PBECoder.initSalt();
		byte[] pbe = PBECoder.encrypt(data, "pwd", salt);
		assertArrayEquals(data, PBECoder.decrypt(pbe, "pwd", salt));
		assertRejected(() -> PBECoder.decrypt(pbe, "other", salt), data);
	}

	@Test
	public void dsaSignatureVerifiesOnlyTheSignedData() throws Exception {
		Map<String, Object> keys = DSACoder.initKey();
		String sign = DSACoder.sign(data, DSACoder.getPrivateKey(keys));
		assertTrue(DSACoder.verify(data, DSACoder.getPublicKey(keys), sign));
		// The same signature over other bytes must fail.
		assertFalse(DSACoder.verify("other".getBytes(), DSACoder.getPublicKey(keys), sign));
	}

	/**
	 * A new 1024-bit RSA pair as BASE64 text: public key first, then private key.
	 */
	public static String[] RsaKeys() throws Exception {
		// Keys come straight from the JDK rather than from RSACoder, so RSACoder must accept
		// standard encoded keys given as BASE64.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		return new String[] { Coder.encryptBASE64(pair.getPublic().getEncoded()),
				Coder.encryptBASE64(pair.getPrivate().getEncoded()) };
	}

	@Test
	public void rsaBothDirections() throws Exception {
		String[] keys = RsaKeys();
		String pub = keys[0];
		String pri = keys[1];
		// 100 bytes that are zero except the last, so leading zero bytes must survive the round
		// trip.
		byte[] hundred = new byte[100];
		hundred[99] = 7;

		byte[] sealed = RSACoder.encryptByPublicKey(hundred, pub);
		// A 1024-bit key gives 1024 / 8 = 128 bytes of ciphertext for this single block.
		assertTrue(sealed.length == 128);
		assertArrayEquals(hundred, RSACoder.decryptByPrivateKey(sealed, pri));
		// The opposite direction too: encrypted with the private key, decrypted with the public
		// one.
		assertArrayEquals(data, RSACoder.decryptByPublicKey(RSACoder.encryptByPrivateKey(data, pri), pub));
	}

	@Test
	public void aesKeyTextGivesSameKey() throws Exception {
		byte[] sealed = AES.encrypt(data, "key text");
		// A distinct String with the same text must give the same key, so the key depends on the
		// text alone.
		assertArrayEquals(data, AES.decrypt(sealed, new String("key text")));
		assertRejected(() -> AES.decrypt(sealed, "other key"), data);
	}

	interface Call {
		byte[] run() throws Exception;
	}

	// 错误的密钥要么抛出异常，要么得不到原文
	static void assertRejected(Call call, byte[] plain) {
		try {
			byte[] out = call.run();
			// fail throws AssertionError, which is not an Exception, so it escapes the catch
			// below; any exception from the call counts as a rejection.
			if (java.util.Arrays.equals(plain, out)) {
				fail("decrypted with the wrong key");
			}
		} catch (Exception expected) {
		}
	}
}
