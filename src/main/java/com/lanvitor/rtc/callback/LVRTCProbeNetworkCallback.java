package com.lanvitor.rtc.callback;

import com.lanvitor.rtc.entity.LVNetworkProbeContent;

/**
 * Receives the result of a network probe on the main thread.
 */
public interface LVRTCProbeNetworkCallback {
    void onNetworkProbeContent(LVNetworkProbeContent content);
}
