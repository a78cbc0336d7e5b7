/*
 * Turns a string into hex text in three steps: UTF-8 encoding, deflate, then AES-ECB encryption
 * with a key padded from SEED. decrypt undoes the same steps in reverse order.
 */
package com.lorvatec.monitor.crypto;

import java.io.UnsupportedEncodingException;

public class PayloadCipher {
	public final static String SEED = "SEED_PLACEHOLDER";
	
	public static String encrypt(String data) {
		byte[] data_deflate = null;
		try {
			// Java always supports UTF-8, so this catch is not reached in practice.
			data_deflate = CompressUtil.deflate(data.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return AesEcbUtil.toHexString(AesEcbUtil.encrypt(data_deflate, AesEcbUtil.padKey(SEED).getBytes()));
	}
	
	public static String decrypt(String data) {
		byte[] temp = AesEcbUtil.decrypt(AesEcbUtil.hexToBytes(data), AesEcbUtil.padKey(SEED).getBytes()); // hexToBytes
		// The inflated bytes are decoded with the platform default charset.
		return new String(CompressUtil.inflate(temp));
	}
}
