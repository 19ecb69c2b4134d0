/*
 * Shows a swipeable, full-screen list of chat images and videos, one page per item. Before launch,
 * a caller fills the static browserConfig. onCreate reads the item list, start position and
 * indicator style from it, then wires the pager, indicator and gesture listeners. onDestroy clears
 * both statics, so a later launch without a fresh config finishes at once. The inner adapter turns
 * each item into a PhotoViewerFragment or a VideoPlayerFragment, and those fragments reach the
 * live activity through the static weak instance to trigger dismissal.
 */
package mediapreview;

import app.stats3.SystemBarUtils;
import app.ui7.FloatingActivity;
import app.widget.LockableViewPager;
import app.ui.listeners.LetterGestureListener;
import app.ui.listeners.LetterScrollListener;
import app.ui.listeners.PageIndicatorListener;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.chat.letter.ChatMessage;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.letter.view.gallery.model.ImageBrowserConfig;
import com.lorvavan.letter.view.gallery.view.CircleIndicator;
import com.lorvavan.letter.view.gallery.view.LetterGestureView;
import com.lorvavan.live.R;
import com.lorvavan.shortvideo.presenter.VidInfo;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class ImageBrowserActivity extends FloatingActivity {

    public LockableViewPager viewPager;

    public LetterGestureView gestureView;
    public RelativeLayout overlayView;
    public RelativeLayout indicatorContainer;
    public CircleIndicator indicatorView;
    public LMTextView numberText;
    public LinearLayout thumbnailContainer;
    public Context context;

    /**
     * Hand-off from the launching code: it is read only in onCreate and nulled in onDestroy, so it
     * must be set again before every launch.
     */
    public static ImageBrowserConfig browserConfig;
    /**
     * Weak, so fragments can find the activity without keeping it alive after destruction; it is
     * set in onCreate and nulled in onDestroy.
     */
    public static WeakReference<ImageBrowserActivity> instance;

    /**
     * Holds ChatMessage and ChatImageContent entries; getItem returns null for any other type.
     */
    public ArrayList<Object> items;
    /**
     * Zero-based page shown first, also used for the one-based number label.
     */
    public int startIndex;
    public ImageBrowserConfig.IndicatorType indicatorType;

    @Override
    public boolean shouldEnterAnimate() {
        return false;
    }

    @Override
    public boolean shouldExitAnimate() {
        return false;
    }

    /**
     * Does not call super or finish: it fades the overlay and leaves dismissal to the gesture
     * view's animation, and if gestureView is null only the overlay changes.
     */
    @Override
    public void onBackPressed() {
        overlayView.setAlpha(0.0F);
        if (gestureView != null)
            gestureView.animateDismiss(1f, 1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding the system-bar-background flag and clearing the translucent flag are both needed
        // for setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(SystemBarUtils.applyAlphaToColor(Color.BLACK, 112));

        setContentView(R.layout.ca);
        // Published before the config check, so fragments looking through instance see this
        // activity as soon as it exists.
        instance = new WeakReference<>(this);
        context = this;

        // Without a config there are no items, and the code below would read a null config, so the
        // activity closes right away.
        if (browserConfig == null) {
            finish();
            return;
        }

        viewPager = findViewById(R.id.dgv);
        gestureView = findViewById(R.id.bjx);
        overlayView = findViewById(R.id.bzw);
        indicatorContainer = findViewById(R.id.bzz);
        indicatorView = findViewById(R.id.nd);
        numberText = findViewById(R.id.bny);
        thumbnailContainer = findViewById(R.id.azs);

        // All three indicator widgets start hidden; the branch below reveals only the one that
        // applies.
        indicatorView.setVisibility(View.GONE);
        numberText.setVisibility(View.GONE);
        thumbnailContainer.setVisibility(View.GONE);

        items = browserConfig.images;
        startIndex = browserConfig.position;
        indicatorType = browserConfig.indicatorType;
        // Zero or one item needs no position indicator, so the whole container is hidden.
        if (items.size() <= 1) {
            indicatorContainer.setVisibility(View.GONE);
        } else {
            indicatorContainer.setVisibility(View.VISIBLE);
            Objects.requireNonNull(browserConfig);
            indicatorContainer.setVisibility(View.VISIBLE);

            if (indicatorType == ImageBrowserConfig.IndicatorType.Indicator_Number) {

                numberText.setVisibility(View.VISIBLE);
                // Builds the separator between position and count by XOR-ing the single data byte
                // with the first mask byte; the loop runs exactly once.
                byte[] data = {-26};
                byte[] mask = {-55, 88};
                int index = 0;
                int maskIndex = 0;
                while (index < 1) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Evaluation runs left to right, so startIndex + 1 is added as integers before
                // concatenation starts: start 2 with 5 items gives "3", the separator, then "5".
                numberText.setAppText(String.valueOf(startIndex + 1 + new String(data, charset) + items.size()));
            } else  {
                // Any other indicator type shows the dot indicator, which is bound to the pager
                // further down.
                indicatorView.setVisibility(View.VISIBLE);
            }
        }

        Objects.requireNonNull(browserConfig);

        FragmentManager fragmentManager = getSupportFragmentManager();
        BrowserPagerAdapter adapter = new BrowserPagerAdapter(fragmentManager);

        viewPager.setAdapter(adapter);
        // The adapter is set first so the pager has pages for setCurrentItem to select.
        viewPager.setCurrentItem(startIndex);
        // Bound even when the dot indicator stays hidden (single item or number mode).
        indicatorView.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new PageIndicatorListener(this));
        gestureView.setOnGestureListener(new LetterGestureListener(this));
        gestureView.setOnSwipeListener(new LetterScrollListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        instance = null;
        browserConfig = null;
    }

    @Override
    public boolean isCustomAnimation() {
        return false;
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
     * getItem builds a new fragment each time a page is needed.
     */
    public class BrowserPagerAdapter extends FragmentStatePagerAdapter {

        public BrowserPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            final Object item = items.get(position);

            // ChatMessage types 5 and 1048581 are shown as images; every other ChatMessage is
            // treated as a video.
            if (item instanceof ChatMessage) {
                final ChatMessage msg = (ChatMessage) item;
                int msgType = msg.msgType;

                if (msgType == 5 || msgType == 1048581) {
                    RongMessageJson.ToolInfo imageInfo = RongMessageJson.parseImage(msg.content);
                    // URL choice: toolIcon when it is non-empty, otherwise toolName, and an empty
                    // string when parsing returns null.
                    return PhotoViewerFragment.newInstance(imageInfo != null ? TextUtils.isEmpty(imageInfo.toolIcon) ? imageInfo.toolName : imageInfo.toolIcon : "");
                }

                // By default the page uses the parsed videoUrl and, as videoTitle, the coverUrl;
                // the video fragment loads that value as an image.
                final VidInfo info = RongMessageJson.getVideoMessage(msg.content);
                String videoUrl = info.videoUrl;
                String videoTitle = info.coverUrl;

                // For role 0 the source fields are used instead: sourceVideoUrl for playback, and
                // a decoded prefix joined to sourceCoverUrl for the cover.
                if (msg.role == 0) {
                    videoUrl = info.sourceVideoUrl;
                    byte[] data = {};
                    byte[] mask = {105, -23};
                    int dataLength = data.length;
                    int maskLength = mask.length;
                    int index = 0;
                    int maskIndex = 0;
                    while (index < dataLength) {
                        if (maskIndex >= maskLength) {
                            maskIndex = 0;
                        }
                        data[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    videoTitle = new String(data, charset) + info.sourceCoverUrl;
                }

                VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();

                // Both values go into the fragment arguments under keys decoded from byte arrays
                // with two-byte XOR masks; VideoPlayerFragment decodes its own keys to read them
                // back.
                Bundle args = new Bundle();
                byte[] urlData = {};
                byte[] urlMask = {-19, 119};
                int urlIndex = 0;
                int urlMaskIndex = 0;
                while (urlIndex < urlData.length) {
                    if (urlMaskIndex >= 2) {
                        urlMaskIndex = 0;
                    }
                    urlData[urlIndex] ^= urlMask[urlMaskIndex];
                    urlIndex++;
                    urlMaskIndex++;
                }
                Charset urlCharset = StandardCharsets.UTF_8;
                args.putString(new String(urlData, urlCharset), videoUrl);
                byte[] titleData = {};
                byte[] titleMask = {64, 47};
                int titleIndex = 0;
                int titleMaskIndex = 0;
                while (titleIndex < titleData.length) {
                    if (titleMaskIndex >= 2) {
                        titleMaskIndex = 0;
                    }
                    titleData[titleIndex] ^= titleMask[titleMaskIndex];
                    titleIndex++;
                    titleMaskIndex++;
                }
                Charset titleCharset = StandardCharsets.UTF_8;
                args.putString(new String(titleData, titleCharset), videoTitle);

                videoPlayerFragment.setArguments(args);
                return videoPlayerFragment;
            }

            // Fallback chain: original URL, then thumbnail URL, then the local path as text; if
            // all three are empty, the empty value is passed through.
            if (item instanceof ChatImageContent) {
                final ChatImageContent imageContent = (ChatImageContent) item;
                String url = imageContent.getOriginalUrl();
                if (TextUtils.isEmpty(url))
                    url = imageContent.getThumbnailUrl();

                if (TextUtils.isEmpty(url) && imageContent.getLocalPath() != null)
                    url = imageContent.getLocalPath().toString();

                return PhotoViewerFragment.newInstance(url);
            }

            // Items of any other type produce a null page.
            return null;
        }

        @Override
        public int getCount() {
            return items.size();
        }

    }
}
