package com.lorvavan.sdk.loginsdkjar.model;

/**
 * A login server answer read as it comes: its result code ("ret") and its payload ("data"),
 * whatever the request was; callers cast the payload to the interface they expect.
 */
public interface GraphRawObject extends GraphObject {
    int getRet();

    GraphObject getData();
}
