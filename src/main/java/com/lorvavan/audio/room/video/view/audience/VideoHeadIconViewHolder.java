/*
 * Holds the avatar and name views of one recycler row, found once when the row is created so
 * binding code can set them without searching the row again.
 */
package com.lorvavan.audio.room.video.view.audience;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.portrait.HeadPortraitView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class VideoHeadIconViewHolder extends RecyclerView.ViewHolder {

    public HeadPortraitView avatarView;
    public LMTextView nameText;
    public View rootView;

    public VideoHeadIconViewHolder(View root) {
        super(root);
        avatarView = root.findViewById(R.id.ayc);
        nameText = root.findViewById(R.id.ly);
        rootView = root;
    }

}
