/*
 * Forwards an event to the view model's handler, which later sets operateState to a pair of (event
 * code equals 1, targetId), so any event code other than 1 reports false.
 */
package com.lorvavan.audio.room.max.auth.presenter.apply;

import androidx.core.util.Pair;

import app.util5.EventCallback;

public class BeamApplyCallback implements EventCallback {

    public final BeamApplyViewModel viewModel;
    public final String targetId;

    public BeamApplyCallback(BeamApplyViewModel model, String targetId) {
        viewModel = model;
        this.targetId = targetId;
    }

    @Override
    public void onEvent(int event, Object data) {
        viewModel.handler.post(new Runnable() {
            @Override
            public void run() {
                viewModel.operateState.setValue(Pair.create(event == 1, targetId));
            }
        });
    }
}
