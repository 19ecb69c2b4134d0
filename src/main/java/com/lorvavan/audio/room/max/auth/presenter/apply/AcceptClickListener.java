/*
 * Handles a tap on the accept action of one applicant row. It reaches the dialog through the
 * adapter's listener and takes the dialog's view model and room id from it. It then logs the
 * action with the applicant's user id and sends an accept request. The result of that request
 * lands in the view model through AcceptCallback.
 */
package com.lorvavan.audio.room.max.auth.presenter.apply;

import android.view.View;

import app.logging3.TagLogger;
import beam.apply.dialog.BeamApplyUserItem;
import net.ellazo.FormRequest;

import com.lorvavan.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 同意申领点击事件
 */
public class AcceptClickListener implements View.OnClickListener {

    public final BeamApplyAdapter adapter;
    public final BeamApplyUserItem item;

    public AcceptClickListener(BeamApplyAdapter adapter, BeamApplyUserItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // If there is no listener or no view model, the dialog is not wired up yet, so the tap is
        // ignored and no request is sent.
        BeamApplyAdapter.AdapterListener listener = adapter.listener;
        if (listener == null) {
            return;
        }
        BeamApplyUserItem item = this.item;
        // This cast assumes the adapter's listener is a DialogAdapterListener; any other
        // implementation throws ClassCastException here.
        BeamApplyListDialog dialog = ((DialogAdapterListener) listener).dialog;
        BeamApplyViewModel model = dialog.viewModel;
        if (model == null) {
            return;
        }
        String roomId = dialog.roomId;
        String userId = item.userId;
        String tag = BeamApplyViewModel.PREFIX;
        StringBuilder builder = new StringBuilder();
        // 异或解码日志前缀
        byte[] data = {-108, -32, -47, -29, -39, -61, -60, -14, -40, -5, -11, -27, -58, -25, -47, -48, -47, -13,
                -63, -25, -57, -10, -108, -9, -57, -25, -58, -53, -48, -94, -119, -94};
        byte[] key = {-76, -126};
        int i = 0;
        int keyIndex = 0;
        while (i < 32) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The decoded prefix and the user id are joined into one message, which is logged under
        // the view model's PREFIX tag.
        TagLogger.logInfoWithFlag(tag, builder.append(new String(data, charset)).append(userId).toString(), true);
        // The request carries the room id and the user id. The callback keeps the user id so that
        // the result can be matched to this row.
        FormRequest request = new FormRequest(roomId, userId, new AcceptCallback(model, userId));
        HttpManager.getInstance().send(request);
    }
}
