/*
 * Reports which list items are on screen. A main-thread handler receives message code 1111 and
 * first checks that the host fragment and its activity are still alive. It then reads the
 * RecyclerView's layout manager for the first and last visible positions, and collects the
 * matching data items whose views are laid out, VISIBLE and not filtered. Data comes from items
 * when that list is non-empty, otherwise from source through its ItemList methods. Subclasses
 * supply onVisibleItems, which receives the result only when at least one item qualifies, and may
 * override isFiltered; callers set recyclerView, fragmentRef and items or source, and keep state
 * at 0, before sending the message.
 */
package app.list;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorbenix.lmcommoncomponent.data.ItemList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import recycler.adapter.AsyncDataSource;

public abstract class VisibleItemTracker<T> implements VisibleItemListener<T> {

    /**
     * List to scan; while it is null the handler returns without reporting anything.
     */
    public RecyclerView recyclerView;

    /**
     * Hook to exclude an item from the report; the default keeps every item. It is called once for
     * each VISIBLE child found in range during a scan.
     */
    public boolean isFiltered(T item) {
        return false;
    }

    /**
     * Preferred data set: it is used whenever it is non-null and non-empty, and it is indexed by
     * adapter position, so it must line up with what the adapter shows.
     */
    public List<T> items;
    /**
     * Fallback data set, read only when items is null or empty and getSize() reports more than 0.
     */
    public AsyncDataSource<T> source;

    /**
     * Only the value 0 lets a scan run; any other value turns message 1111 into a no-op.
     */
    public int state;
    /**
     * Held weakly so a pending message does not keep the fragment alive; while it is null, every
     * message is dropped.
     */
    public WeakReference<Fragment> fragmentRef;

    /**
     * Bound to the main looper, so scans run on the UI thread, where view state can be read.
     * Messages whose what is not 1111 are ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            boolean added = false;
            if (fragmentRef != null) {
                Fragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // A finishing or destroyed activity counts as dead even if the fragment
                        // still reports isAdded.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            added = true; // Fm 存活
                        }
                    }
                }
            }
            if (!added) { // Fm已销毁 无需处理
                return;
            }
            if (msg.what == 1111) {
                if (state == 0 && recyclerView != null) {
                    List<T> items = VisibleItemTracker.this.items;
                    List<T> visibleItems = null;
                    if (items != null && !items.isEmpty()) {
                        RecyclerView recyclerView = VisibleItemTracker.this.recyclerView;
                        List<T> list = VisibleItemTracker.this.items;
                        if (recyclerView != null && list != null && !list.isEmpty()) {
                            visibleItems = new ArrayList<>();
                            // Item可见范围, 只能算出第一个可见和最后可见
                            int firstVisibleItem = 0, lastVisibleItem = 0;
                            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                            // GridLayoutManager extends LinearLayoutManager and also takes this
                            // branch. Any other manager leaves both bounds at 0, so only position
                            // 0 is examined.
                            if (manager instanceof LinearLayoutManager) {
                                // 一般使用的列表流布局
                                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            } else if (manager instanceof StaggeredGridLayoutManager) {
                                // 一般使用的瀑布流布局
                                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
                                // The arrays are sized for two spans. Example: first positions {4,
                                // 5} and last positions {9, 10} give the range 4 to 9.
                                int[] firstItems = new int[2];
                                int[] lastItems = new int[2];
                                layoutManager.findFirstVisibleItemPositions(firstItems);
                                layoutManager.findLastVisibleItemPositions(lastItems);
                                firstVisibleItem = Math.min(firstItems[0], firstItems[1]); // 两列取最小
                                lastVisibleItem = Math.min(lastItems[0], lastItems[1]); // 两列取最小
                            }
                            // 一. Rv是否可见范围(RV基于屏幕)
                            Rect rvVisibleRect = new Rect();
                            recyclerView.getGlobalVisibleRect(rvVisibleRect);
                            // 二. Item是否在可见范围, 再判断Item是否显示
                            if (firstVisibleItem >= 0 && lastVisibleItem >= firstVisibleItem) {
                                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                                    // Keeps the index inside the data list, whose size may differ
                                    // from the adapter's current count.
                                    if (i >= 0 && i < list.size()) {
                                        if (manager != null) {
                                            // Null when the position has no attached view, in
                                            // which case the item is skipped.
                                            View child = manager.findViewByPosition(i);
                                            if (child != null) {
                                                if (child.getVisibility() != View.VISIBLE) {
                                                    continue;
                                                }
                                                T itemObj = list.get(i);
                                                if (!isFiltered(itemObj)) {
                                                    visibleItems.add(itemObj);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Same scan as above, run against source; it is reached only when items is
                        // null or empty.
                        if (source != null && source.getSize() > 0) {
                            RecyclerView recyclerView = VisibleItemTracker.this.recyclerView;
                            ItemList list = VisibleItemTracker.this.source;
                            if (recyclerView != null &&
                                    list != null && list.getSize() != 0) {
                                visibleItems = new ArrayList<>();
                                // Item可见范围, 只能算出第一个可见和最后可见
                                int firstVisibleItem = 0, lastVisibleItem = 0;
                                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                                if (manager instanceof LinearLayoutManager) {
                                    // 一般使用的列表流布局
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                                } else if (manager instanceof StaggeredGridLayoutManager) {
                                    // 一般使用的瀑布流布局
                                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
                                    int[] firstItems = new int[2];
                                    int[] lastItems = new int[2];
                                    layoutManager.findFirstVisibleItemPositions(firstItems);
                                    layoutManager.findLastVisibleItemPositions(lastItems);
                                    firstVisibleItem = Math.min(firstItems[0], firstItems[1]); // 两列取最小
                                    lastVisibleItem = Math.min(lastItems[0], lastItems[1]); // 两列取最小
                                }
                                // 一. Rv是否可见范围(RV基于屏幕)
                                Rect rvVisibleRect = new Rect();
                                recyclerView.getGlobalVisibleRect(rvVisibleRect);
                                // 二. Item是否在可见范围, 再判断Item是否显示
                                if (firstVisibleItem >= 0 && lastVisibleItem >= firstVisibleItem) {
                                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                                        if (i >= 0 && i < list.getSize()) {
                                            if (manager != null) {
                                                View child = manager.findViewByPosition(i);
                                                if (child != null) {
                                                    if (child.getVisibility() != View.VISIBLE) {
                                                        continue;
                                                    }
                                                    // Unchecked cast to T: with generics erased, a wrong
                                                    // element type fails later where the item is used,
                                                    // not here.
                                                    T itemObj = (T) list.getItem(i);
                                                    if (!isFiltered(itemObj)) {
                                                        visibleItems.add(itemObj);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An empty or missing result produces no callback, so onVisibleItems never
                    // receives an empty list.
                    if (visibleItems != null && visibleItems.size() > 0) {
                        onVisibleItems(visibleItems);
                    }
                }
            }
        }
    };
}
