package com.mirono.epg.corelib.model.account4changhong;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES (ECB, PKCS5 padding) of the prepaid card requests; the key is the first 8 bytes of the key text. */
public class EncryptUtil {

	public static byte[] desEncrypt(byte[] src, String key) {
		return des(Cipher.ENCRYPT_MODE, src, key);
	}

	public static String requestEncrypt(String seq, String createId, String key) {
		byte[] data = desEncrypt((seq + createId).getBytes(), key);
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String cardnoDecrypt(String hex, String key) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		byte[] plain = des(Cipher.DECRYPT_MODE, data, key);
		return plain == null ? null : new String(plain);
	}

	private static byte[] des(int mode, byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8), "DES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
