/*
 * Binds a picture message row in the whisper chat list. It loads the sender's avatar and reads the
 * image size and URL from the message's extra JSON. It then resizes the picture view from that
 * size, loads the image, and wires the bubble click and the status icon. Subclasses only supply
 * createViewHolder with their own layout, so any change to the sizing here applies to every
 * picture row type.
 */
package app.whisper.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.ChatMessage;

import app.util5.DensityUtil;

import com.lorvavan.audio.room.whisper.WhisperPicViewHolder;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.R;

import java.util.Map;

public abstract class WhisperPicBinder extends WhisperItemRenderer {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, final ChatMessage chatMessage, Map bubbleCache, Context context, int position) {
        final WhisperPicViewHolder holder = (WhisperPicViewHolder) viewHolder;
        String roomUid = chatMessage.avatar;
        holder.avatar.loadImageWithCallback(roomUid, R.drawable.uy, null);

        // When getToolMessage yields null, imageUrl stays null and no resizing happens, so the
        // placeholder loads at whatever size the reused holder already has.
        RongMessageJson.ToolInfo info = RongMessageJson.getToolMessage(chatMessage.extra);
        String imageUrl = info != null ? info.toolIcon : null;
        // A non-positive width or height skips resizing, which also keeps the ratio below from
        // dividing by zero.
        if (info != null && info.width > 0 && info.height > 0) {
            // Cap the longer side at 145dp, raise it to at least 90dp and keep the aspect ratio
            int screenWidth = DensityUtil.dp2px(145.0F);
            int parentMinWidth = DensityUtil.dp2px(90.0F);
            float destTargetWidth;
            float destTargetHeight;
            // Example at a density where 1dp is 1px: 400x200 gives width 145 and height
            // 200/400*145 = 72.5, cut to 72 by the int cast. 50x20 is raised to width 90 and
            // height 36. A tall 100x300 gets height 145 and width about 48. A square image takes
            // the else branch.
            if (info.width > info.height) {
                destTargetWidth = info.width > screenWidth ? screenWidth : info.width;
                if (destTargetWidth < parentMinWidth) {
                    destTargetWidth = parentMinWidth;
                }
                destTargetHeight = (float) info.height / info.width * destTargetWidth;
            } else {
                destTargetHeight = info.height > screenWidth ? screenWidth : info.height;
                if (destTargetHeight < parentMinWidth) {
                    destTargetHeight = parentMinWidth;
                }
                destTargetWidth = (float) info.width / info.height * destTargetHeight;
            }

            holder.picView.updateScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
            // These are RelativeLayout params, so in each layout the picture view's parent must be
            // a RelativeLayout for them to apply.
            holder.picView.setLayoutParams(new RelativeLayout.LayoutParams((int) destTargetWidth, (int) destTargetHeight));
        }

        int defaultIcon = R.drawable.ro;
        holder.picView.loadImageWithCallback(imageUrl, defaultIcon, null);
        // A fresh listener on every bind makes the click carry this row's message and holder, not
        // those of an earlier bind of the recycled view.
        holder.bubbleLayout.setOnClickListener(new PicClickListener(chatMessage, context, holder));

        // owner is inherited from WhisperItemRenderer.
        holder.bindStatusIcon(holder, chatMessage, owner);
    }
}
