/*
 * Handles a click on one item of the video edit list and sends a VideoRequest for it. The
 * adapter's callback leads to the video view's click listener, and that listener leads to the
 * ProfileActivity2. The request is built from the item's token and sent through the shared
 * HttpManager, with a HandlerCallback bound to the activity and the credential.
 */
package com.lorvavan.user.adapter;

import android.view.View;

import com.lorvavan.common.http.HttpManager;

import app.callback.VideoAdapterCallback;

import app.feed.ProfileActivity2;
import app.feed.ProfileActivity2.EditDialogCallback;

import app.invite2.HandlerCallback;

import app.session4.ClickListener;
import app.session4.Credential;

import video.VideoRequest;

public class EditVideoClickListener implements View.OnClickListener {

    public final Object item;
    public final EditVideoAdapter adapter;

    public EditVideoClickListener(EditVideoAdapter adapter, Object item, int position) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        EditVideoAdapter.EditVideoCallback callback = adapter.callback;
        // The item must be a Credential and the callback a VideoAdapterCallback, or the click
        // throws ClassCastException.
        Credential credential = (Credential) item;
        ClickListener listener = ((VideoAdapterCallback) callback).videoView.clickListener;
        // With no click listener on the video view, no request is sent.
        if (listener != null) {
            ProfileActivity2 activity = ((EditDialogCallback) listener).this$0;
            String tag = ProfileActivity2.TAG;
            VideoRequest request = new VideoRequest(credential.token, new HandlerCallback(activity, credential));
            HttpManager.getInstance().send(request);
        }
    }
}
