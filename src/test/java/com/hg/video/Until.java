package com.hg.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Lets the main looper run (network answers arrive on other threads) until the screen shows what a test waits for. */
public final class Until {

    private Until() {
    }

    /**
     * Up to 1000 rounds 10 ms apart, about 10 s; each round runs posted main-thread work first,
     * then checks the condition.
     */
    public static void shown(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("not shown within 10 s: " + what);
    }
}
