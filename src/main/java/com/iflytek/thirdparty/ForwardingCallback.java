/*
 * Relays StatusCallback events to the owning SessionHost, passing message and code through
 * unchanged.
 */
package com.iflytek.thirdparty;

final class ForwardingCallback
    implements StatusCallback
{
    final SessionHost owner;
    
    ForwardingCallback(final SessionHost owner) {
        // No null check here, so a null owner fails only when the first event is dispatched.
        this.owner = owner;
    }
    
    // 将回调转交给所属的 SessionHost
    @Override
    public final void dispatchEvent(String message, int code) {
        owner.dispatchEvent(message, code);
    }
}
