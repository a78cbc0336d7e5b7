package com.mirono.epg.corelib.model.account4changhong;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** DES of the prepaid card requests and SHA-1 of the reset request, against known values. */
public class EncryptUtilTest {

	@Test
	public void desAndSha1GiveTheKnownValues() {
		String hex = EncryptUtil.requestEncrypt("5000", "0101", "12345678XYZ");
		// This is a fixed DES result; changing the key handling, mode or padding changes it.
		assertEquals("56883de8d67bdd84feb959b7d4642fcb", hex);
		// Decryption returns the two parts joined: "5000" + "0101".
		assertEquals("50000101", EncryptUtil.cardnoDecrypt(hex, "12345678XYZ"));
		// This is the well-known SHA-1 of "abc", in lowercase hex.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHA1Util.hex_sha1("abc"));
	}
}
