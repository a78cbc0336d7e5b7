/*
 * Helpers for AES in ECB mode with PKCS5 padding, exchanged as Base64 text. Both string entry
 * points pass the key through padKey and UTF-8 encode it, so one text key gives the same cipher
 * key for encryptToBase64 and decryptFromBase64. Most failures are caught and printed, and the
 * byte methods then return null instead of throwing.
 */
package com.lorvatec.monitor.crypto;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesEcbUtil {
	

    /**
     * Forces the key to 16 characters: longer keys keep their first 16, shorter ones get '0'
     * appended, e.g. "abc" becomes "abc0000000000000". The result is 16 UTF-8 bytes only when
     * every character is ASCII. A null key throws.
     */
    public static String padKey(String key) {
        int len = key.length();
        String str = key;
        if (len > 16) {
            str = key.substring(0, 16);
        } else {
	        while (len < 16) {
				StringBuffer sb = new StringBuffer();
				sb.append(str);
				sb.append("0");
				str = sb.toString();
				len = str.length();
	        }
        }
        return str;
    }
    
    public static String encryptToBase64(String data, String key) {
    	byte[] result = null;
        try {
			result = encrypt(data.getBytes("utf-8"), padKey(key).getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        // Flag 0 is Base64.DEFAULT.
        return new String(Base64.encode(result, 0));
    }
    
    public static String toHexString(byte[] bytes) {
        int v;
        if (bytes != null) {
            StringBuffer hex = new StringBuffer(bytes.length * 2);
            
            for (int i = 0; i < bytes.length; ++i) {
              v = bytes[i];
              // v is a sign-extended int, so the masks keep just the byte's two nibbles: byte -1
              // gives "FF" and 0x0A gives "0A".
              hex.append("0123456789ABCDEF".charAt((v & 0xF0) >> 4)).append("0123456789ABCDEF".charAt(v & 0xF));
            }
            return hex.toString();
        } else {
			// A null array gives an empty string, not null.
			return "";
		}
      }

    static final String ALGORITHM = "AES";
    static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] bresult = null;
        try {
            // the generated key is not used; the given key bytes are the cipher key
            generateKey(key);
            SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // PKCS5 padding always adds 1 to 16 bytes: 5 bytes of data give 16 bytes of output,
            // and 16 give 32.
            bresult = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bresult;
    }
    
    public static String decryptFromBase64(String data, String key) {
        byte[] result = null;
        byte[] temp = null;
        try {
			temp = data.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        byte[] decoded = Base64.decode(temp, 0);
        try {
			result = decrypt(decoded, padKey(key).getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        // The plaintext bytes are turned into a string with the platform default charset.
        return result == null ? null : new String(result);
    }
    
    public static byte[] hexToBytes(String hexStr) {
        byte[] b = null;
        if (TextUtils.isEmpty(hexStr)) {
			return b;
		} else {
			// Odd-length input drops its last character ("ABC" gives one byte 0xAB), and non-hex
			// pairs throw NumberFormatException.
			b = new byte[hexStr.length() / 2];
			for (int i = 0; i < b.length; i++) {
				// Integer.valueOf("FF", 16) is 255, and byteValue turns it into -1.
				b[i] = Integer.valueOf(hexStr.substring(2 * i, 2 * i + 2), 16).byteValue();
			}
			return b;
		}
    }
    
    private static byte[] generateKey(byte[] key) {
        byte[] rawKey = null;
        try {
	        KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
	        SecureRandom sr = null;
	        if (Build.VERSION.SDK_INT >= 17) {
	        	// Seeds SHA1PRNG with the key bytes and generates a 128-bit AES key. Any failure,
	        	// such as a missing provider, is printed and gives null.
	        	sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
	        } else {
				sr = SecureRandom.getInstance("SHA1PRNG");
	        }
	        
	        sr.setSeed(key);
	        kgen.init(128, sr);
	        SecretKey skey = kgen.generateKey();
	        rawKey = skey.getEncoded();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return rawKey;
    }
    
    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] bresult = null;
        try {
            // the generated key is not used; the given key bytes are the cipher key
            generateKey(key);
            SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // A wrong key or a corrupt ciphertext usually fails here on the padding check, leaving
            // bresult null.
            bresult = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bresult;
    }
}
