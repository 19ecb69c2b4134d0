/*
 * Handles a tap on the reject action of one applicant row. It reaches the dialog through the
 * adapter's listener, logs the action with the applicant's user id, and sends a status request for
 * that room and user. The result goes back to the view model through RejectCallback.
 */
package com.lorvavan.audio.room.max.auth.presenter.apply;

import android.view.View;

import app.logging3.TagLogger;
import beam.apply.dialog.BeamApplyUserItem;
import net.ellazo.StatusRequest;

import com.lorvavan.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 拒绝申领点击事件
 */
public class RejectClickListener implements View.OnClickListener {

    public final BeamApplyAdapter adapter;
    public final BeamApplyUserItem item;

    public RejectClickListener(BeamApplyAdapter adapter, BeamApplyUserItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // If there is no listener or no view model, the tap is ignored and no request is sent.
        BeamApplyAdapter.AdapterListener listener = adapter.listener;
        if (listener == null) {
            return;
        }
        BeamApplyUserItem item = this.item;
        // This cast assumes the adapter's listener is a DialogAdapterListener; any other
        // implementation throws ClassCastException.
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
        byte[] data = {17, -52, 84, -49, 92, -17, 65, -34, 93, -41, 120, -55, 95, -63, 67, -53, 99, -53, 64, -37,
                84, -35, 69, -114, 68, -35, 84, -36, 120, -54, 17, -109, 17};
        byte[] key = {49, -82};
        int i = 0;
        int keyIndex = 0;
        while (i < 33) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Logged under the shared PREFIX tag, with the user id added after the decoded prefix.
        TagLogger.logInfoWithFlag(tag, builder.append(new String(data, charset)).append(userId).toString(), true);
        // The user id is passed to the callback so that the result can be tied back to this
        // applicant's row.
        StatusRequest request = new StatusRequest(roomId, userId, new RejectCallback(model, userId));
        HttpManager.getInstance().send(request);
    }
}
