/*
 * Shows one gift category as a four-column grid and keeps the grid in step with the panel around
 * it. When the panel's tab adapter reports a whole-data change, categoryObserver copies the
 * selected tab's group into giftEntries, picks the page shape for the current orientation and
 * calls updateViews. As an Observer, update turns GiftEvents for the shown category into a partial
 * rebind of one cell or a full refresh. Gift clicks go through scheduleGiftClick and
 * messageHandler, which hand only the last click in a 250 ms window to the panel's
 * sendGiftManager. GiftTabAdapter binds the items list and asks the panel to reload gifts once its
 * last item is removed.
 */
package com.lorvavan.audio.room.max.presenter.gift;

import android.annotation.SuppressLint;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.max.presenter.gift.countdown.CountDownManager;
import com.lorvavan.audio.room.max.presenter.gift.presenter.panel.GiftPanelAdapter;
import com.lorvavan.audio.room.max.presenter.gift.viewholder.BagGiftViewHolder;
import com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftViewHolder;
import com.lorvavan.audio.room.max.presenter.gift.viewholder.CoinGiftViewHolder;
import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import gift.ChatGiftObservable.GiftBase;
import gift.ChatGiftObservable.GiftEvent;
import gift2.GiftViewType;
import app.model6.ItemGroup;
import app.model6.ItemInfo;
import app.sync.ActionTask;

public class GiftTabFragment extends BaseFra implements Observer {

    public CountDownManager countDownManager;

    public static int instanceCount = 0;
    /**
     * Each new instance takes the next value of the static counter, so getCountDownKey yields a
     * different key per fragment instance.
     */
    public int instanceId = ++instanceCount;

    /**
     * 当前页礼物列表
     */
    public final List<ItemInfo> giftEntries = new ArrayList<>();
    /**
     * Rows the adapter binds. This list is separate from giftEntries: categoryObserver refills
     * giftEntries but does not touch items.
     */
    public final List<GiftItem> items = new ArrayList<>();
    public GiftTabAdapter adapter;

    /**
     * 每页礼物数量
     */
    public int giftPageSize = 8;
    /**
     * 每页礼物行数
     */
    public int giftPageRows = 2;

    public GiftPanelHost panelHost;
    public ItemGroup selectedCategory = null;
    public GiftPanelAdapter panelAdapter;
    public BaseGiftViewHolder.PanelCallback clickListener;

    public int pendingIndex = 0;
    public int selectedTabIndex = -1;


    public LMTextView emptyView;

    public RecyclerView giftList;

    @Override
    public View onCreateView(LayoutInflater themeInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.df, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownManager != null) {
            // Drops this instance's listener, which is stored under its per-instance key, so
            // countDownManager no longer holds it once the fragment is destroyed.
            String key = getCountDownKey();
            if (countDownManager.listeners.containsKey(key)) {
                countDownManager.listeners.remove(key);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (panelAdapter != null) {
            // Undoes the observer link to the panel's tab adapter so later tab changes no longer
            // reach a detached fragment.
            panelAdapter.unregisterAdapterDataObserver(categoryObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        postRefresh();
    }

    /**
     * True between onResume and onPause. Each change to it is followed by a queued refresh through
     * postRefresh.
     */
    public boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        postRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        giftList = (RecyclerView) rootView.findViewById(R.id.ady);
        emptyView = (LMTextView) rootView.findViewById(R.id.ade);

        // The grid always uses four columns. giftPageSize and giftPageRows do not change the span
        // count.
        GridLayoutManager layout = new GridLayoutManager(getContext(), 4);
        giftList.setLayoutManager(layout);

        adapter = new GiftTabAdapter(getContext());
        // Stable ids come from getItemId, which hashes the gift title, so RecyclerView can match
        // cells across full refreshes.
        adapter.setHasStableIds(true);
        giftList.setAdapter(adapter);

        updateViews();
    }

    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Delayed messages can arrive after the activity has gone, so they are dropped then.
            if (!isActivityAlive()) {
                return;
            }

            if (msg.what == 100001) {
                if (msg.obj instanceof GiftClickPayload) {
                    GiftClickPayload payload = (GiftClickPayload) msg.obj;
                    GiftPanelHost panelHost = payload.panelHost;
                    if (panelHost != null) {
                        GiftBase gift = payload.gift;
                        int pos = payload.position;
                        // The cast assumes the host is a GiftPanelHostImpl. Any other
                        // GiftPanelHost implementation would throw a ClassCastException here.
                        GiftPanelFragment panelFragment = ((GiftPanelHostImpl) panelHost).panelFragment;
                        // The click is passed on only after the panel has left its first-show
                        // state. While firstShow is true, the scheduled click is discarded.
                        if (!panelFragment.firstShow) {
                            panelFragment.sendGiftManager.clickGift(gift, pos, false);
                        }
                    }
                }
            }
        }
    };

    public final void scheduleGiftClick(GiftPanelHost panelHost, GiftBase gift, int position) {
        // Removing the pending message first debounces clicks. For example, taps at 0 ms and 100
        // ms leave only the second, which is delivered at about 350 ms.
        messageHandler.removeMessages(100001);
        Message payloadMessage = Message.obtain(
                messageHandler,
                100001,
                new GiftClickPayload(panelHost, gift, position)
        );
        messageHandler.sendMessageDelayed(payloadMessage, 250L);
    }

    @Override
    public void update(Observable o, @Nullable Object arg) {
        if (arg instanceof GiftEvent) {
            // when giftEntries is empty, do not handle msg
            if (adapter == null || giftEntries.isEmpty()) {
                return;
            }

            GiftEvent event = (GiftEvent) arg;
            GiftBase gift = event.gift;
            // Only ItemInfo gifts can match rows here, because rows are compared by ItemInfo
            // title.
            if (!(gift instanceof ItemInfo)) {
                return;
            }

            // Events whose index differs from the shown category's startIndex belong to another
            // tab. When no category is selected yet, every event passes this check.
            if (selectedCategory != null && event.index != selectedCategory.startIndex) {
                return;
            }

            // Types 3 and 4 change nothing. Type 5 rebinds the single matching cell, and any other
            // type redraws the whole list.
            switch (event.type) {
                case 3:
                case 4:
                    break;
                case 5:
                    ItemInfo itemInfo = (ItemInfo) gift;
                    // The payload tag is rebuilt by XORing each byte with a two-byte key that
                    // repeats, since j wraps back to 0 after index 1.
                    byte[] bs = {-17, 14, -17, 26, -6, 15, -4, 53, -5, 26, -22, 11, -6, 15, -47,
                            12, -31, 24, -47, 8, -17, 13, -47, 13, -25, 12, -6, 53, -19, 5,
                            -5, 4, -6};
                    byte[] key = {-114, 106};
                    for (int i = 0, j = 0; i < bs.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        bs[i] ^= key[j];
                    }
                    String tag = new String(bs, StandardCharsets.UTF_8);

                    // Only the first row whose title equals the event's title is notified; break
                    // stops the search. TextUtils.equals also treats two null titles as equal. A
                    // non-empty tag goes to the partial-bind path in onBindViewHolder, while an
                    // empty tag forces a full rebind of that cell.
                    for (int i = 0, count = items.size(); i < count; i++) {
                        GiftItem item = items.get(i);
                        // This cast assumes every row's data is an ItemInfo.
                        ItemInfo itemInfo2 = (ItemInfo) item.data;
                        if (TextUtils.equals(itemInfo2.title, itemInfo.title)) {
                            if (!TextUtils.isEmpty(tag)) {
                                adapter.notifyItemChanged(i, tag);
                            } else {
                                adapter.notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                    break;
                default:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    public RecyclerView.AdapterDataObserver categoryObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (panelAdapter != null && isActivityAlive() && isAdded()) {
                int tabIndex = selectedTabIndex;
                List<ItemGroup> groupList = panelAdapter.tabList;
                // selectedTabIndex starts at -1, so nothing happens here until a valid tab index
                // has been set.
                if (groupList == null || groupList.size() <= tabIndex || tabIndex < 0) {
                    return;
                }

                ItemGroup group = groupList.get(tabIndex);
                boolean loaded = group.loaded;

                // The previous selectedCategory receives the new group's loaded flag and callback
                // just before it is replaced by that group.
                if (selectedCategory != null) {
                    selectedCategory.loaded = loaded;
                }

                GiftBase callback = group.callback;

                if (selectedCategory != null) {
                    selectedCategory.callback = callback;
                }

                List<ItemInfo> groupItems = group.items;
                // Clearing before addAll makes giftEntries a copy of the group's current items
                // rather than a growing union.
                giftEntries.clear();
                giftEntries.addAll(groupItems);
                selectedCategory = group;

                // Landscape uses 7 gifts in 1 row per page, and portrait uses 8 gifts in 2 rows.
                // The inner checks write only when a value differs.
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    if (7 != giftPageSize || 1 != giftPageRows) {
                        giftPageSize = 7;
                        giftPageRows = 1;
                    }
                } else {
                    if (8 != giftPageSize || 2 != giftPageRows) {
                        giftPageSize = 8;
                        giftPageRows = 2;
                    }
                }
                updateViews();
            }
        }
    };

    /**
     * Empty marker type. The code shown casts it to GiftPanelHostImpl to reach the panel fragment.
     */
    public interface GiftPanelHost {

    }

    /**
     * 更新view
     */
    public final void updateViews() {
        CommonsSDK.runOnHandler(handler, new androidx.core.widget.c_2(this, 20));
        if (emptyView != null && selectedCategory != null) {
            // The empty view shows only when the category reports itself invalid and no rows are
            // bound. If emptyView or selectedCategory is null, visibility is left unchanged.
            boolean showEmpty =
                    selectedCategory.isInvalid() &&
                            items.isEmpty();
            emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        }
        postRefresh();
    }

    /**
     * 获取页面倒计时key
     */
    @SuppressLint("DefaultLocale")
    public final String getCountDownKey() {
        // Builds a format string by XOR with a repeating two-byte key, then fills it with
        // instanceId. onDestroy calls this method again to find and remove the same entry.
        byte[] bs = {114, -79};
        byte[] key = {87, -43};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        return String.format(new String(bs, StandardCharsets.UTF_8), instanceId);
    }

    public final void postRefresh() {
        // Posts the refresh instead of running it inline, so it runs later on handler. Each call
        // posts another task; repeated calls are not merged.
        handler.post(new ActionTask(this, 6));
    }

    /**
     * Immutable carrier placed in Message.obj, so the delayed handler gets the host, gift and
     * position as they were when the click was scheduled.
     */
    public static class GiftClickPayload {

        public final GiftPanelHost panelHost;
        public final GiftBase gift;
        public final int position;

        public GiftClickPayload(GiftPanelHost panelHost, GiftBase gift, int position) {
            this.panelHost = panelHost;
            this.gift = gift;
            this.position = position;
        }
    }

    public static class GiftItem {
        public GiftViewType viewType;
        public Object data;
        /**
         * Set in milliseconds when the item is constructed.
         */
        public long createdAt = System.currentTimeMillis();
        public boolean selected;
    }

    public class GiftTabAdapter extends RecyclerView.Adapter implements BaseGiftViewHolder.AdapterCallback {

        public final LayoutInflater inflater;

        static {
            byte[] bs = {109, -28, 109, -16, 120, -27, 126, -33, 121, -16, 104, -31, 120, -27, 83, -26, 99, -14, 83,
                    -29, 99, -11, 98, -12, 83, -12, 101, -19, 105};
            byte[] key = {12, -128};
            for (int i = 0, j = 0; i < bs.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bs[i] ^= key[j];
            }
            new String(bs, StandardCharsets.UTF_8);

            byte[] bs2 = {-104, 105, -104, 125, -115, 104, -117, 82, -116, 125, -99, 108, -115, 104, -90, 107, -106,
                    127, -90, 111, -104, 106, -90, 106, -112, 107, -115, 82, -102, 98, -116, 99, -115};
            byte[] key2 = {-7, 13};
            for (int i = 0, j = 0; i < bs2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                bs2[i] ^= key2[j];
            }
            new String(bs2, StandardCharsets.UTF_8);
        }

        public GiftTabAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is the enum ordinal returned by getItemViewType, mapped back with values().
            // The enum also supplies the layout to inflate.
            GiftViewType type = GiftViewType.values()[viewType];
            View view = inflater.inflate(type.layoutRes, parent, false);
            // BAG items get BagGiftViewHolder. Every other type gets CoinGiftViewHolder, and both
            // share the fragment's handler.
            if (type == GiftViewType.BAG) {
                return new BagGiftViewHolder(view, handler); //背包礼物 viewHold
            } else {
                return new CoinGiftViewHolder(view, handler);
            }
        }

        @Override
        public int getItemViewType(int position) {
            GiftItem item = items.get(position);
            return item.viewType.ordinal();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast relies on onCreateViewHolder returning only BaseGiftViewHolder subtypes.
            onBindViewHolder((BaseGiftViewHolder) holder, position);
        }

        /**
         * With no payloads this does a full bind. String payloads matching one tag call
         * refresh and those matching the other call onCountChanged. Other payloads are
         * ignored.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            BaseGiftViewHolder wrapper = (BaseGiftViewHolder) holder;
            if (payloads.isEmpty()) {
                onBindViewHolder(wrapper, position);
            } else {
                GiftItem item = items.get(position);
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        String text = (String) payload;
                        // The payload is compared with two tags built by the same XOR scheme. Both
                        // tags are rebuilt for each payload, and continue skips the second
                        // comparison once the first matches.
                        byte[] bs = {-110, -84, -110, -72, -121, -83, -127, -105, -122, -72, -105, -87, -121, -83, -84,
                                -82, -100, -70, -84, -85, -100, -67, -99, -68, -84, -68, -102, -91, -106};
                        byte[] key = {-13, -56};
                        for (int i = 0, j = 0; i < bs.length; i++, j++) {
                            if (j >= key.length) {
                                j = 0;
                            }
                            bs[i] ^= key[j];
                        }
                        if (TextUtils.equals(text, new String(bs, StandardCharsets.UTF_8))) {
                            wrapper.refresh(item);
                            continue;
                        }
                        byte[] bs2 = {16, 121, 16, 109, 5, 120, 3, 66, 4, 109, 21, 124, 5, 120, 46, 123, 30, 111, 46,
                                127, 16, 122, 46, 122, 24, 123, 5, 66, 18, 114, 4, 115, 5};
                        byte[] key2 = {113, 29};
                        for (int i = 0, j = 0; i < bs2.length; i++, j++) {
                            if (j >= key2.length) {
                                j = 0;
                            }
                            bs2[i] ^= key2[j];
                        }
                        if (TextUtils.equals(text, new String(bs2, StandardCharsets.UTF_8))) {
                            wrapper.onCountChanged(item);
                        }
                    }
                }
            }
        }

        public void onBindViewHolder(BaseGiftViewHolder holder, int position) {
            GiftItem item = items.get(position);
            // A full bind needs selectedCategory to be set, since its startIndex is read without a
            // null check. The holder also receives selectedTabIndex and this adapter, so it can
            // call back into removeItem.
            holder.selectedPosition = selectedCategory.startIndex;
            holder.count = selectedTabIndex;
            holder.panelCallback = clickListener;
            holder.adapterCallback = this;
            holder.bind(item, position);
        }

        @Override
        public long getItemId(int position) {
            ItemInfo info = (ItemInfo) items.get(position).data;
            // The id is the title's hash. A null title throws, and different titles with equal
            // hashes share an id.
            return info.title.hashCode();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void removeItem(GiftItem item) {
            boolean missing = true;
            // Matching is by reference, not equality. Only the first identical item is removed and
            // its position notified; if none matches, nothing changes.
            for (int i = 0, count = items.size(); i < count; i++) {
                GiftItem tmp = items.get(i);
                if (tmp == item) {
                    missing = false;
                    items.remove(tmp);
                    notifyItemRemoved(i);
                    break;
                }
            }
            // A reload runs only when this call actually removed the last item. For example,
            // removing the only row leaves size 0, so the panel's view model fetches gifts for its
            // roomId and sessionId with false. This again assumes panelHost is a
            // GiftPanelHostImpl.
            if (!missing && items.size() == 0) {
                if (panelHost != null) {
                    GiftPanelFragment panelFragment = ((GiftPanelHostImpl) panelHost).panelFragment;
                    GiftPanelViewModel viewModel = panelFragment.viewModel;
                    if (viewModel != null) {
                        viewModel.fetchGifts(panelFragment.roomId,
                                panelFragment.sessionId, false);
                    }
                }
            }
        }
    }
}
