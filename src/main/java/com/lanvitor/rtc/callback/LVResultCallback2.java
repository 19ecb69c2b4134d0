package com.lanvitor.rtc.callback;

/**
 * Receives the two results of an RTC engine call, such as a code and the users of a room.
 */
public interface LVResultCallback2<A, B> {
    void onResult(A first, B second);
}
