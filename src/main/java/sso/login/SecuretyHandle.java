/*
 * Signs, encrypts and salts data with a key read from a file under the web application root,
 * resolved through the request. The key bytes are cached in the instance after the first
 * successful read, and every operation uses their hex form as the key string. Encrpt and Decrpt
 * are inverses (serialize, AES, hex and back) and each returns null on any failure.
 */
package sso.login;

import baselib.security.aes.AES;
import baselib.tools.encoding.ByteStrUtil;
import baselib.tools.file.FileUtils;
import baselib.tools.log.LogInfo;
import baselib.tools.secrety.Md5Encrypt;
import baselib.tools.secrety.Serieses;

import javax.servlet.http.HttpServletRequest;

public class SecuretyHandle {
	protected String KeyDataFileName = "/WEB-INF/keys/default.key";

	public SecuretyHandle(String _KeyDataFileName) {
		if (_KeyDataFileName != null) {
			KeyDataFileName = _KeyDataFileName;
		}
	}

	public String GetSignFromTicket(HttpServletRequest req, Object ticket,
			String salt) {
		String key = GetKeyStringFromFile(req, KeyDataFileName);
		byte[] ticketBytes = Serieses.ObjectToByte(ticket);
		// The sign is MD5 over the hex of the serialized ticket followed by salt and key, so the
		// same ticket, salt and key always give the same sign.
		String byteStr = ByteStrUtil.byte2HexStr(ticketBytes) + salt + key;
		return Md5Encrypt.md5(byteStr);
	}

	public Object Decrpt(HttpServletRequest req, String data) {
		Object obj = null;
		try {
			String key = GetKeyStringFromFile(req, KeyDataFileName);
			byte[] objBytes = AES.decrypt(ByteStrUtil.hexStr2Bytes(data), key);
			obj = Serieses.BytesToObject(objBytes);
		} catch (Exception e) {
			LogInfo.println("SecuretyHandle 解密失败!");
		}
		return obj;
	}

	public String Encrpt(HttpServletRequest req, Object obj) {
		String result = null;
		try {
			String key = GetKeyStringFromFile(req, KeyDataFileName);
			byte[] objBytes = Serieses.ObjectToByte(obj);
			byte[] strBytes = AES.encrypt(objBytes, key);
			result = ByteStrUtil.byte2HexStr(strBytes);
		} catch (Exception e) {
			LogInfo.println("SecuretyHandle 加密失败!");
		}
		return result;
	}

	public String GetSaltPassword(HttpServletRequest req, String password,
			String salt) {

		String key = GetKeyStringFromFile(req, KeyDataFileName);
		// Three MD5 rounds: hash the password, append the key and hash again, then append the salt
		// and hash once more.
		String saltPassword = Md5Encrypt.md5(Md5Encrypt.md5(Md5Encrypt
				.md5(password) + key) + salt);
		return saltPassword;
	}

	byte[] keyBytes = null;

	// falls back to a built-in key when the key file cannot be read
	protected String GetKeyStringFromFile(HttpServletRequest req,
			String keyFileName) {
		if (GetKeyFromFile(req, keyFileName) == null) {
			return "DEFAULT-KEY-PLACEHOLDER";
		}
		return ByteStrUtil.byte2HexStr(keyBytes);
	}

	protected byte[] GetKeyFromFile(HttpServletRequest req, String keyFileName) {
		try {
			// Once loaded, the key is reused; while it is still null, each call tries to read the
			// file again.
			if (keyBytes != null) {
				return keyBytes;
			}
			// Maps the web-application path to a file-system path in the deployed application.
			keyFileName = req.getRealPath(keyFileName);
			keyBytes = FileUtils.ReadBytesFromFile(keyFileName);
		} catch (Exception e) {
			LogInfo.println(String.format("密钥文件%s 读取失败!", keyFileName));
		}
		return keyBytes;
	}
}
