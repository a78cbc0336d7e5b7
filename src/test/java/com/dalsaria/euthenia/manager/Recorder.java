package com.dalsaria.euthenia.manager;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Records each callback the SDK sends, and whether it came on the main thread. */
class Recorder implements OnAdDisplayListener {
    final List<String> events = new ArrayList<>();
    /**
     * Sticky: one callback off the main thread marks the whole run, even if later ones are on it.
     */
    boolean offMainThread;

    /**
     * Events keep arrival order, so tests can compare the full callback sequence.
     */
    private void add(String event) {
        offMainThread |= Looper.myLooper() != Looper.getMainLooper();
        events.add(event);
    }

    @Override
    public void onFailed(Throwable throwable) {
        add("failed");
    }

    @Override
    public void onTriggered() {
        add("triggered");
    }

    @Override
    public void onDisplaying() {
        add("displaying");
    }

    @Override
    public void onClosed() {
        add("closed");
    }

    @Override
    public void onFinished() {
        add("finished");
    }

    @Override
    public void onSkipped() {
        add("skipped");
    }

    @Override
    public void onTerminated() {
        add("terminated");
    }
}
