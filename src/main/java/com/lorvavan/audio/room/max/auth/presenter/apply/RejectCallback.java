package com.lorvavan.audio.room.max.auth.presenter.apply;

import androidx.core.util.Pair;

import app.util5.EventCallback;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

/**
 * The answer to rejecting one applicant: its code, paired with the applicant's user id, goes to
 * the view model's operateResult on the model's handler.
 */
public class RejectCallback implements EventCallback {
    public final BeamApplyViewModel model;
    public final String userId;

    public RejectCallback(BeamApplyViewModel model, String userId) {
        this.model = model;
        this.userId = userId;
    }

    @Override
    public void onEvent(final int resultCode, final Object data) {
        model.handler.post(new Runnable() {
            @Override
            public void run() {
                BeamResponseCode code = resultCode == 1 ? BeamResponseCode.Success : BeamResponseCode.parse(data);
                model.operateResult.setValue(Pair.create(code, userId));
            }
        });
    }
}
