/*
 * Turns the result of an accept request for one applicant into an operate result on the view
 * model. The update runs on the view model's handler.
 */
package com.lorvavan.audio.room.max.auth.presenter.apply;

import androidx.core.util.Pair;

import app.util5.EventCallback;
import net.ellazo.FormRequest;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

/**
 * 同意申领回调
 */
public class AcceptCallback implements EventCallback {

    public final BeamApplyViewModel model;
    public final String userId;

    public AcceptCallback(BeamApplyViewModel model, String userId) {
        this.model = model;
        this.userId = userId;
    }

    /**
     * A result code of 1 together with a FormRequest.Result counts as success. Any other
     * combination is handed to BeamResponseCode.parse. The user id is paired with the code so that
     * observers know which row the result belongs to. The work is posted through the handler
     * because LiveData.setValue must run on the main thread.
     */
    @Override
    public void onEvent(final int resultCode, final Object data) {
        model.handler.post(new Runnable() {
            @Override
            public void run() {
                BeamResponseCode code;
                if (resultCode == 1 && data instanceof FormRequest.Result) {
                    code = BeamResponseCode.Success;
                } else {
                    code = BeamResponseCode.parse(data);
                }
                model.operateResult.setValue(Pair.create(code, userId));
            }
        });
    }
}
