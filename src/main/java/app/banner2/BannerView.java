/*
 * Shows a horizontally swiping, auto-advancing image carousel. A RecyclerView is fed by an inner
 * adapter that reports a near-endless item count, and an IndicatorView of dots sits over its
 * bottom edge. realPosition is the shared counter: the idle-scroll listener, touch handling and
 * the autoScrollTask runnable all move it, and updatePosition folds it onto a dot index with a
 * modulo of the item list size. Auto-play is started and stopped only through setPlaying, which
 * posts autoScrollTask on the handler and tracks the scheduled flag. Touches, detaching and
 * visibility changes pause or resume it, and the runnable re-posts itself after each step.
 */
package app.banner2;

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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.bridge.ChatUtils;
import codec.StringDecoder;
import listener.EntranceItemClickListener;
import app.model7.ItemInfo;
import codec.DecoderHolder;
import app.util4.AppUtils;
import app.util5.DensityUtil;
import app.widget.ImageView2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
    /**
     * Horizontal layout manager whose smooth scroll runs at a fixed speed, defined in the
     * constructor.
     */
    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public final IndicatorView indicator;
    public final BannerAdapter adapter;

    /**
     * Handler on the looper of the thread that builds the view; it carries every autoScrollTask
     * post, and stopping clears all of its callbacks at once.
     */
    public final Handler handler = new Handler();
    /**
     * Adapter position the banner is on or heading to; with two or more items the adapter count is
     * Integer.MAX_VALUE, so this keeps growing until autoScrollTask pulls it back.
     */
    public int realPosition;
    /**
     * Delay in milliseconds between auto-scroll steps, 5000 unless the styled attribute sets it.
     */
    public int indicatorInterval;
    /**
     * When false, setPlaying returns at once, so auto-play can neither start nor stop.
     */
    public boolean autoPlaying = true;
    /**
     * Passed to the adapter at construction, where it picks the item layout; later changes here do
     * not reach the adapter.
     */
    public boolean looping = false;
    /**
     * Gates every indicator refresh after a scroll, a touch release or an auto-scroll step.
     */
    public boolean snapEnabled;
    /**
     * Set when a touch release restarts playback; the idle-scroll listener consumes it to refresh
     * the indicator once.
     */
    public boolean needsUpdate;
    /**
     * Last dot index written by updatePosition, always within 0 to items.size() minus 1.
     */
    public int currentPosition;
    /**
     * Ordinal of ImageView.ScaleType from the attributes; only CENTER_INSIDE changes the holders'
     * images.
     */
    public int scaleType;

    public List<ItemInfo> items = new ArrayList<ItemInfo>();

    /**
     * Fallback colors for the styled color attributes, parsed once when the class loads.
     */
    public static final int defaultSelectedColor =
        Color.parseColor(xorDecode(new byte[]{}, new byte[]{-2, -1}));
    public static final int defaultDotColor =
        Color.parseColor(xorDecode(new byte[]{}, new byte[]{-79, -70}));

    // touch
    public float lastTouchX;
    public float touchDownX;
    /**
     * lastTouchX and lastTouchY hold the previous event's coordinates, so each ACTION_MOVE
     * compares only its own step.
     */
    public float lastTouchY;

    /**
     * True while autoScrollTask is pending; setPlaying checks it so the task is never posted
     * twice.
     */
    public boolean scheduled;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps independently of the data index: with a 2-byte key, data bytes 0, 1,
        // 2 and 3 use key bytes 0, 1, 0 and 1.
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static int getItemHeight() {
        return AppUtils.getItemWidth();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // get attrs
        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.RecyclerViewBanner);
        // Attributes are read by index within the RecyclerViewBanner styleable; each default
        // applies when its index is absent from the XML.
        indicatorInterval = ta.getInt(9, 5000);
        snapEnabled = ta.getBoolean(11, true);
        autoPlaying = ta.getBoolean(0, true);
        looping = ta.getBoolean(10, false);

        ta.getColor(6, defaultDotColor);
        int selectedColor = ta.getColor(8, defaultSelectedColor);
        int dotRadius =
            ta.getDimensionPixelSize(5, DensityUtil.dp2px(3f));
        int dotSpacing =
            ta.getDimensionPixelSize(7, DensityUtil.dp2px(4f));
        ta.getDimensionPixelSize(4, DensityUtil.dp2px(12f));
        int dotMargin =
            ta.getDimensionPixelSize(2, DensityUtil.dp2px(12f));
        scaleType =
            ta.getInt(1,
                ImageView.ScaleType.CENTER_CROP.ordinal());
        // Attribute value 0 maps to START, 2 to END, and anything else, including the default 1,
        // to CENTER; the result is later combined with BOTTOM.
        int gravity = ta.getInt(3, 1);

        int indicatorGravity;
        if (gravity == 0)
            indicatorGravity = Gravity.START;
        else if (gravity == 2)
            indicatorGravity = Gravity.END;
        else
            indicatorGravity = Gravity.CENTER;
        // Recycling must follow the last read, since the TypedArray cannot be used afterwards.
        ta.recycle();

        // recyclerView
        recyclerView = new RecyclerView(context);

        // indicatorView
        indicator = new IndicatorView(context);

        // snap helper
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        // linear layout manager
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    private static final float MILLISECONDS_PER_INCH = 150f;

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Speed is 150 ms per inch divided by screen density: at 480 dpi that is
                        // about 0.31 ms per pixel, so a 1080-pixel page takes roughly 340 ms.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        layoutManager.setInitialPrefetchItemCount(1);
        recyclerView.setLayoutManager(layoutManager);

        // banner adapter
        adapter = new BannerAdapter(context, looping);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles with exactly one item visible, that item becomes
                // realPosition; frames with two partly visible items are skipped. The indicator
                // refreshes only if a touch release set needsUpdate, and clearing the flag limits
                // each release to one refresh here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager != null) {
                        int start = layoutManager.findFirstVisibleItemPosition();
                        int end = layoutManager.findLastVisibleItemPosition();
                        if (start == end && realPosition != end) {
                            realPosition = start;

                            // update indicator position
                            if (snapEnabled && needsUpdate) {
                                needsUpdate = false;
                                updatePosition();
                            }
                        }
                    }
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // setup indicator view
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Indicator sits on the bottom edge, aligned start, center or end as read from the
        // attributes.
        params.gravity = indicatorGravity | Gravity.BOTTOM;
        params.bottomMargin = dotMargin;

        indicator.setColor(selectedColor);
        indicator.setRadius(dotRadius);
        indicator.setSpace(dotSpacing);
        // Linked last, because setBannerView registers an observer on the RecyclerView's adapter,
        // which must already be set, and builds dots from the color, radius and spacing applied
        // just above.
        indicator.setBannerView(this);
        addView(indicator, params);
    }

    /**
     * Returns early with no items; otherwise folds realPosition into a dot index, e.g. 1073741820
     * with 4 items gives 0, pushes it to the indicator and stores it in currentPosition.
     */
    public final void updatePosition() {
        if (getDataSize() <= 0) {
            return;
        }

        // The adapter binds items unmirrored in either direction, so the dot index is too.
        int currentPos = realPosition % items.size();
        indicator.setPosition(currentPos);
        xorDecode(new byte[]{}, new byte[]{-57, -93});
        xorDecode(new byte[]{}, new byte[]{-16, -27});
        currentPosition = currentPos;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before children receive the event and always passes it on through super, so the
        // RecyclerView still scrolls.
        switch (ev.getAction()) {
            // A press claims the gesture from ancestors and pauses auto-play, so a scheduled step
            // cannot fight the user's drag.
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release or cancel the drag direction picks the current item: a rightward drag
                // takes the first visible item, a leftward drag the last. This applies only while
                // two items are still partly on screen; e.g. with positions 10 and 11 visible
                // after a right drag, realPosition becomes 10.
                boolean isRightSlide = ev.getX() - touchDownX > 0;
                int beforePosition = layoutManager.findFirstVisibleItemPosition();
                int afterPosition = layoutManager.findLastVisibleItemPosition();

                int visibleFirstItem = isRightSlide ? beforePosition : afterPosition;
                StringDecoder decoder = DecoderHolder.decoder;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});

                if (beforePosition != afterPosition
                    && realPosition != visibleFirstItem) {
                    realPosition = visibleFirstItem;

                    // update indicator position
                    if (snapEnabled) {
                        needsUpdate = false;
                        updatePosition();
                    }
                }

                // Playback restarts on release unless still scheduled; needsUpdate lets the idle
                // listener refresh the indicator once the snap settles.
                if (!scheduled) {
                    needsUpdate = true;
                    setPlaying(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // A mostly horizontal step keeps ancestors from intercepting and pauses play; a
                // mostly vertical step lets an ancestor take the gesture.
                boolean dispatch = Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY);
                lastTouchX = x;
                lastTouchY = y;
                getParent().requestDisallowInterceptTouchEvent(dispatch);
                if (dispatch) {
                    setPlaying(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * Treats a null list as empty, so callers can index items only after this returns a positive
     * count.
     */
    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the real item count rather than the adapter's Integer.MAX_VALUE; IndicatorView
     * builds one dot per item from it.
     */
    public int getItemCount() {
        if (adapter != null)
            return items.size();
        return 0;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Affects only later setPlaying calls; while this is false, a task already scheduled keeps
     * running because setPlaying ignores the stop.
     */
    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
    }

    /**
     * Applies from the next post; a step already pending keeps its old delay.
     */
    public void setIndicatorInterval(int indicatorInterval) {
        this.indicatorInterval = indicatorInterval;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops auto-play so the handler does not keep scrolling a view that is off the window.
        setPlaying(false);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Hidden or gone pauses auto-play and visible resumes it; the window-visibility handler
        // below applies the same rule.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            setPlaying(false);
        } else if (visibility == View.VISIBLE) {
            setPlaying(true);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            setPlaying(false);
        } else if (visibility == View.VISIBLE) {
            setPlaying(true);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Advances one page per run. realPosition is kept well inside the int range: above 2147483547,
     * or at 100 or below, it jumps near 1073741823, rounded down to a multiple of the item count
     * so the jump lands on item 0. With 3 items 1073741823 % 3 is 0, so it stays 1073741823; with
     * 4 items the remainder is 3, giving 1073741820.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            realPosition += 1;
            if (realPosition > 2147483547) {
                realPosition = 1073741823;

                realPosition = getDataSize() > 0 ? 1073741823 - 1073741823 % items.size() : 1073741823;
            } else if (realPosition <= 100) {
                realPosition = 1073741823;
                realPosition = getDataSize() > 0 ? 1073741823 - 1073741823 % items.size() : 1073741823;
            }

            // A target more than 10 positions from what is shown, as after such a jump, is reached
            // instantly first, so the smooth scroll covers only a short distance.
            if (Math.abs(layoutManager.findFirstVisibleItemPosition() - realPosition) > 10) {
                recyclerView.scrollToPosition(realPosition);
            }
            recyclerView.smoothScrollToPosition(realPosition);

            // set indicator position
            if (snapEnabled) {
                updatePosition();
            }

            int position = getCurrentPosition();
            if (position < items.size()) {
                ItemInfo item = items.get(position);
            }

            // Clearing every callback before re-posting leaves a single pending task on this
            // handler.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, indicatorInterval);
        }
    };

    /** Starts the auto-scroll loop's count at the position just scrolled to, and shows it on the indicator. */
    public void startLoop() {
        realPosition = currentPosition;
        updatePosition();
    }

    /**
     * Starts only when the adapter reports more than two items; its count is 0, 1 or
     * Integer.MAX_VALUE, so that means two or more real items. Stopping removes every callback on
     * the handler, not just autoScrollTask.
     */
    public synchronized void setPlaying(boolean isVisible) {
        if (!autoPlaying) {
            return;
        }

        if (!scheduled && isVisible) {
            if (adapter != null && adapter.getItemCount() > 2) {
                handler.postDelayed(autoScrollTask, indicatorInterval);
                scheduled = true;
            }
        } else if (scheduled && !isVisible) {
            handler.removeCallbacksAndMessages(null);
            scheduled = false;
        }
    }

    // adapter
    public class BannerAdapter extends RecyclerView.Adapter {
        public Context context;
        public boolean looping;

        public BannerAdapter(Context context, boolean looping) {
            this.context = context;
            this.looping = looping;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The looping flag given at construction chooses between two item layouts.
            int layout = looping ? R.layout.kr : R.layout.kq;
            View itemView = ChatUtils.inflate(parent, layout, parent, false);
            return new BannerImageHolder(itemView);
        }

        @Override
        public int getItemCount() {
            if (items == null
                || items.size() == 0) {
                return 0;
            }

            if (items.size() == 1) {
                return 1;
            }

            return Integer.MAX_VALUE;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerImageHolder imageHolder = (BannerImageHolder) holder;
            // Positions wrap onto the list, e.g. position 7 with 3 items binds item 1. A null item
            // or empty type shows a fixed drawable and returns before any click listener is set.
            ItemInfo info = items.get(position % items.size());
            if (info == null || TextUtils.isEmpty(info.type)) {
                imageHolder.image.setImageResource(R.drawable.ajc);
                return;
            }

            // The item's type string is what gets passed to loadImage as the image source.
            imageHolder.image.loadImage(info.type, -1, null);
            imageHolder.image.setOnClickListener(new EntranceItemClickListener(this, info, 0));
        }

        public class BannerImageHolder extends RecyclerView.ViewHolder {
            public ImageView2 image;

            /**
             * Only CENTER_INSIDE overrides the image's scale type; any other value keeps the one
             * from the item layout.
             */
            public BannerImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.apf);

                if (scaleType == ImageView.ScaleType.CENTER_INSIDE.ordinal()) {
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
        }
    }
}
