package com.lorvatec.monitor.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analytics payload cipher: deflate + AES/ECB, hex. */
@RunWith(RobolectricTestRunner.class)
public class PayloadCipherTest {

    @Test
    public void decryptsWhatItEncrypts() {
        String payload = "{\"event\":\"play\",\"title\":\"深海探秘\"}";
        String sealed = PayloadCipher.encrypt(payload);
        // A pass-through would also survive the round trip, so the output must differ from the
        // input.
        assertNotEquals(payload, sealed);
        // Non-ASCII text has to come back intact through deflate and hex.
        assertEquals(payload, PayloadCipher.decrypt(sealed));
    }
}
