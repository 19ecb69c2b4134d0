/*
 * Builds ViewPager pages for banner items. Each page shows the item's image, and items whose
 * subtitleMissing flag is false also get a VideoView that plays the path in alias. The adapter
 * keeps one set of video fields (view, container, loading and cover views, controller and player),
 * and each video page overwrites them when created, so they refer to the last video page built
 * rather than the one on screen. progressChecker polls the player every 500 ms to swap the cover
 * for the video once playback has advanced, and it stops only when a video completes.
 */
package com.lorvavan.user.adapter;

import app.widget.AsyncImageView;
import app.banner3.NoOpClickListener;
import app.banner3.VideoErrorListener;
import app.banner3.VideoPreparedListener;
import app.context.AppGlobals;
import app.session4.NamedItem;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.lorvavan.live.R;

import java.util.ArrayList;

public class AnchorBannerAdapter extends PagerAdapter {
    public Context context;
    public int placeholderResId = R.drawable.dq;
    /**
     * Page source; getCount and instantiateItem read it directly, so any change to it needs
     * notifyDataSetChanged.
     */
    public ArrayList<NamedItem> items = new ArrayList<NamedItem>();

    public VideoView videoView;
    public View videoContainer;
    public View loadingView;
    public View coverView;

    public MediaController mediaController=null;
    /**
     * destroyItem clears this player and progressChecker polls it.
     */
    public MediaPlayer mediaPlayer= null;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * progressChecker runs on that thread.
     */
    public Handler handler = new Handler();

    public AnchorBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The size check guards against items having shrunk since the page was made; destroying
        // any video page releases the single shared player.
        if (position < items.size() && !items.get(position).subtitleMissing) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final NamedItem item = items.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.cr, null);
        final AsyncImageView imageView = view.findViewById(R.id.api);
        imageView.loadImage(item.subtitle, placeholderResId);

        final View loadingLayout = view.findViewById(R.id.akn);
        final View coverLayout = view.findViewById(R.id.ako);

        if (!item.subtitleMissing) {
            final VideoView video = new VideoView(AppGlobals.application);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER;
                    video.setLayoutParams(lp);

                    final FrameLayout frame = view.findViewById(R.id.dgl);
                    frame.addView(video);

                    loadingLayout.setVisibility(View.VISIBLE);

                    //创建MediaContoller对象，控制视频的“Play/Pause”等按键功能。当然也可以不要
                    mediaController = new MediaController(context);
                    mediaController.setMediaPlayer(video);
                    // The controller is attached to the video but kept hidden, so no play or pause
                    // buttons appear.
                    mediaController.setVisibility(View.GONE);
                    video.setMediaController(mediaController);

                    video.setVideoPath(item.alias);

                    //监听视频播放完的代码
                    video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Completion hides the video frame, shows the loading layout again and
                            // stops the polling loop, which would otherwise keep reposting itself.
                            frame.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(progressChecker);
                        }
                    });

                    video.setOnErrorListener(new VideoErrorListener(this, video, frame, loadingLayout, coverLayout));

                    video.setOnPreparedListener(new VideoPreparedListener(this));
                    // These assignments replace whatever an earlier page stored, so after the
                    // ViewPager builds a neighbouring page they point to that page.
                    videoView = video;
                    videoContainer = frame;
                    loadingView = loadingLayout;
                    coverView = coverLayout;
            }

            imageView.setOnClickListener(NoOpClickListener.instance);
            container.addView(view);

            // The returned view is also the key that isViewFromObject matches against.
            return view;
        }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public Runnable progressChecker = new Runnable() {
        // Reposts itself before doing any work, so an exception in the check cannot break the 500
        // ms loop; only removeCallbacks, as in the completion listener, ends it.
        public void run() {
            // call this method again after 500ms
            handler.postDelayed(progressChecker, 500);
            try {
                // isPlaying throws IllegalStateException when the player is in an invalid state,
                // and the catch below absorbs it.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // A position above 0 means playback has advanced, so the cover is hidden and
                    // the video frame shown; repeating this on each tick changes nothing further.
                    if (mediaPlayer.getCurrentPosition() > 0) {
                        coverView.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
