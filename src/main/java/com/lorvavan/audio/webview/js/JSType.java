package com.lorvavan.audio.webview.js;

public enum JSType {
    Common, Room, LUCKEY_SPIN
}
