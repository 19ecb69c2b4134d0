/*
 * Handles the result of a seat lock switch for BeamLockConfirmListener: on success it flips the
 * stored user's locked flag, redraws that seat through the controller and shows a toast. The
 * position, the old lock state and the outcome are logged whether or not it succeeded.
 */
package com.lorvavan.audio.room.max.presenter.beam;

import androidx.core.util.Consumer;

import app.live.config.ToastUtils;
import app.logging3.TagLogger;

import com.lorvavan.live.R;

import codec.DecoderHolder;

import selvavan.BeamSessionControl;

/**
 * 锁麦结果
 */
public class BeamLockResultConsumer implements Consumer<Boolean> {

    public final BeamLockConfirmListener listener;

    public BeamLockResultConsumer(BeamLockConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Boolean success) {
        // success is unboxed here, so a null result throws NullPointerException.
        if (success) {
            // Sets the opposite of the state before the request, so locked false becomes true,
            // matching what the confirm step asked for.
            listener.user.setLocked(!listener.locked);
            listener.control.updateUser(listener.position, listener.user);
            if (success) {
                ToastUtils.showToastRes(listener.control.activity, R.string.bnf, 0);
            } else {
                ToastUtils.showToastRes(listener.control.activity, R.string.blx, 0);
            }
        }
        TagLogger.logInfoWithFlag(BeamSessionControl.LOG_TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + listener.position + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + listener.locked + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + success, true);
    }

}
