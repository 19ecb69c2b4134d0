/*
 * Turns the result of an operate request into a response code on the view model's codeResult, on
 * the view model's handler.
 */
package com.lorvavan.audio.room.max.auth.presenter.apply;

import app.util5.EventCallback;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

/**
 * 操作回调
 */
public class OperateCallback implements EventCallback {

    public final BeamApplyViewModel model;

    public OperateCallback(BeamApplyViewModel model) {
        this.model = model;
    }

    @Override
    public void onEvent(final int resultCode, final Object data) {
        model.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a result code of 1 counts as success, and the data is not checked. Any
                // other code sends the data to BeamResponseCode.parse.
                if (resultCode == 1) {
                    model.codeResult.setValue(BeamResponseCode.Success);
                } else {
                    model.codeResult.setValue(BeamResponseCode.parse(data));
                }
            }
        });
    }
}
