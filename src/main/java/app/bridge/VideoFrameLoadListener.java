/*
 * Image-load listener for a chat video thumbnail. When loading fails, it extracts a frame from the
 * local video file with MediaMetadataRetriever and shows it in the view holder's avatar view. A
 * successful load needs no fallback, so completion does nothing.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;

import app.chat.letter.ChatAdapter;

import imageload.ImageLoadInfo;

import com.lorvavan.letter.view.chat.viewholder.LetterChatViewHolder;
import com.lorvavan.live.utils.ImageUtils;
import com.lorvavan.shortvideo.presenter.VidInfo;

public class VideoFrameLoadListener implements ImageUtils.ImageLoadListener {
    public final VidInfo videoInfo;
    public final LetterChatViewHolder holder;

    public VideoFrameLoadListener(ChatAdapter presenter, VidInfo videoInfo, LetterChatViewHolder holder) {
        super();
        this.videoInfo = videoInfo;
        this.holder = holder;
    }

    @Override
    public void onLoadingFailed(String uri, View view, ImageLoadInfo info) {
        // Fall back to the first frame of the video
        MediaMetadataRetriever retriever = null;
        try {
            // With no video info, the retriever stays null and no fallback frame is tried.
            if(this.videoInfo != null) {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this.videoInfo.videoPath);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        if(retriever != null) {
            // The frame at time 0 is tried first. If that gives null, the no-argument call lets
            // the retriever choose a representative frame.
            Bitmap frame = retriever.getFrameAtTime(0L);
            if(frame == null) {
                frame = retriever.getFrameAtTime();
            }

            if(frame != null) {
                this.holder.avatarView.setImageBitmap(frame);
            }
        }
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
    }
}
