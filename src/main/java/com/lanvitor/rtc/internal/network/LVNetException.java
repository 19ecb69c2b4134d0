package com.lanvitor.rtc.internal.network;

public class LVNetException extends LVHttpException {

    private static final long serialVersionUID = 1L;

    public LVNetException(String message) {
        super(message);
    }
}
