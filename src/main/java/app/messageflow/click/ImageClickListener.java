/*
 * Opens the room's image browser at the tapped image. It reaches the shared image list through the
 * fragment behind the row's list listener and that fragment's host. It clamps the message's stored
 * index into the list, then passes the list, the position and the tapped view to the app bridge.
 */
package app.messageflow.click;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.bridge2.AppBridge;
import app.chat3.ChatMessageStore;
import room.messageflow.view.MessageFlowFragment;
import app.context.AppGlobals;
import app.modules.ModuleHostDelegate;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowImageViewHolder;

import java.util.ArrayList;

public class ImageClickListener implements View.OnClickListener {

    public final MessageFlowImageViewHolder viewHolder;
    public final ChatImageContent content;

    public ImageClickListener(MessageFlowImageViewHolder viewHolder, ChatImageContent content) {
        super();
        this.viewHolder = viewHolder;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.mOnListClickListener != null) {
            int index = content.index;
            MessageFlowFragment presenter = (MessageFlowFragment) viewHolder.mOnListClickListener;
            ModuleHostDelegate roomHost = presenter.presenter;
            if (roomHost != null) {
                ChatMessageStore store = roomHost.fragment.getMicPresenter();
                if (store != null) {
                    ArrayList<ChatImageContent> images = store.getImageMessages();
                    int size = images.size();
                    // Clamp the index into the image list range
                    if (index < 0) {
                        index = 0;
                    }
                    // Example: an index of 7 with 3 images becomes 2, and -1 becomes 0.
                    if (index >= size) {
                        index = size - 1;
                    }
                    // With an empty list, the clamps set the index to 0 and then to size - 1,
                    // which is -1. This test then fails and no browser opens.
                    if (index >= 0 && index < size) {
                        // The global settings object must be an AppBridge for the cast below to
                        // succeed.
                        AppGlobals.Settings2 imageViewer = AppGlobals.settings;
                        FragmentActivity activity = presenter.presenter.getActivity();
                        ((AppBridge) imageViewer).openImageBrowser(activity, images, index, v);
                    }
                }
            }
        }
    }
}
