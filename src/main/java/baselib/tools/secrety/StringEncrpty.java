/*
 * Derives a salted password string with two SHA-1 rounds. The password's digest is Base64-encoded,
 * the salt is appended to that text, and the result is digested and Base64-encoded again.
 */
package baselib.tools.secrety;

import baselib.tools.log.LogInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import java.util.Base64;

/**
 * 获取字符串的加密串，如果salt（十分简单的盐值）是公用的
 * 密码生成规则：(sha1-base64-byte[]((base64-sha1-byte[] (原密码)) + salt))
 * 
 * @Title: StringEncrpty
 */
public class StringEncrpty {

	/**
	 * 密码生成规则：(sha1-base64-byte[]((base64-sha1-byte[] (原密码)) + salt))
	 * 
	 * @param password
	 *            原始密码
	 * @param SaltValue
	 *            公用的salt值
	 * @return 返回加密的密码串
	 */
	public static String GetSaltPassword(String password, String SaltValue) {
		// A null password or salt yields null, and so does a missing SHA-1 algorithm, which is
		// only logged.
		if (password != null && SaltValue != null) {
			String saltAndPassword = null;

			try {
				final MessageDigest sha1 = MessageDigest
						.getInstance("sha-1");
				Base64.Encoder base64 = Base64.getEncoder();
				// getBytes uses the platform default charset, so non-ASCII passwords can hash
				// differently across platforms.
				byte[] hash = sha1.digest(password.getBytes());
				String base64Str = base64.encodeToString(hash);

				hash = sha1.digest((base64Str + SaltValue).getBytes());
				saltAndPassword = base64.encodeToString(hash);
			} catch (NoSuchAlgorithmException e) {
				LogInfo.println(e);
			}
			return saltAndPassword;
		}
		return null;
	}

}
