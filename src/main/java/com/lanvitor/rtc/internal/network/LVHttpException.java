package com.lanvitor.rtc.internal.network;

public class LVHttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public LVHttpException(String message) {
        super(message);
    }
}
