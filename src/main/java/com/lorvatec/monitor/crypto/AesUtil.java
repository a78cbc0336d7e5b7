/*
 * Static helpers for Base64 conversion of UTF-8 strings and for AES with the provider's default
 * mode and padding. encryptToHex returns ciphertext as upper-case hex, and decrypt turns its key
 * from hex into bytes before decrypting. The Base64 helpers and decrypt catch exceptions and
 * return null. encryptToHex throws its checked crypto exceptions to the caller.
 */
package com.lorvatec.monitor.crypto;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private static final String HEX_DIGITS = "0123456789ABCDEF";
    
    public static String base64Encode(String content) {
        String gzippedStr = null;
        try {
        	// Null or empty input gives null rather than an empty string, and any encoding failure
        	// also leaves null.
        	if (content == null || content.length() == 0) {
				return null;
			}
            byte[] bytes = content.getBytes("UTF-8");
            gzippedStr = new String(Base64.encode(bytes, 0, bytes.length, Base64.DEFAULT), "UTF-8");
         } catch (Exception e) {
          e.printStackTrace();
         }
        return gzippedStr;
    }
    
    public static String encryptToHex(String rawString, String keyStr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Both strings are encoded with the platform default charset, and a null argument throws
        // NullPointerException.
        byte[] result = encryptBytes(rawString.getBytes(), keyStr.getBytes());
        return toHexString(result);
    }

    private static String toHexString(byte[] bytes) {
      byte v;
      if (bytes != null) {
        StringBuffer hex = new StringBuffer(bytes.length * 2);
          for (int i = 0; i < bytes.length; i++) {
            v = bytes[i];
            appendHexByte(hex, v);
          }
        return hex.toString();
      }
      return "";
    }
    
    private static void appendHexByte(StringBuffer sb, byte b) {
      // b is widened to a signed int before masking, so 0xF0 removes the sign bits: byte 0x3C
      // gives "3C" and byte -1 gives "FF".
      sb.append(HEX_DIGITS.charAt((b & 0xF0) >> 4)).append(HEX_DIGITS.charAt(b & 0xF));
    }
    
    private static byte[] encryptBytes(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The first array becomes the AES key and must be 16, 24 or 32 bytes long, or init throws
        // InvalidKeyException. The second array is the data that is encrypted.
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }
    
    public static String base64Decode(String message) {
        String uncompressedStr = null;
        try {
        	// Like base64Encode, empty or null input and any decode failure all give null.
        	if (message == null || message.length() == 0) {
				return null;
			}
            byte[] bytes = message.getBytes("UTF-8");
            uncompressedStr = new String(Base64.decode(bytes, 0, bytes.length,Base64.DEFAULT), "UTF-8");
         } catch (Exception e) {
          e.printStackTrace();
         }
        
        return uncompressedStr;
    }

	public static String decrypt(String encryptString, String keyStr) {
		byte[] result = null;
		// A null key skips the work and returns null. Every exception from hex parsing or the
		// cipher is caught here, so failures also return null.
		if (keyStr != null) {
			try {
				result = decryptBytes(encryptString.getBytes(), hexToBytes(keyStr));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result == null ? null : new String(result);
	}

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    private static byte[] hexToBytes(String hexStr) {
        // An odd trailing character is ignored. A null string throws, but the only caller checks
        // for null first.
        byte[] b = new byte[hexStr.length() / 2];

        for (int i = 0; i < b.length; i++) {
          b[i] = Integer.valueOf(hexStr.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return b;
    }
}
