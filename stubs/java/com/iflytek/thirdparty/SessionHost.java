/*
 * Stand-in for an iFlytek speech SDK internal (com.iflytek.thirdparty, outside SDK): the recognizer session that
 * receives status events through ForwardingCallback. It keeps them, in order, for the session's listener.
 */
package com.iflytek.thirdparty;

import java.util.ArrayList;
import java.util.List;

class SessionHost {

    final List<Object[]> events = new ArrayList<Object[]>();

    synchronized void dispatchEvent(String message, int code) {
        events.add(new Object[]{message, code});
    }
}
