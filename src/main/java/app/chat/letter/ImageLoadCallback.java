/*
 * Reacts to a chat image load for one view holder. When loading starts it hides the holder's
 * content layout. When loading completes and the holder has an avatar view, it asks the adapter to
 * resize the image 100 ms later on the adapter's handler.
 */
package app.chat.letter;

import android.graphics.Bitmap;
import android.view.View;

import imageload.ImageLoadInfo;
import com.lorvavan.letter.view.chat.viewholder.LetterChatViewHolder;
import com.lorvavan.live.utils.ImageUtils;

public class ImageLoadCallback implements ImageUtils.ImageLoadListener {

    public final ChatAdapter fragment;
    public final LetterChatViewHolder holder;

    public ImageLoadCallback(ChatAdapter fragment, LetterChatViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view, ImageLoadInfo loadInfo) {
        holder.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (holder.avatarView != null) {
            // The resize runs on the adapter's handler after 100 ms and receives only the holder;
            // the loaded bitmap is not passed on.
            fragment.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int itemType = ChatAdapter.defaultIndex;
                    fragment.adjustImageSize(holder);
                }
            }, 100);
        }
    }
}
