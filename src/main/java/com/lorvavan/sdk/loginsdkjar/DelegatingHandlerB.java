package com.lorvavan.sdk.loginsdkjar;

import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

public class DelegatingHandlerB implements Event.EventListener2 {
    public final Event.RequestCallbackA listener;

    public DelegatingHandlerB(Event.RequestCallbackA listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) {
        if (this.listener != null) {
            GraphRawObject graphObject = response.getResultAs(GraphRawObject.class);
            this.listener.onCompleted(graphObject, response);
        }

    }
}
