package com.galrerel.util;

import android.util.Base64;

import com.galrerel.R;
import com.galrerel.base.BaseApp;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key string's UTF-8 bytes as the key; the cipher text is Base64
 * (NO_WRAP), so encrypt's output reads back through decrypt with the same key.
 */
public class AESUtils {

	public static String encrypt(String key, String text) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null when the text cannot be decrypted with this key.
	 */
	public static String decrypt(String key, String text) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	// 用应用的aes_key解密付款码
	public static String AES_Decrypt(String text) {
		return decrypt(BaseApp.AppContext.getString(R.string.aes_key), text);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher;
	}

}
