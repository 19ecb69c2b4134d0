/*
 * Exposes two JavaScript-callable methods that forward their string argument to the inherited
 * service callback. The call goes through only when that callback is a PlaybackCallback; otherwise
 * it is ignored.
 */
package com.lorvavan.audio.webview.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.callback3.JsCallBack;
import app.callback3.JsInterface;
import app.callback3.PlaybackCallback;
import app.callback3.ServiceCallback;

public class JsInterfaceSelvaFen extends JsInterface {

    public JsInterfaceSelvaFen(Activity mActivity, JsCallBack mJsCallBack, ServiceCallback onServiceCallback) {
        super(mActivity, mJsCallBack, onServiceCallback);
    }

    @JavascriptInterface
    public void reduceCost(String reduceCost) {
        // The instanceof check also turns a null callback into a no-op, so no cast or call is
        // attempted.
        if (onServiceCallback instanceof PlaybackCallback) {
            ((PlaybackCallback) onServiceCallback).onPlay(reduceCost);
        }
    }

    /**
     * Forwards to onPause rather than onPlay, with the same type check.
     */
    @JavascriptInterface
    public void reducePageSize(String reducePageSize) {
        if (onServiceCallback instanceof PlaybackCallback) {
            ((PlaybackCallback) onServiceCallback).onPause(reducePageSize);
        }
    }

}
