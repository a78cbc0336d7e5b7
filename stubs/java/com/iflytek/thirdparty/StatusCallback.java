/*
 * Stand-in for an iFlytek speech SDK internal (com.iflytek.thirdparty, outside SDK): a status event receiver.
 */
package com.iflytek.thirdparty;

interface StatusCallback {

    void dispatchEvent(String message, int code);
}
