/*
 * Shows one gift tab's items in a RecyclerView grid and keeps that grid in step with gift events
 * and with the panel adapter's selected tab. When the panel adapter reports a change,
 * adapterObserver reads the group at selectedTab and passes it to onAddItemGroup. That method
 * swaps in the group's items and picks grid sizes for the current orientation. As an Observer,
 * update refreshes one row, or every row, when an event's index matches currentTab.startIndex.
 * postGiftUpdate holds back selection changes for 250 ms and keeps only the latest one, which
 * delayHandler then hands to the owning ChatGiftPanelFragment.
 */
package com.lorvavan.letter.gift;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.b_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model6.ItemGroup;
import app.model6.ItemInfo;

import chat.gift.ui.GiftTabType;

import com.lorvavan.letter.gift.viewholder.BaseChatGiftViewHolder;
import com.lorvavan.letter.gift.viewholder.ChatCoinGiftViewHolder;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import gift.ChatGiftObservable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

public class ChatGiftTabFragment extends Fragment implements Observer {

    /**
     * Main-thread handler passed to each view holder and used to post the b_2 tasks.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented once per construction by the instance initializer below; nothing in this class
     * decrements it.
     */
    public static int instanceCount = 0;

    {
        instanceCount++;
    }

    public Activity activity;
    public final List<ItemInfo> sectionItems = new ArrayList<>();
    public final List<GiftTabItem> tabItems = new ArrayList<>();
    public GiftTabAdapter giftTabAdapter;
    public ChatGiftPanelAdapter panelAdapter;
    public RecyclerView recyclerView;
    /**
     * Defaults 8 and 2 match the portrait values that onAddItemGroup sets; landscape switches them
     * to 7 and 1.
     */
    public int spanCount = 8;
    public int spanSize = 2;
    public ItemGroup currentTab = null;
    public int pendingIndex = 0;
    /**
     * Index into panelAdapter.tabs; -1 means no tab is chosen, and adapterObserver then does
     * nothing.
     */
    public int selectedTab = -1;
    public BaseChatGiftViewHolder.GiftListener callback;
    /**
     * Runs queued gift selections only while the panel is alive, so a message that fires after the
     * fragment is detached or the activity is finishing is dropped.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isPanelAlive()) {
                return;
            }
            if (msg.what == GIFT_UPDATE_MSG) {
                Object obj = msg.obj;
                if (obj instanceof GiftUpdateMessage) {
                    GiftUpdateMessage updateMessage = (GiftUpdateMessage) obj;
                    if (updateMessage.host != null) {
                        // The host must be a ChatGiftPanelHostImpl, or this cast throws; the
                        // selection is skipped while that panel fragment is hidden.
                        ChatGiftPanelFragment panelFragment = ((ChatGiftPanelHostImpl) updateMessage.host).fragment;
                        if (!panelFragment.hidden) {
                            panelFragment.tabHelper.selectItem(updateMessage.gift, updateMessage.position, false);
                        }
                    }
                }
            }
        }
    };

    /**
     * The activity is set in onAttach, so this returns false before attach, once the fragment is
     * no longer added, or while the activity is finishing or destroyed.
     */
    public boolean isPanelAlive() {
        return activity != null
                && isAdded()
                && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    /**
     * Same "what" code for every queued gift update, so removeMessages in postGiftUpdate can
     * cancel any pending one.
     */
    private static final int GIFT_UPDATE_MSG = 100001;

    public ChatGiftPanelHost panelHost;

    public interface ChatGiftPanelHost {
    }

    /**
     * On any data change it reloads the group at selectedTab, but only when 0 <= selectedTab <
     * tabs.size(); for example, selectedTab 2 with two tabs, or -1, leaves the grid as it is.
     */
    public RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (panelAdapter != null) {
                if (!isPanelAlive()) {
                    return;
                }
                if (isAdded()) {
                    int selected = selectedTab;
                    List<ItemGroup> tabs = panelAdapter.tabs;
                    if (tabs != null && tabs.size() > selected) {
                        if (selected < 0) {
                            return;
                        }
                        ItemGroup itemGroup = tabs.get(selected);
                        ChatGiftTabFragment.this.onAddItemGroup(itemGroup);
                    }
                }
            }
        }
    };

    public ChatGiftTabFragment() {
        super();
    }

    /**
     * Debounces selection: a call at 0 ms followed by one at 100 ms cancels the first, and only
     * the second runs, at about 350 ms.
     */
    public final void postGiftUpdate(ChatGiftPanelHost host, ChatGiftObservable.GiftBase gift, int position) {
        delayHandler.removeMessages(GIFT_UPDATE_MSG);
        Message message = Message.obtain(delayHandler, GIFT_UPDATE_MSG, new GiftUpdateMessage(host, gift, position));
        delayHandler.sendMessageDelayed(message, 250L);
    }

    /**
     * Keeps the activity for isPanelAlive and the handlers, which check it before touching the
     * panel.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.tw, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.ady);
        // This local value of 4 sets the grid's columns here; the spanCount field is not read.
        int spanCount = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        giftTabAdapter = new GiftTabAdapter(getContext());
        giftTabAdapter.setHasStableIds(true);
        recyclerView.setAdapter(giftTabAdapter);

        // Hands a b_2 made from this fragment and 14 to CommonsSDK.runOnHandler on the main
        // handler, as onAddItemGroup does after loading a group.
        CommonsSDK.runOnHandler(mainHandler, new b_2(this, 14));
    }

    private void onAddItemGroup(ItemGroup tab) {
        if (currentTab != null) {
            // These copies run before currentTab is replaced, so the outgoing group takes on the
            // new group's loaded flag and callback; after the assignment they would copy onto the
            // same object.
            currentTab.loaded = tab.loaded;
        }
        if (currentTab != null) {
            currentTab.callback = tab.callback;
        }

        // Clear then addAll, so sectionItems holds exactly the new group's items; update ignores
        // every event while this list is empty.
        sectionItems.clear();
        sectionItems.addAll(tab.items);
        currentTab = tab;
        Configuration configuration = getResources().getConfiguration();
        // Landscape uses 7 columns with span 1 and any other orientation uses 8 with span 2; the
        // fields are written only when they differ.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (7 != spanCount || 1 != spanSize) {
                spanCount = 7;
                spanSize = 1;
            }
        } else {
            if (8 != spanCount || 2 != spanSize) {
                spanCount = 8;
                spanSize = 2;
            }
        }

        CommonsSDK.runOnHandler(mainHandler, new b_2(this, 14));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters adapterObserver, so panel adapter changes stop reloading groups into this
     * detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (panelAdapter != null) {
            panelAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts only on GiftEvent objects that arrive after giftTabAdapter exists in onViewCreated.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof ChatGiftObservable.GiftEvent
                && giftTabAdapter != null) {
            Object data = ((ChatGiftObservable.GiftEvent) o).gift;
            if (!sectionItems.isEmpty()) {
                if (!(data instanceof ItemInfo)) {
                    return;
                }
                // Events for another tab, where the index is not currentTab.startIndex, are
                // dropped; with no current tab, events of any index go through.
                if (currentTab != null && ((ChatGiftObservable.GiftEvent) o).index != currentTab.startIndex) {
                    return;
                }
                switch (((ChatGiftObservable.GiftEvent) o).type) {
                    // Types 3 and 4 change nothing in the grid.
                    case 3:
                    case 4:
                        break;
                    // Type 5 refreshes only the first row whose ItemInfo title equals the event's
                    // title; each tab item's data must be an ItemInfo, or the cast fails.
                    case 5:
                        ItemInfo info = (ItemInfo) data;
                        for (int i = 0, size = tabItems.size(); i < size; i++) {
                            GiftTabItem giftTabItem = tabItems.get(i);
                            ItemInfo tabInfo = (ItemInfo) giftTabItem.data;
                            if (TextUtils.equals(tabInfo.title, info.title)) {

                                // The payload text is rebuilt on each match by XOR-ing these bytes
                                // with the repeating two-byte key below.
                                byte[] payloadBytes = new byte[]{122, 86, 122, 66, 111, 87, 105, 109, 110, 66, 127, 83, 111, 87, 68, 84, 116, 64, 68, 80, 122, 85, 68, (byte) 85, 114, 84, 111, 109, 120, 93, 110, 92, 111};
                                byte[] payloadKey = new byte[]{27, 50};

                                // XOR with the repeating key
                                for (int j = 0, k = 0; j < payloadBytes.length; j++, k++) {
                                    // k restarts at 0 when it reaches the key length, so byte 0
                                    // uses key[0], byte 1 uses key[1], byte 2 uses key[0], and so
                                    // on.
                                    if (k >= payloadKey.length) {
                                        k = 0;
                                    }
                                    payloadBytes[j] ^= payloadKey[k];
                                }
                                String payload = new String(payloadBytes, StandardCharsets.UTF_8);

                                // A non-empty payload asks RecyclerView for a partial rebind of
                                // row i through the payload overload; an empty one rebinds the
                                // whole row.
                                if (!TextUtils.isEmpty(payload)) {
                                    giftTabAdapter.notifyItemChanged(i, payload);
                                } else {
                                    giftTabAdapter.notifyItemChanged(i);
                                }
                                break;
                            }
                        }
                        break;
                    // Any other event type rebinds every row.
                    default:
                        giftTabAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * Carries the three postGiftUpdate arguments in Message.obj until delayHandler reads them 250
     * ms later.
     */
    public static class GiftUpdateMessage {

        public final ChatGiftPanelHost host;

        public final ChatGiftObservable.GiftBase gift;

        public final int position;

        public GiftUpdateMessage(ChatGiftPanelHost host, ChatGiftObservable.GiftBase gift, int position) {
            this.host = host;
            this.gift = gift;
            this.position = position;
        }

    }

    /**
     * Binds tabItems to the grid; with stable ids set in onViewCreated, RecyclerView matches rows
     * across refreshes by each item's title hash.
     */
    public class GiftTabAdapter extends RecyclerView.Adapter<BaseChatGiftViewHolder> {

        public final LayoutInflater inflater;

        {
            byte[] firstBytes = new byte[]{(byte) 124, (byte) 32, (byte) 124, (byte) 52, (byte) 105, (byte) 33, (byte) 111, (byte) 27, (byte) 104, (byte) 52, (byte) 121, (byte) 37, (byte) 105, (byte) 33, (byte) 66, (byte) 34, (byte) 114, (byte) 54, (byte) 66, (byte) 39, (byte) 114, (byte) 49, (byte) 115, (byte) 48, (byte) 66, (byte) 48, (byte) 116, (byte) 41, (byte) 120};
            byte[] firstKey = new byte[]{(byte) 29, (byte) 68};

            for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                if (k >= firstKey.length) {
                    k = 0;
                }
                firstBytes[i] ^= firstKey[k];
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = new byte[]{-41, 91, -41, 79, -62, 90, -60, 96, -61, 79, -46, 94, -62, 90, -23, 89, -39, 77, -23, 93, -41, 88, -23, 88, -33, 89, -62, 96, -43, 80, -61, 81, -62};
            byte[] secondKey = new byte[]{-74, 63};

            for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                if (k >= secondKey.length) {
                    k = 0;
                }
                secondBytes[i] ^= secondKey[k];
            }
            new String(secondBytes, StandardCharsets.UTF_8);

        }

        public GiftTabAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public BaseChatGiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is the GiftTabType ordinal from getItemViewType, so it indexes values()
            // directly.
            GiftTabType giftTabType = GiftTabType.values()[viewType];
            View itemView = inflater.inflate(giftTabType.layoutRes, parent, false);
            // Each type gets its own layout, but every row uses a ChatCoinGiftViewHolder that
            // shares the main handler.
            return new ChatCoinGiftViewHolder(itemView, mainHandler);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseChatGiftViewHolder holder, int position) {
            GiftTabItem giftTabItem = tabItems.get(position);
            // Requires currentTab to be set, which onAddItemGroup does; binding any row before
            // then throws a NullPointerException.
            holder.position = currentTab.startIndex;
            holder.itemType = selectedTab;
            holder.listener = callback;

            holder.bind(giftTabItem, position);
        }

        /**
         * Handles partial rebinds, such as the title payload sent by update for type 5.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseChatGiftViewHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payloads it falls back to a full bind; with payloads it makes no bind call
            // and only compares each String payload.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                tabItems.get(position);
                Objects.requireNonNull(holder);
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        String payloadText = (String) payload;

                        byte[] firstBytes = new byte[]{59, -72, 59, -84, 46, -71, 40, -125, 47, -84, 62, -67, 46, -71, 5, -70, 53, -82, 5, -65, 53, -87, 52, -88, 5, -88, 51, -79, 63};
                        byte[] firstKey = new byte[]{90, -36};

                        for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                            if (k >= firstKey.length) {
                                k = 0;
                            }
                            firstBytes[i] ^= firstKey[k];
                        }

                        // The payload is compared with text built by the same repeating-key XOR;
                        // on a match the loop moves to the next payload.
                        if (TextUtils.equals(payloadText, new String(firstBytes, StandardCharsets.UTF_8))) {
                            continue;
                        }

                        byte[] secondBytes = new byte[]{(byte) 28, (byte) 76, (byte) 28, (byte) 88, (byte) 9, (byte) 77, (byte) 15, (byte) 119, (byte) 8, (byte) 88, (byte) 25, (byte) 73, (byte) 9, (byte) 77, (byte) 34, (byte) 78, (byte) 18, (byte) 90, (byte) 34, (byte) 74, (byte) 28, (byte) 79, (byte) 34, (byte) 79, (byte) 20, (byte) 78, (byte) 9, (byte) 119, (byte) 30, (byte) 71, (byte) 8, (byte) 70, (byte) 9};
                        byte[] secondKey = new byte[]{(byte) 125, (byte) 40};

                        for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                            if (k >= secondKey.length) {
                                k = 0;
                            }
                            secondBytes[i] ^= secondKey[k];
                        }

                        TextUtils.equals(payloadText, new String(secondBytes, StandardCharsets.UTF_8));

                    }
                }

            }
        }

        /**
         * Supplies the ordinal that onCreateViewHolder turns back into a GiftTabType.
         */
        @Override
        public int getItemViewType(int position) {
            return tabItems.get(position).type.ordinal();
        }

        @Override
        public long getItemId(int position) {
            GiftTabItem item = tabItems.get(position);
            ItemInfo info = (ItemInfo) item.data;
            // The id is the title's hashCode, so two items with the same title, or colliding
            // hashes, get the same stable id.
            return info.title.hashCode();
        }

        @Override
        public int getItemCount() {
            return tabItems.size();
        }
    }

    /**
     * One grid row: type picks its view type and layout, and data must be an ItemInfo for
     * getItemId and update to work.
     */
    public static class GiftTabItem {
        public GiftTabType type;
        public Object data;

        public GiftTabItem() {
            System.currentTimeMillis();
        }
    }

}
