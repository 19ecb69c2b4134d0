/*
 * Horizontal banner carousel built from a RecyclerView with a PagerSnapHelper and a
 * BannerIndicator of dots drawn at the bottom. With more than one banner the adapter reports
 * Integer.MAX_VALUE items and binds each position modulo the banner count, so paging appears
 * endless in both directions. setBannerData places position near the middle of that range, aligned
 * to banner 0, and starts playback. autoScrollTask then advances one page and reposts itself on
 * the handler every intervalMs. Touch, detach and hidden visibility stop playback through
 * setPlaying; release and VISIBLE restart it, and updateIndicator turns the adapter position into
 * a dot index.
 */
package app.ui.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.lorvavan.live.R;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;


import app.session4.NamedItem;

import app.util5.DensityUtil;

import app.bridge.ChatUtils;

import app.util4.AppUtils;

import app.widget.ShapeImageView;

public class BannerView extends FrameLayout {

    /**
     * defaultColor is the fallback for the indicator color attribute; secondaryColor is the
     * fallback for the styled color at index 6.
     */
    public static final int defaultColor;
    public static final int secondaryColor;

    static {
        // Each color is built by XOR-ing each byte with a two-byte key that wraps around, decoding
        // the result as UTF-8 and passing it to Color.parseColor.
        byte[] defaultColorBytes = new byte[]{};
        byte[] defaultColorKey = new byte[]{-104, 116};
        int defaultColorLength = defaultColorBytes.length;
        int defaultKeyLength = defaultColorKey.length;
        int defaultIndex = 0;

        for(int keyIndex = 0; defaultIndex < defaultColorLength; ++keyIndex) {
            if (keyIndex >= defaultKeyLength) {
                keyIndex = 0;
            }

            defaultColorBytes[defaultIndex] ^= defaultColorKey[keyIndex];
            ++defaultIndex;
        }

        Charset defaultCharset = StandardCharsets.UTF_8;
        defaultColor = Color.parseColor(new String(defaultColorBytes, defaultCharset));
        byte[] secondaryColorBytes = new byte[]{};
        byte[] secondaryColorKey = new byte[]{-69, -86};
        int secondaryColorLength = secondaryColorBytes.length;
        int secondaryKeyLength = secondaryColorKey.length;
        int secondaryIndex = 0;

        for(int keyIndex = 0; secondaryIndex < secondaryColorLength; ++keyIndex) {
            if (keyIndex >= secondaryKeyLength) {
                keyIndex = 0;
            }

            secondaryColorBytes[secondaryIndex] ^= secondaryColorKey[keyIndex];
            ++secondaryIndex;
        }

        Charset secondaryCharset = StandardCharsets.UTF_8;
        secondaryColor = Color.parseColor(new String(secondaryColorBytes, secondaryCharset));
    }

    public final RecyclerView recyclerView;
    public final BannerAdapter adapter;
    public final LinearLayoutManager layoutManager;
    public final BannerIndicator indicator;
    /**
     * Real banner data; the adapter and the indicator map into it modulo its size.
     */
    public List<NamedItem> banners = new ArrayList<>();
    /**
     * Adapter position of the current page, not a data index; with several banners it starts near
     * Integer.MAX_VALUE / 2.
     */
    public int position;
    /**
     * Whether autoScrollTask is scheduled; only setPlaying writes it.
     */
    public boolean playing;
    public final Handler handler = new Handler();
    /**
     * Delay between automatic page turns, also used for the first turn; setIndicatorInterval
     * writes it.
     */
    public int intervalMs;
    public boolean loop;
    /**
     * When false, setPlaying returns at once for every call.
     */
    public boolean autoPlaying = true;
    /**
     * Data index last given to the indicator, returned by getCurrentPosition.
     */
    public int currentPosition;
    public float lastY;
    public float lastX;
    /**
     * X of the last ACTION_DOWN, compared on release to find the drag direction.
     */
    public float downX;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.RecyclerViewBanner);
        // Attributes are read by index from the RecyclerViewBanner styleable; the defaults are a
        // 2000 ms interval, looping on and auto-play on.
        intervalMs = ta.getInt(9, 2000);
        loop = ta.getBoolean(11, true);
        autoPlaying = ta.getBoolean(0, true);

        int unselectedColor = ta.getColor(6, secondaryColor);

        int indicatorColor = ta.getColor(8, defaultColor);
        int indicatorRadius = ta.getDimensionPixelSize(5, DensityUtil.dpToPx(3f));
        int indicatorInterval = ta.getDimensionPixelSize(7, DensityUtil.dpToPx(4f));
        int indicatorHeight = ta.getDimensionPixelSize(4, DensityUtil.dpToPx(12f));
        int indicatorMarginBottom  = ta.getDimensionPixelSize(2, DensityUtil.dpToPx(12f));
        // Gravity code 0 maps to START and 2 to END; any other value, including the default 1,
        // gives CENTER.
        int indicatorGravity = ta.getInt(3, 1);
        int finalIndicatorGravity = Gravity.CENTER;
        if (indicatorGravity == 0) {
            finalIndicatorGravity = Gravity.START;
        }else if (indicatorGravity == 2) {
            finalIndicatorGravity = Gravity.END;
        }

        // Recycling must come after every attribute read above, because the TypedArray cannot be
        // used afterwards.
        ta.recycle();

        recyclerView = new RecyclerView(context);
        indicator = new BannerIndicator(context);
        // 按页吸附
        SnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // 布局器
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {

                            @Override
                            public float calculateSpeedPerPixel
                                    (DisplayMetrics displayMetrics) {
                                // 150 / densityDpi milliseconds per pixel is six times slower than
                                // LinearSmoothScroller's default of 25; on a 480 dpi screen a 1080
                                // px page takes about 0.3125 × 1080 ≈ 338 ms.
                                return 150f / displayMetrics.densityDpi;
                            }
                        };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        // 设置预加载数
        layoutManager.setInitialPrefetchItemCount(1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BannerAdapter(context);
        recyclerView.setAdapter(adapter);
        // 用户触摸滑动状态监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager != null) {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        // 滑动结束后定位position
                        if (first == last && position != last) {
                            position = first;
                            // The indicator is refreshed here only when loop is on and a touch
                            // release has set resumeOnIdle, and then only once because the flag is
                            // cleared.
                            if (loop) {
                                if (resumeOnIdle) {
                                    resumeOnIdle = false;
                                    updateIndicator();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        LayoutParams recyclerViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, recyclerViewParams);

        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM | finalIndicatorGravity;
        indicatorParams.bottomMargin =indicatorMarginBottom;
        indicator.setColor(indicatorColor);
        indicator.setRadius(indicatorRadius);
        indicator.setSpace(indicatorInterval);
        indicator.setBannerView(this);
        addView(indicator, indicatorParams);
    }

    /**
     * Counts real banners, unlike the adapter's virtual count.
     */
    public int getItemCount() {
        if (adapter != null) {
            return banners.size();
        }
        return 0;
    }

    public static int getItemHeight() {
        return AppUtils.getItemWidth();
    }

    public final void updateIndicator() {
        if (getDataSize() > 0) {
            // The adapter binds items unmirrored in either direction, so the dot index is too.
            int curDataPos = position % banners.size();
            // With 3 banners and position 1073741823, the dot index is 1073741823 % 3 = 0.
            indicator.setPosition(curDataPos);
            byte[] firstEncoded = new byte[]{};
            byte[] firstKey = new byte[]{94, -60};
            int firstLength = firstEncoded.length;
            int firstKeyLength = firstKey.length;
            int firstIndex = 0;

            for(int keyIndex = 0; firstIndex < firstLength; ++keyIndex) {
                if (keyIndex >= firstKeyLength) {
                    keyIndex = 0;
                }

                firstEncoded[firstIndex] ^= firstKey[keyIndex];
                ++firstIndex;
            }

            Charset firstCharset = StandardCharsets.UTF_8;
            new String(firstEncoded, firstCharset);
            byte[] secondEncoded = new byte[]{};
            byte[] secondKey = new byte[]{71, -60};
            int secondLength = secondEncoded.length;
            int secondKeyLength = secondKey.length;
            int secondIndex = 0;

            for(int keyIndex = 0; secondIndex < secondLength; ++keyIndex) {
                if (keyIndex >= secondKeyLength) {
                    keyIndex = 0;
                }

                secondEncoded[secondIndex] ^= secondKey[keyIndex];
                ++secondIndex;
            }

            Charset secondCharset = StandardCharsets.UTF_8;
            new String(secondEncoded, secondCharset);
            // getCurrentPosition reports this data index, not the adapter position.
            currentPosition = curDataPos;
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public class BannerAdapter extends RecyclerView.Adapter {

        public Context context;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            if (banners == null || banners.size() == 0) {
                return 0;
            }
            else {
                if (banners.size() == 1) {
                    return 1;
                }
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            List<NamedItem> result = banners;
            // The modulo maps virtual positions onto real banners: with 4 banners, position
            // 1073741821 binds banner 1.
            NamedItem item = result.get(position % result.size());
            // A null item or an empty subtitle shows the bundled placeholder drawable; otherwise
            // subtitle is passed to loadImage as the image source.
            if (item == null || TextUtils.isEmpty(item.subtitle)) {
                viewHolder.imageView.setImageResource(R.drawable.ajc);
            }
            else {
                viewHolder.imageView.loadImage(item.subtitle, -1, null);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BannerViewHolder(ChatUtils.inflate(parent, R.layout.kg, parent, false));
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {

            public ShapeImageView imageView;

            public BannerViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.apf);
            }

        }

    }

    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page. Near either end of the virtual range (above MAX_VALUE - 100, or
            // at most 100) position jumps back to the middle, rounded down to a multiple of the
            // banner count so it still maps to banner 0.
            int nextPage = position + 1;
            position = nextPage;
            if(position > Integer.MAX_VALUE-100 || position <= 100){//到末尾了
                position = Integer.MAX_VALUE/2;
                position = getDataSize() > 0 ? (Integer.MAX_VALUE/2) - (Integer.MAX_VALUE/2) % banners.size() : Integer.MAX_VALUE / 2;
            }
            // A gap of more than 10 pages, such as after the reset to the middle, is crossed
            // instantly with scrollToPosition so the smooth scroll does not animate through it.
            if (Math.abs(layoutManager.findFirstVisibleItemPosition() - position) > 10) {
                recyclerView.scrollToPosition(position);
            }
            recyclerView.smoothScrollToPosition(position);
            if (loop) {
                updateIndicator();
            }
            // All pending messages on this handler are cleared before reposting, so only one run
            // of the task stays queued.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, intervalMs);
        }

    };

    public boolean resumeOnIdle;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback so the handler does not keep posting page turns after the view leaves the
        // window.
        setPlaying(false);
    }

    public void setIndicatorInterval(int interval) {
        this.intervalMs = interval;
    }

    public synchronized void setPlaying(boolean playing) {
        // With autoPlaying false this returns before either branch, leaving playing and any queued
        // task as they are.
        if (!autoPlaying) {
            return;
        }
        // stop autoPlaying
        if (this.playing && !playing) {
            handler.removeCallbacksAndMessages(null);
            this.playing = false;
        }
        // start AutoPlaying
        else if (!this.playing && playing && adapter != null && adapter.getItemCount() > 2) {
            // Starting needs an adapter count above 2, so a single banner (count 1) never
            // auto-scrolls; the first turn comes one intervalMs after starting.
            handler.postDelayed(autoScrollTask, intervalMs);
            this.playing = true;
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Hidden states stop playback and VISIBLE restarts it, subject to the checks in
        // setPlaying.
        if (visibility == GONE || visibility == INVISIBLE) {
            setPlaying(false);
        } else if (visibility == VISIBLE) {
            setPlaying(true);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Same rule as onVisibilityChanged, applied when the whole window is shown or hidden.
        if (visibility == GONE || visibility == INVISIBLE) {
            setPlaying(false);
        } else if (visibility == VISIBLE) {
            setPlaying(true);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
    }

    public int getDataSize() {
        return banners == null ? 0 : banners.size();
    }

    public void setBannerData(List<NamedItem> viewpager) {
        // Null input is ignored and the current banners stay; otherwise the list is kept by
        // reference.
        if (viewpager == null) {
            return;
        }

        // Playback is stopped first so autoScrollTask does not move position while the list and
        // position are being replaced.
        setPlaying(false);
        banners = viewpager;
        //刷新viewpage数据
        adapter.notifyItemRangeChanged(0, banners.size());
        if (banners.size() > 1) {//轮播图大于1
            position = Integer.MAX_VALUE / 2;

            // Starting position: with 4 banners, 1073741823 - 1073741823 % 4 = 1073741820, which
            // binds banner 0.
            position = getDataSize() > 0 ? (Integer.MAX_VALUE/2) - (Integer.MAX_VALUE/2) % banners.size() : Integer.MAX_VALUE / 2;
            recyclerView.scrollToPosition(position);
//设置当前位置
            if (loop) {
                if (indicator != null) {
                    indicator.refreshDots();
                }
                updateIndicator();
            }
            //开始轮播 设置一直轮播
            setPlaying(true);
        } else {//轮播图只有1个
            // One banner, or an empty list, uses position 0 with no playback, since the adapter
            // count is then 1 or 0.
            position = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, record the start point, stop the parent from intercepting and pause
                // playback.
                downX = ev.getX();
                lastX = ev.getX();
                lastY = ev.getY();

                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = ev.getX();
                float newY = ev.getY();
                // Movement mostly along X keeps the parent from intercepting and pauses playback;
                // mostly vertical movement hands the gesture back to the parent.
                boolean horizontal = Math.abs(newX - lastX) > Math.abs(newY - lastY);
                lastX = newX;
                lastY = newY;
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                if (horizontal) {
                    setPlaying(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A rightward drag (positive X change) picks the first visible page as the target;
                // otherwise the last.
                boolean offset = ev.getX() - downX > 0;
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();

                //定位index
                int index = offset ? first : last;

                byte[] encodedBytes = {};
                StringDecoder decoder = DecoderHolder.decoder;
                decoder.decode(encodedBytes, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});

                // The target is applied only while two or more pages are visible; a page that has
                // already settled is picked up by the scroll listener when it goes idle.
                if (first != last && position != index) {
                    position = index;
                    if (loop) {
                        resumeOnIdle = false;
                        updateIndicator();
                    }
                }
                // resumeOnIdle lets the scroll listener refresh the indicator once the scroll
                // settles, and playback resumes after intervalMs.
                if (!playing) {
                    resumeOnIdle = true;
                    setPlaying(true);
                }
            // ACTION_UP and ACTION_CANCEL fall through to default, which only breaks.
            default:
                break;
        }
        // Every event still reaches the RecyclerView so its own dragging and snapping keep
        // working.
        return super.dispatchTouchEvent(ev);
    }
}
