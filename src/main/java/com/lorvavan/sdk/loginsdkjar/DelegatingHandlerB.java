/*
 * Adapts a response listener to a RequestCallbackA. Each response's result is converted to a
 * GraphRawObject and handed, with the response, to the wrapped callback.
 */
package com.lorvavan.sdk.loginsdkjar;

import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

public class DelegatingHandlerB implements LoginSdk.EventListener2 {
    public final LoginSdk.RequestCallbackA listener;

    public DelegatingHandlerB(LoginSdk.RequestCallbackA listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) {
        // With no callback the response is dropped before getResultAs runs.
        if (this.listener != null) {
            GraphRawObject graphObject = response.getResultAs(GraphRawObject.class);
            this.listener.onCompleted(graphObject, response);
        }

    }
}
