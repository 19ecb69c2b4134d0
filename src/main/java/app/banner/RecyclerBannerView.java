/*
 * Shows a horizontally paging, endless-looking carousel of BannerItem entries, with an indicator
 * view laid over its bottom edge, and can advance it on a timer. When there are two or more
 * entries, the adapter reports Integer.MAX_VALUE positions and maps each one back to an entry with
 * modulo. The field position holds the adapter index the carousel is on or heading to. A
 * Handler-posted runnable increments it, scrolls there and reposts itself; setPlaying starts or
 * stops that loop and is called from touch, visibility and detach events. updateCurrentPosition
 * reduces position to an entry index, mirrored in right-to-left locales, and passes it to the
 * indicator.
 */
package app.banner;

import app.widget.ImageView2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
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

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

import app.ui3.BannerItem;

import codec.CrashPreferences;

import codec.DecoderHolder;

import app.bridge.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util3.DeviceLocale;

import app.util4.AppUtils;

import app.util5.DensityUtil;

public class RecyclerBannerView extends FrameLayout {

    public int currentPosition;
    public static final int DEFAULT_COLOR = Color.parseColor(new String(xorDecode(new byte[]{}, new byte[]{-111, 79}), StandardCharsets.UTF_8));
    public static final int DEFAULT_SELECTED_COLOR = Color.parseColor(new String(xorDecode(new byte[]{}, new byte[]{57, -25}), StandardCharsets.UTF_8));

    /**
     * Returns whatever AppUtils.getItemWidth() returns, so this height always equals that width
     * value.
     */
    public static int getItemHeight() {
        return AppUtils.getItemWidth();
    }

    // 用循环的key对数据逐字节异或，直接改写并返回data
    private static byte[] xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            // The key repeats: for five data bytes and a two-byte key the key indices used are 0,
            // 1, 0, 1, 0. The key must be non-empty whenever data is non-empty.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return data;
    }

    public final RecyclerView recyclerView;
    public final BannerAdapter adapter;
    public final LinearLayoutManager layoutManager;
    public final BannerIndicatorView indicator;
    /**
     * getDataSize treats null as empty, but onBindViewHolder and getItemCount call items.size()
     * directly.
     */
    public List<? extends BannerItem> items = new ArrayList<>();

    /**
     * The no-argument Handler uses the Looper of the thread that builds the view.
     * removeCallbacksAndMessages(null) below clears everything posted to it.
     */
    public final Handler handler = new Handler();

    public float lastTouchX;
    public float lastTouchY;
    public float downX;
    /**
     * Adapter index, not an entry index; it can grow toward Integer.MAX_VALUE and is reduced with
     * modulo only for display.
     */
    public int position;
    public boolean autoPlaying = true; // 是否允许自动滚动
    public boolean playing; // 是否正在自动滚动
    public int autoPlayInterval; // 自动滚动间隔
    public boolean loop; // 为true时滚动后同步指示器
    /**
     * Set when a finger lift restarts playing. The next idle scroll state consumes it, so the
     * indicator is refreshed once after the snap settles.
     */
    public boolean needsPositionUpdate;

    public RecyclerBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.RecyclerViewBanner);
        // Attributes are read by index, so each number must match its attribute's position in the
        // RecyclerViewBanner styleable. The defaults are a 3000 ms interval, loop on and auto play
        // on.
        autoPlayInterval = typedArray.getInt(9, 3000);
        loop = typedArray.getBoolean(11, true);
        autoPlaying = typedArray.getBoolean(0, true);
        typedArray.getColor(6, DEFAULT_SELECTED_COLOR);
        int color = typedArray.getColor(8, DEFAULT_COLOR);
        int radius = typedArray.getDimensionPixelSize(5, DensityUtil.dp2px(3f));
        int space = typedArray.getDimensionPixelSize(7, DensityUtil.dp2px(4f));
        typedArray.getDimensionPixelSize(4, DensityUtil.dp2px(12f));
        int marginBottom = typedArray.getDimensionPixelSize(2, DensityUtil.dp2px(12f));
        int alignMode = typedArray.getInt(3, 1);
        // 0 maps to START and 2 to END; any other value, including the default 1, maps to CENTER.
        int align = alignMode == 0 ? Gravity.START : (alignMode == 2 ? Gravity.END : Gravity.CENTER);

        typedArray.recycle();

        recyclerView = new RecyclerView(context);
        indicator = new BannerIndicatorView(context);
        // The snap helper settles each fling on a single page, so after scrolling stops the first
        // and last visible positions usually match.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 480 dpi this is 0.3125, so a 1080-pixel page
                        // takes about 337 ms.
                        return 150f / (float) displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

        };
        layoutManager.setInitialPrefetchItemCount(1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BannerAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager != null) {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        // 停在单个条目上且位置变化时记录新位置
                        if (first == last && position != last) {
                            position = first;
                            // Skipped when needsPositionUpdate is false, which is the case after
                            // timer-driven scrolls because the runnable has already updated the
                            // indicator.
                            if(loop && needsPositionUpdate){
                                needsPositionUpdate = false;
                                updateCurrentPosition();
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
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);

        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The indicator sits on the bottom edge, horizontally aligned by the alignMode attribute,
        // and is raised by marginBottom.
        indicatorParams.gravity = align | Gravity.BOTTOM;
        indicatorParams.bottomMargin = marginBottom;

        indicator.setColor(color);
        indicator.setRadius(radius);
        indicator.setSpace(space);
        indicator.setBannerView(this);
        addView(indicator, indicatorParams);
    }

    // 把position向下对齐到items数目的整数倍
    public final int wrapPosition(int position) {
        if (getDataSize() > 0) {
            // With 4 entries, 1073741823 becomes 1073741823 - 3 = 1073741820, which maps to entry
            // 0, so a reset restarts at the first entry.
            return position - position % items.size();
        }
        return position;
    }

    public final void updateCurrentPosition(){
        if (getDataSize() > 0) {
            int currentPosition;
            if (DeviceLocale.isRtl()) {
                // With 4 entries and position % 4 == 1, left-to-right shows dot 1 and
                // right-to-left shows 4 - 1 - 1 = 2.
                currentPosition = items.size() - position % items.size() - 1;
            } else {
                currentPosition = position % items.size();
            }
            indicator.setPosition(currentPosition);
            new String(xorDecode(new byte[]{}, new byte[]{34, -66}), StandardCharsets.UTF_8);
            new String(xorDecode(new byte[]{}, new byte[]{36, -107}), StandardCharsets.UTF_8);
            // The local variable shadows this field, so the field must be set explicitly for
            // getCurrentPosition to return it.
            this.currentPosition = currentPosition;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                // Claims the gesture from the parent at once and pauses auto play while the finger
                // is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Uses the delta since the previous event, not since ACTION_DOWN. Mostly
                // horizontal moves keep the parent out, and mostly vertical moves let it
                // intercept, for example for a vertical scroll.
                boolean intercept = Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY);
                lastTouchX = currentX;
                lastTouchY = currentY;
                getParent().requestDisallowInterceptTouchEvent(intercept);
                if (intercept) {
                    setPlaying(false);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // True when the finger moved right, which drags the previous page into view; that
                // page is the first visible one, otherwise the last visible one is the target.
                boolean isLeft = (ev.getX() - downX) > 0;
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                int currentPosition;
                if (isLeft) {
                    currentPosition = first;
                } else {
                    currentPosition = last;
                }
                CrashPreferences decoder = DecoderHolder.instance;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                // On lift the snap has not yet finished, so two pages are usually visible.
                // position is moved to the page being revealed before the idle callback runs.
                if (first != last && position != currentPosition) {
                    position = currentPosition;
                    if(loop){
                        needsPositionUpdate = false;
                        updateCurrentPosition();
                    }
                }
                // playing is normally false here because ACTION_DOWN called setPlaying(false). The
                // flag is set even when setPlaying then declines to start.
                if(!playing){
                    needsPositionUpdate = true;
                    setPlaying(true);
                }
                break;
            }
        }
        // The event always continues to the FrameLayout, so the RecyclerView still receives it and
        // scrolls.
        return super.dispatchTouchEvent(ev);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            position++;
            // Resets near either end, and also on the first tick: 0 becomes 1, which is at most
            // 100, so position jumps to Integer.MAX_VALUE / 2, aligned to entry 0.
            if (position > Integer.MAX_VALUE - 100 || position <= 100) {
                position = Integer.MAX_VALUE / 2;
                position = wrapPosition(position);
            }
            // Jumps without animation when the target is more than 10 pages away, such as after a
            // reset, so the smooth scroll below only animates over a short distance.
            if (Math.abs(layoutManager.findFirstVisibleItemPosition() - position) > 10) {
                recyclerView.scrollToPosition(position);
            }
            recyclerView.smoothScrollToPosition(position);
            if(loop){
                updateCurrentPosition();
            }
            // Clears anything already queued before reposting, so only one tick is ever pending.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, autoPlayInterval);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks so the handler does not keep scrolling a view that is no longer
        // attached.
        setPlaying(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Resuming on VISIBLE is harmless if already playing, because setPlaying only starts when
        // playing is false.
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                setPlaying(false);
                break;
            case VISIBLE:
                setPlaying(true);
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                setPlaying(false);
                break;
            case VISIBLE:
                setPlaying(true);
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
    }

    public void setIndicatorInterval(int interval) {
        autoPlayInterval = interval;
    }

    /**
     * Both starting and stopping do nothing while autoPlaying is false. The adapter count is 0, 1
     * or Integer.MAX_VALUE, so the > 2 check means at least two entries. The first tick runs after
     * one full interval, not immediately.
     */
    public synchronized void setPlaying(boolean nextPlaying) {
        if (autoPlaying) {
            if (!playing && nextPlaying) {
                if (adapter != null && adapter.getItemCount() > 2) {
                    handler.postDelayed(autoScrollRunnable, autoPlayInterval);
                    playing = true;
                }
            }
            if (playing && !nextPlaying) {
                // Removes every pending message on the handler, including the scroll runnable.
                handler.removeCallbacksAndMessages(null);
                playing = false;
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns the real entry count, unlike the adapter's inflated count. adapter is assigned in
     * the constructor, so after construction this returns items.size().
     */
    public int getItemCount() {
        if (adapter != null) {
            return items.size();
        }
        return 0;
    }

    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    public class BannerAdapter extends RecyclerView.Adapter {

        public Context context;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        // 多于一条时返回极大值以实现无限循环
        @Override
        public int getItemCount() {
            if (items == null || items.size() == 0) {
                return 0;
            } else if (items.size() == 1) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ChatUtils.inflate is called with attach set to false, so RecyclerView can attach the
            // row itself.
            return new BannerViewHolder(ChatUtils.inflate(parent, R.layout.ts, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // Modulo maps any adapter index to an entry. A null entry returns early, so a recycled
            // holder keeps what it last displayed.
            Object data = items.get(position % items.size());
            if (data == null) {
                return;
            }
            BannerItem infoItem = (BannerItem) data;
            bannerViewHolder.image.loadImage(infoItem.imageUrl, R.drawable.ve, null);
            bannerViewHolder.titleView.setAppText(infoItem.title);
            bannerViewHolder.subtitleView.setAppText(infoItem.subtitle);
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {

            public ImageView2 image;
            public LMAppCompatTextView titleView;
            public LMAppCompatTextView subtitleView;

            public BannerViewHolder(View rootView) {
                super(rootView);
                // Each view is looked up once here and kept in fields, so binding needs no
                // lookups.
                image = rootView.findViewById(R.id.dio);
                titleView = rootView.findViewById(R.id.dir);
                subtitleView = rootView.findViewById(R.id.dim);
            }
        }

    }

}
