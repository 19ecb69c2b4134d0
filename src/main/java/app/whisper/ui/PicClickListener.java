/*
 * Opens an image browser on a single chat message when its picture is tapped. It passes a one-item
 * list, start index 0, and the holder's bubble layout.
 */
package app.whisper.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.bridge2.AppBridge;
import app.chat.letter.ChatMessage;
import app.context.AppGlobals;

import com.lorvavan.audio.room.whisper.WhisperPicViewHolder;

import java.util.ArrayList;

public final class PicClickListener implements View.OnClickListener {

    public final ChatMessage item;
    public final Context context;
    public final WhisperPicViewHolder holder;

    public PicClickListener(ChatMessage item, Context context, WhisperPicViewHolder holder) {
        this.item = item;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        final ArrayList<ChatMessage> items = new ArrayList<>();
        items.add(item);
        // The browser call needs an Activity, so a null or non-Activity Context makes the tap do
        // nothing.
        if (context != null && context instanceof Activity) {
            ((AppBridge) AppGlobals.settings).openImageBrowser((Activity) context, items, 0, holder.bubbleLayout);
        }
    }
}
