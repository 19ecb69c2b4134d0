/*
 * Handles a tap on one emotion item. When the adapter has a listener and this item's enabled flag
 * is false, it closes the host's emotion dialog if one is open. It then sends a request built from
 * the room id and the emotion's kind through the shared HttpManager.
 */
package com.lorvavan.live.activity.adapter;

import android.view.View;

import app.room.emotion.EmotionDialogWrapper;
import app.feed2.ItemInfo;
import app.feed2.ListenerMarker;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.common.http.HttpManager;

import net.dorrenex.KeyValueRequest;

public class AudioEmotionClickListener implements View.OnClickListener {

    public final AudioEmotionAdapter adapter;
    public final boolean enabled;
    public final ItemInfo emotion;

    public AudioEmotionClickListener(AudioEmotionAdapter adapter, boolean enabled, ItemInfo emotion, int position) {
        this.adapter = adapter;
        this.enabled = enabled;
        this.emotion = emotion;
    }

    @Override
    public void onClick(View v) {
        ListenerMarker clickListener = adapter.clickListener;
        // Taps do nothing while enabled is true or while the adapter has no listener.
        if (clickListener != null && !enabled) {
            // 关闭表情对话框并发送所选表情
            EmotionDialogWrapper.EmotionClickHandler handler = (EmotionDialogWrapper.EmotionClickHandler) clickListener;
            LMDialogFragmentProxy dialog = handler.host.emotionDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // The request carries the room id and the emotion's kind; its answer is not used.
            String roomId = handler.host.getRoomId();
            KeyValueRequest request = new KeyValueRequest(roomId, emotion.kind, (eventId, eventData) -> {
            });
            HttpManager.getInstance().send(request);
        }
    }
}
