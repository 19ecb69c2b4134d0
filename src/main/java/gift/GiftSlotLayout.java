/*
 * Shows gifts in stacked rows. Every child is laid out at the top and moved to its row by
 * translationY, and there is a fixed number of rows, each as tall as the measured item layout.
 * GiftSlotTask registers itself with setGiftSlotTask, then adds and binds item views under a
 * string slot key. The maps below track each key's order, view and pending SlotRemover. A
 * SlotRemover posted on handler removes its key, fades the view out and recycles it, then animates
 * the remaining slots back into rows with the newest on top.
 */
package gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.app.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Queue;

import app.animation2.AlphaUpdateListener;
import app.animation2.EmptyAnimatorListener;
import app.animation2.SwitchAnimatorListener;
import app.util5.DensityUtil;

public class GiftSlotLayout extends ViewGroup {
    @LayoutRes
    public final int itemLayoutRes;
    public final LayoutInflater inflater;
    /**
     * Insertion order runs from oldest to newest. showGift takes the first key as the slot to push
     * out, and SlotRemover places slots by their position here, not by the stored integers.
     */
    public final Map<String, Integer> slotIndices = new LinkedHashMap();
    public final Map<String, View> slotViews = new HashMap();
    /**
     * Keys whose views are fading out.
     */
    public final Queue<String> pendingRemovals = new LinkedList();
    /**
     * Faded-out views that showGift reuses before it inflates a new one.
     */
    public final Queue<View> recycledViews = new LinkedList();
    /**
     * Holds at most one SlotRemover per key. keepSlot replaces it to restart the timer.
     */
    public final Map<String, Runnable> pendingRunnables = new HashMap();
    /**
     * True while showGift's move runs or queued tasks remain. playGift queues new gifts while it
     * is set, and TaskQueueAdvancer clears it once the queue is empty.
     */
    public volatile boolean animating = false;
    public final Handler handler;
    public final int rows;
    public final int spacing;
    public int slotHeight;
    /**
     * SlotRemover and TaskQueueAdvancer cast this to GiftSlotTask, so only that implementation may
     * be set.
     */
    public SlotTaskCallback giftSlotTask;
    public static final int ZERO;

    public static interface SlotTaskCallback {
    }

    static {
        ZERO = 0;
    }

    public GiftSlotLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSlotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        this.handler = new Handler(Looper.getMainLooper());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GiftSlotLayout, defStyleAttr, 0);
        // Attribute index 1 gives the row count, which defaults to 3. A value below 1 throws.
        this.rows = ta.getInt(1, 3);
        if (this.rows < 1) {
            byte[] message = {};
            byte[] key = {69, -11};
            int i = 0;
            int j = 0;
            while(i < message.length) {
                if(j >= 2) {
                    j = 0;
                }
                message[i] = (byte)(message[i] ^ key[j]);
                ++i;
                ++j;
            }

            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
        else {
            float defaultSpacing = DensityUtil.applyDimension(context, 6, 12f, context.getResources().getDisplayMetrics());
            // Index 2 gives the gap between rows in pixels. Index 0 gives the item layout, or -1
            // when absent, which onFinishInflate rejects.
            this.spacing = ta.getDimensionPixelOffset(2, ((int)defaultSpacing));
            this.itemLayoutRes = ta.getResourceId(0, -1);
            ta.recycle();
            this.inflater = LayoutInflater.from(this.getContext());
        }
    }

    public void setGiftSlotTask(SlotTaskCallback giftSlotTask) {
        this.giftSlotTask = giftSlotTask;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int i;
        for(i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            // Every child gets exactly the content width and slotHeight. slotHeight stays 0 until
            // onFinishInflate has run.
            child.measure(MeasureSpec.makeMeasureSpec(widthSize - this.getPaddingStart() - this.getPaddingEnd(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.slotHeight, MeasureSpec.EXACTLY));
        }

        i = this.getPaddingTop() + this.getPaddingBottom() + this.slotHeight * this.rows;
        // With 3 rows, slotHeight 100, spacing 30 and no padding, the height is 300 + 60 = 360.
        int heightSize = i + this.spacing * (this.rows - 1);

        this.setMeasuredDimension(widthSize, heightSize + ZERO);
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = this.getPaddingStart();
        int currentTop = this.getPaddingTop();

        for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            // All children share the same top. Their row offsets come from translationY, which
            // newMove sets.
            child.layout(paddingLeft, currentTop, paddingLeft + child.getMeasuredWidth(), currentTop + child.getMeasuredHeight());
        }

    }

    public void onFinishInflate() {
        super.onFinishInflate();
        if (this.itemLayoutRes != -1) {
            View itemView = this.inflater.inflate(this.itemLayoutRes, null);
            // Mode 1 << 31 is MeasureSpec.AT_MOST and (1 << 30) - 1 is the largest size a spec
            // holds, so the item takes its natural height, which becomes the row height.
            itemView.measure(MeasureSpec.makeMeasureSpec((1 << 30) - 1, 1 << 31), MeasureSpec.makeMeasureSpec((1 << 30) - 1, 1 << 31));
            this.slotHeight = itemView.getMeasuredHeight();
        }
        else {
            byte[] message = {};
            byte[] key = {-102, -78};
            int length = message.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while(i < length) {
                if(j >= keyLength) {
                    j = 0;
                }

                message[i] ^= key[j];
                ++i;
                ++j;
            }

            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeMessages(ZERO);
    }

    public class SlotRemover implements Runnable {
        public final String slotKey;

        public SlotRemover(String slotKey) {
            this.slotKey = slotKey;
        }

        public void run() {
            // Clears the key from every map first, so a later gift with the same key starts a
            // fresh slot.
            GiftSlotLayout.this.pendingRunnables.remove(this.slotKey);
            View view = GiftSlotLayout.this.slotViews.remove(this.slotKey);
            GiftSlotLayout.this.slotIndices.remove(this.slotKey);
            if (GiftSlotLayout.this.giftSlotTask != null) {
                ((GiftSlotTask)GiftSlotLayout.this.giftSlotTask).pendingSlots.remove(this.slotKey);
            }

            // When the key has no view left there is nothing to fade, but the map clean-up above
            // has still taken effect.
            if(view == null) {
                return;
            }

            ValueAnimator fadeOut = ValueAnimator.ofFloat(new float[]{1f, 0f});
            fadeOut.addUpdateListener(new SwitchAnimatorListener(view, 0));
            fadeOut.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    GiftSlotLayout.this.pendingRemovals.remove(GiftSlotLayout.SlotRemover.this.slotKey);
                    GiftSlotLayout.this.recycledViews.offer(view);
                    if (GiftSlotLayout.this.slotIndices.size() > 0) {
                        // Iterates a snapshot copy from the last entry backward, placing the
                        // newest slot on row 0. With two slots left, index 1 goes to row 0 and
                        // index 0 goes to row 1.
                        List<Map.Entry<String, Integer>> temp = new ArrayList(GiftSlotLayout.this.slotIndices.entrySet());
                        ListIterator li = temp.listIterator(GiftSlotLayout.this.slotIndices.size());

                        while(true) {
                            while(li.hasPrevious()) {
                                Map.Entry<String, Integer> entry = (Map.Entry)li.previous();
                                String key = entry.getKey();
                                // After previous(), nextIndex() is the index of the entry just
                                // returned.
                                int curIndex = li.nextIndex();
                                if (GiftSlotLayout.this.slotViews.get(key) != null) {
                                    View view = (View)GiftSlotLayout.this.slotViews.get(key);
                                    GiftSlotLayout.this.newMove(view, GiftSlotLayout.this.slotIndices.size() - 1 - curIndex, 150L);
                                }
                            }

                            return;
                        }
                    }

                }
            });
            fadeOut.setDuration(200L);
            fadeOut.start();
        }
    }

    // Offsets the view to its row and animates it in.
    private void newMove(final View view, int index, long duration) {
        final View v = view;
        v.setTranslationY(ZERO);
        // Row 2 with slotHeight 100 and spacing 30 sits at 2 * 130 = 260 px. Row 0 stays at 0
        // after the reset above.
        int translationY = index * (this.slotHeight + this.spacing);
        if (translationY != 0) {
            v.setTranslationY((float)translationY);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0f, 1f});
        animator.addUpdateListener(new AlphaUpdateListener(view));
        animator.addListener(new EmptyAnimatorListener(this));
        animator.setDuration(duration);
        animator.start();

    }
}
