package com.lorvavan.sdk.loginsdkjar.model;

/**
 * A login server answer read as it comes: only its result code ("ret"), whatever the request was.
 */
public interface GraphRawObject extends GraphObject {
    int getRet();
}
