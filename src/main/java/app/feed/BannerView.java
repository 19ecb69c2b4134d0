/*
 * Horizontal, snapping banner carousel: a RecyclerView with a PagerSnapHelper shows one banner
 * image per page from the shared banners list. The current page index is tracked in currentIndex,
 * which is updated on touch release in dispatchTouchEvent, when a scroll settles with
 * pendingSwitch set, or through setCurrentIndex. updateCurrentIndex reduces the index modulo the
 * banner count into currentPosition and reports it to two optional listeners. setBannerData
 * replaces the list and refreshes the adapter and the indicator, which receives a reference to
 * this view at construction.
 */
package app.feed;

import app.widget.SafeImageView;
import app.context.AppGlobals;
import app.config8.MainApplication;
import app.bridge.ChatUtils;
import app.session4.NamedItem;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends ConstraintLayout {
    public final BannerAdapter adapter;
    public final RecyclerView recyclerView;
    public final BannerIndicator indicator;

    /**
     * lastX and lastY hold the previous touch point, so each move can be judged horizontal or
     * vertical from its own step.
     */
    public float lastX;
    public float lastY;
    /**
     * Adapter position of the page treated as shown; it is reduced modulo the banner count only
     * when passed on to listeners.
     */
    public int currentIndex;
    /**
     * When true, a scroll that settles on a new page calls updateCurrentIndex; the flag is cleared
     * once it is consumed.
     */
    public boolean pendingSwitch;
    /**
     * X position at ACTION_DOWN; on release it is compared with the final X to tell the swipe
     * direction.
     */
    public float downX;
    public final LinearLayoutManager layoutManager;
    public List<NamedItem> banners = new ArrayList<>();
    /**
     * Starts at -1 so the first updateCurrentIndex call with any valid index notifies
     * bannerListener.
     */
    public int lastNotifiedIndex = -1;
    public int currentPosition;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.oe, this);
        recyclerView = findViewById(R.id.bxo);
        indicator = findViewById(R.id.ali);
        // Snapping makes the scroll come to rest on exactly one item, which is what the idle check
        // below relies on when it compares the first and last visible positions.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // The layout manager is subclassed only to slow down smoothScrollToPosition with a custom
        // scroller.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel scale inversely with screen density: at
                        // densityDpi 480 this gives 150/480 = 0.3125 ms per pixel, so a 1080-pixel
                        // page takes about 337 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        // This prefetch count takes effect when this horizontal list is nested inside another
        // scrolling RecyclerView.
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
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // Equal first and last positions mean a single page fills the view, so the
                        // snap has finished. Partly visible neighbours are ignored until then.
                        if (firstVisiblePosition == lastVisiblePosition) {
                            if (currentIndex != lastVisiblePosition) {
                                currentIndex = firstVisiblePosition;
                                if (pendingSwitch) {
                                    pendingSwitch = false;
                                    updateCurrentIndex();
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


        indicator.setBannerView(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                lastX = e.getX();
                lastY = e.getY();
                // Claims the gesture from scrolling parents at once; the move case may hand it
                // back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = e.getX();
                float currentY = e.getY();
                // Example: a step of dx 12, dy 5 counts as horizontal, so the parent is kept from
                // intercepting. A step of dx 3, dy 9 lets the parent take over and scroll
                // vertically.
                boolean isHorizontalMove = Math.abs(currentX - lastX) > Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                getParent().requestDisallowInterceptTouchEvent(isHorizontalMove);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // A rightward swipe (X increased) selects the earlier, left page, and a leftward
                // swipe selects the later one. With pages 2 and 3 both partly visible and the
                // finger moved left, position is 3.
                int position = (e.getX() - downX > 0) ? firstVisible : lastVisible;
                StringDecoder decoder = DecoderHolder.decoder;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                //firstVisiblePosition == lastVisiblePositon 说明滑动距离太短继续显示当前页
                if (firstVisible != lastVisible && currentIndex != position) {
                    currentIndex = position;
                    pendingSwitch = false;
                    updateCurrentIndex();
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    public final void updateCurrentIndex() {
        // The size check also guards the modulo below against division by zero. For example,
        // currentIndex 7 with 5 banners gives page 2.
        if (getDataSize() > 0) {
            // The adapter binds items unmirrored in either direction, so the page index is too.
            int index = currentIndex % banners.size();
            // XOR-decodes two embedded byte strings; the results are not used
            byte[] firstData = {};
            byte[] firstKey = {86, 37};
            int firstDataLength = firstData.length;
            int firstKeyLength = firstKey.length;
            int firstDataIndex = 0;
            int firstKeyIndex = 0;
            while (firstDataIndex < firstDataLength) {
                if (firstKeyIndex >= firstKeyLength) {
                    firstKeyIndex = 0;
                }
                firstData[firstDataIndex] ^= firstKey[firstKeyIndex];
                firstDataIndex++;
                firstKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(firstData, charset);
            byte[] secondData = {};
            byte[] secondKey = {-49, 36};
            int secondDataLength = secondData.length;
            int secondKeyLength = secondKey.length;
            int secondDataIndex = 0;
            int secondKeyIndex = 0;
            while (secondDataIndex < secondDataLength) {
                if (secondKeyIndex >= secondKeyLength) {
                    secondKeyIndex = 0;
                }
                secondData[secondDataIndex] ^= secondKey[secondKeyIndex];
                secondDataIndex++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            new String(secondData, secondCharset);
            currentPosition = index;

            // bannerListener is told only when the page changes, which avoids repeat callbacks
            // when the same page settles again.
            if (bannerListener != null && lastNotifiedIndex != index) {
                bannerListener.onPageSelected(index);
                lastNotifiedIndex = index;
            }

            // switchListener is called on every update and is passed lastNotifiedIndex. That value
            // is only updated in the branch above.
            if (switchListener != null) {
                switchListener.onSwitched(lastNotifiedIndex);
            }

        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * As an inner class, the adapter reads the enclosing view's banners field directly, so a list
     * swapped in by setBannerData is what it binds from.
     */
    public class BannerAdapter
            extends RecyclerView.Adapter {
        public Context context;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            if (banners == null || banners.size() == 0) {
                return 0;
            }
            return banners.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // Each item's subtitle is the URL loaded into the page image.
            NamedItem bannerInfo = banners.get(position);
            bannerViewHolder.imageView
                    .loadUrlWithPlaceholder(bannerInfo.subtitle, -1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BannerViewHolder(
                    ChatUtils.inflate(parent, R.layout.abl, parent, false));
        }

        public class BannerViewHolder
                extends RecyclerView.ViewHolder {
            public SafeImageView imageView;

            public BannerViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.aqu);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The item width is MainApplication.pauseTimeMillis cast to int when
                // AppGlobals.application is set, and 0 otherwise.
                params.width = AppGlobals.application != null ? (int) MainApplication.pauseTimeMillis : 0;
                imageView.setLayoutParams(params);
            }
        }
    }

    public int getDataSize() {
        return banners == null ? 0 : banners.size();
    }

    public int getItemCount() {
        return adapter != null ? banners.size() : 0;
    }

    /**
     * A valid index jumps to that page without animation and notifies the listeners. Any other
     * index, for example 3 with 3 banners, resets to page 0 and refreshes the adapter without
     * scrolling or notifying.
     */
    public void setCurrentIndex(int index) {
        if (index >= 0 && index < banners.size()) {
            currentIndex = index;
            recyclerView.scrollToPosition(index);
            updateCurrentIndex();
        } else {
            currentIndex = 0;
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * A null list is ignored and the previous banners stay. A non-null list is kept by reference,
     * not copied, so later changes to it show through after the next refresh.
     */
    public void setBannerData(List<NamedItem> banners) {
        if (banners == null) {
            return;
        }
        this.banners = banners;
        adapter.notifyItemRangeChanged(0, banners.size());
        // With two or more banners, the view returns to the first page, rebuilds the indicator
        // dots and notifies the listeners. With zero or one banner, it only resets the index and
        // redraws.
        if (this.banners.size() > 1) {
            recyclerView.scrollToPosition(0);

            if (indicator != null) {
                indicator.refreshDots();
            }

            updateCurrentIndex();
        } else {
            currentIndex = 0;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives onPageSelected when the selected page changes. It is set through
     * setBannerSwitchListener and may stay null.
     */
    public BannerSwitchListener bannerListener;

    public void setBannerSwitchListener(BannerSwitchListener listener) {
        this.bannerListener = listener;
    }

    /**
     * Receives onSwitched after every updateCurrentIndex call while the banner list is not empty.
     */
    public BannerSwitchListener switchListener;

    public void setSwitchListener(BannerSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public interface BannerSwitchListener {
        void onPageSelected(int position);

        void onSwitched(int position);
    }
}
