/*
 * Hashes the string's bytes in the platform default charset with MD5 and returns the 16-byte
 * digest as 32 lowercase hex digits.
 */
package com.galrerel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * 
 * md5摘要算法实现类
 * 
 */
public class Md5Hex {
	public static String md5Hex(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			byte[] messageDigest = digest.digest();
			// Create Hex String
			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < messageDigest.length; i++) {
				int b = messageDigest[i];
				// Java bytes are signed, so -1 becomes 255 here.
				if (b < 0) {
					b = 256 + b;
				}
				// Values below 16 get a leading zero so each byte yields two digits, e.g. 10 gives
				// "0a".
				if (b < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(b));
			}
			str = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str.toLowerCase();
	}
}
