/*
 * Hosts the room's message list. When its view is created, it builds a MessageFlowPanel, wires the
 * panel's RecyclerView, adapter, scroll handling and listeners, and then seeds it with the
 * messages the store already holds. Later updates arrive through onMessagesUpdated, and onDestroy
 * cancels a pending scroll and empties the adapter.
 */
package room.messageflow.view;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.util.ArrayList;

import app.util3.DeviceLocale;

import s0.ScrollToBottomTask;

import s0.ScrollStateListener;

import s0.TouchResetListener;

import app.model7.RoomState;

import app.chat3.ChatMessageStore;

import messageflow.MessageItem;

public class MessageFlowFragment extends MessageFlowBaseFragment {

    public ConstraintLayout rootLayout;
    public final Handler handler = new Handler();
    public MessageFlowPanel flowPanel;

    @Override
    public void onMessagesUpdated(ArrayList<MessageItem> messages) {
        // Assumes onViewCreated has already built flowPanel. setMessages diffs against the current
        // list and moves to the last row while autoScroll is on.
        this.flowPanel.setMessages(messages);
    }


    @Override
    public void onDestroy() {
        if (this.flowPanel != null) {
            // Removing the queued scroll first means no ScrollToBottomTask runs after the list
            // below is cleared.
            if (this.flowPanel.pendingScroll != null) {
                this.flowPanel.handler.removeCallbacks(this.flowPanel.pendingScroll);
            }
            MessageFlowAdapter adapter = this.flowPanel.adapter;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View rootView) {
        this.rootView = rootView;
        presenter.fragment.addGiftListener(this);
        presenter.fragment.addRoomCallback(this);
        if (presenter != null) {
            rootLayout = (ConstraintLayout) rootView.findViewById(R.id.lc);
            if (DeviceLocale.isRtl()) {
                rootLayout.setLayoutDirection(ViewGroup.LAYOUT_DIRECTION_RTL);
            }
            RoomState whiteBoardState = presenter.getRoomConfig();
            flowPanel = new MessageFlowPanel(presenter.getActivity(), whiteBoardState);
            // Registering the panel as a lifecycle observer ties its ON_DESTROY handler to the
            // base fragment's lifecycle.
            presenter.getBaseFragment().getLifecycle().addObserver(flowPanel);
            // The listeners must be set before setAdapter, because the adapter copies them into
            // each holder only when it creates that holder.
            flowPanel.adapter.itemClickListener = this;
            flowPanel.adapter.itemLongClickListener = this;
            flowPanel.host = presenter;
            if (rootLayout != null) {
                rootLayout.setVisibility(View.VISIBLE);
            }
            flowPanel.container = rootLayout;
            flowPanel.recyclerView = (RecyclerView) flowPanel.container.findViewById(R.id.bjm);
            LinearLayoutManager layoutManager = new LinearLayoutManager(flowPanel.activity);
            layoutManager.setStackFromEnd(true);
            flowPanel.recyclerView.setLayoutManager(layoutManager);
            // This must come before setAdapter, because RecyclerView rejects a stable-id change
            // once the adapter has observers.
            flowPanel.adapter.setHasStableIds(true);
            flowPanel.recyclerView.setAdapter(flowPanel.adapter);
            flowPanel.pendingScroll = new ScrollToBottomTask(flowPanel);
            flowPanel.recyclerView.addOnScrollListener(new ScrollStateListener(flowPanel));
            // The touch listener is added only while scrollToBottomButton is unset, and the click
            // listener only if it was already set; the button itself is looked up after both
            // checks.
            if (flowPanel.scrollToBottomButton == null) {
                flowPanel.recyclerView.setOnTouchListener(new TouchResetListener(flowPanel));
            }
            LinearLayout scrollToBottomButton = flowPanel.scrollToBottomButton;
            if (scrollToBottomButton != null) {
                scrollToBottomButton.setOnClickListener(new ScrollToBottomClickListener(flowPanel));
            }
            flowPanel.scrollToBottomButton = (LinearLayout) flowPanel.container.findViewById(R.id.mb);
            LMTextView newMessageText = (LMTextView) flowPanel.container.findViewById(R.id.bmn);
            ChatMessageStore messageStore = presenter.fragment.getMicPresenter();
            // Seeding from the store shows messages that arrived before this view existed. With no
            // store, the list stays empty until onMessagesUpdated.
            if (messageStore != null) {
                flowPanel.setMessages(messageStore.getMessages());
            }

        }

    }

}
