/*
 * Starts a video upload from the preview activity and lets it run only once. The click shows the
 * title view with a formatted resource string and sets released. The upload info has type 1, the
 * file and cover paths, and the player's duration when a player exists. It is sent with a feed
 * callback.
 */
package app.invite2;

import android.view.View;

import app.feed.FeedVideoCallback;
import app.feed.VideoPreviewActivity;
import app.resource.ResourceHelper;

import com.lorvavan.live.R;
import com.lorvavan.shortvideo.presenter.UploadVideoInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ShowTipOnClickListener implements View.OnClickListener {
    public final VideoPreviewActivity owner;

    public ShowTipOnClickListener(VideoPreviewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // released is the repeat guard: it is set before the upload starts, so a second tap during
        // or after the upload returns here.
        if (owner.released.get()) {
            return;
        }

        owner.titleView.setVisibility(View.VISIBLE);
        Object[] args = new Object[1];
        // XOR-decode the format argument bytes
        byte[] argBytes = {-65, 96};
        byte[] keyBytes = {-113, 69};
        int index = 0;
        int keyIndex = 0;
        while (index < argBytes.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            argBytes[index] ^= keyBytes[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        args[0] = new String(argBytes, charset);
        String content = ResourceHelper.getInstance().getFormattedString(R.string.acy, args);
        owner.titleView.setAppText(content);
        owner.released.set(true);

        UploadVideoInfo info = new UploadVideoInfo();
        info.type = 1;
        // Without a player the duration keeps the value UploadVideoInfo starts with.
        if (owner.player != null) {
            info.duration = owner.player.getDuration();
        }

        info.videoPath = owner.filePath;
        info.coverPath = owner.coverPath;
        info.upload(new FeedVideoCallback(owner, info));
    }
}
