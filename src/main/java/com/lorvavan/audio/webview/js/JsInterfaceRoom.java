/*
 * JsInterface subclass that adds no methods; it passes the activity, JS callback and service
 * callback straight to the parent constructor.
 */
package com.lorvavan.audio.webview.js;

import android.app.Activity;

import app.callback3.JsCallBack;
import app.callback3.JsInterface;
import app.callback3.ServiceCallback;

public class JsInterfaceRoom extends JsInterface {

    public JsInterfaceRoom(Activity mActivity, JsCallBack mJsCallBack, ServiceCallback onServiceCallback) {
        super(mActivity, mJsCallBack, onServiceCallback);
    }

}
