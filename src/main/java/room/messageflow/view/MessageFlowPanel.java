/*
 * Holds the message list's state: the adapter and its items, the RecyclerView and container that
 * the fragment attaches, and the autoScroll flag. That flag decides whether new messages move the
 * view to the last row. setMessages replaces the whole list and lets DiffUtil work out the
 * changes. isNearBottom recomputes autoScroll after a scroll-to-bottom click.
 */
package room.messageflow.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.room.max.presenter.messageflow.diff.MessageFlowDiffCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import app.modules.ModuleHostDelegate;
import app.model7.RoomState;
import messageflow.MessageItem;

public class MessageFlowPanel implements LifecycleObserver {

    public final MessageFlowAdapter adapter;
    public Activity activity;
    public boolean autoScroll = true;
    public RecyclerView recyclerView;
    public LinearLayout scrollToBottomButton;
    public ModuleHostDelegate host;
    /**
     * -1 means unset. ScrollToBottomClickListener only scrolls when this lies between 1 and
     * itemCount - 1, and then resets it to -1.
     */
    public int newMessageIndex = -1;
    public View container;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pendingScroll;

    static {
        // XOR-decodes a string whose result is discarded
        byte[] encoded = {47, 12, 13, 16, 33, 1, 31, 23, 13, 3, 9, 40, 5, 23, 24, 39, 3, 10, 24, 22, 3, 8, 0, 1, 30};
        byte[] key = {108, 100};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            // The key is reused cyclically, so byte i is combined with key[i % keyLength].
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    public MessageFlowPanel(Activity activity, RoomState whiteBoardState) {
        this.activity = activity;
        adapter = new MessageFlowAdapter(this);// ==**初始化adapter
    }


    public static boolean isNearBottom(MessageFlowPanel panel) {
        // True when any view is missing, when there is at most one item, or when the distance left
        // below the viewport is under half its height. For example, range 3000, offset 1800 and
        // extent 1000 leave 200 below, which is under 500, so the result is true.
        if (panel.recyclerView == null || panel.adapter == null || panel.scrollToBottomButton == null
                || (panel.recyclerView.computeVerticalScrollRange() - panel.recyclerView.computeVerticalScrollOffset()
                - panel.recyclerView.computeVerticalScrollExtent() < panel.recyclerView.computeVerticalScrollExtent() / 2)
                || panel.adapter.getItemCount() <= 1) {
            return true;
        } else {
            return false;
        }
    }

    public void setMessages(ArrayList<MessageItem> messages) {
        MessageFlowAdapter adapter = this.adapter;
        if (messages != null) {
            ArrayList<MessageItem> oldItems = new ArrayList<>();
            oldItems.addAll(adapter.items);
            // Once the list holds 500 items, its first 250 are removed. The diff still compares
            // oldItems, the copy made above, with the new contents.
            if (adapter.items.size() >= 500 && adapter.items.size() > 250) {
                Iterator<MessageItem> iterator = adapter.items.iterator();
                for (int i = 0; i < 250 && iterator.hasNext(); i++) {
                    iterator.next();
                    iterator.remove();
                }
            }
            adapter.items.clear();
            adapter.items.addAll(messages);
            // Passing true lets DiffUtil detect moves, and the resulting insert, remove and move
            // calls update the adapter instead of a full refresh.
            DiffUtil.calculateDiff(new MessageFlowDiffCallback(oldItems, adapter.items), true).dispatchUpdatesTo(adapter);
        }
        if (autoScroll) {
            // Runs even when messages is null, so the current last row is re-pinned.
            recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
    }

    public interface OnListClickListener {
    }

    public interface OnListLongClickListener {
    }

}
