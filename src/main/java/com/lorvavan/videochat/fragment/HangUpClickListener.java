/*
 * Reports onReady(false, false) to the fragment's ready listener when one is set. Unlike the
 * cancel listener, it hides no views and releases nothing.
 */
package com.lorvavan.videochat.fragment;

import android.view.View;

public class HangUpClickListener implements View.OnClickListener {
    public final VideoChatPrepareFragment fragment;

    public HangUpClickListener(VideoChatPrepareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VideoChatPrepareFragment.ReadyListener listener = fragment.readyListener;
        if (listener != null) {
            listener.onReady(false, false);
        }
    }
}
