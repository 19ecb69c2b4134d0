/*
 * Carries the result of a server request back to the personal fragment: an Integer count from
 * event 1 sets its new-fans flag when positive, then the entrance cards are rebuilt.
 */
package com.lorvavan.audio.person;

import app.exec.MainThread2;

import app.util5.EventCallback;

public class FansPointCallback implements EventCallback {

    public final HertzPersonalFragment fragment;

    public FansPointCallback(HertzPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int eventId, Object result) {
        if (eventId == 1 && result instanceof Integer) {
            final int count = (Integer) result;
            // Flag and rebuild happen together inside the posted Runnable, because
            // refreshEntranceCards changes view visibility and the adapter.
            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    fragment.hasNewFans = count > 0;
                    fragment.refreshEntranceCards();
                }
            });
        }
    }
}
