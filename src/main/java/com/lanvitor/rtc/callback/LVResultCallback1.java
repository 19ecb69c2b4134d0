package com.lanvitor.rtc.callback;

/**
 * Receives the one result of an RTC engine call.
 */
public interface LVResultCallback1<T> {
    void onResult(T result);
}
