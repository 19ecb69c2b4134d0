/*
 * Runnable that copies a bulletin's url text into the fragment's subtitle view and loads its
 * picture into the avatar view. Each of the two updates is skipped when its field is null or
 * empty.
 */
package app.chat.ui2;

import android.text.TextUtils;

import app.chat.LiveRoomFragment;
import app.feed2.LiveBulletin;

import com.lorvavan.live.R;

public class BannerUpdateTask implements Runnable {
    public final LiveRoomFragment view;
    public final LiveBulletin info;

    public BannerUpdateTask(LiveRoomFragment view, LiveBulletin info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.info.url)) {
            this.view.subtitleView.setAppText(this.info.url);
        }
        if (!TextUtils.isEmpty(this.info.picture)) {
            this.view.avatarView.loadImageWithCallback(this.info.picture, R.drawable.bpi, null);
        }
    }
}
