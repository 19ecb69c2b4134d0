/*
 * Passes Observer results to one of seven screens, chosen by the type fixed at construction. Type
 * 0 merges a page of relation results into RecentFragment, and 1 fills RoomFollowListDialog's user
 * list. Type 2 builds GiftPanelFragment's gift tabs and picks the selected tab, 3 reports a share
 * result on BaseRoomPage, 4 ends a refresh in RoomWhisperChatActivity, and 5 loads recharge
 * products and starts a SKU query. Any other type passes a token to the recharge2
 * RechargeFragment's callback. target and obj are cast to the types for that case, so both must
 * match type.
 */
package app.recent.ui;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth4.TokenRequest;
import app.billing2.BillingHandler;
import app.billing2.BillingManager;
import app.bridge.CallbackAdapter;
import gift.ChatGiftObservable;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import purchase.FlowCallback;
import app.room.giftguide.GiftGuideHelper;
import app.live.config.ThreadHandlers;
import app.model6.ItemInfo;
import app.model6.ItemGroup;
import app.model7.RelationSummary;
import app.model7.RelationUtils;
import app.model7.RoomState;
import app.network.NetworkEvent;
import tasks2.SendNoticeTask;
import recharge.RechargeFragment;
import app.room.guide.GuideQueue;
import app.room.guide.RoomGuidePresenter;
import app.room.presenter.BaseRoomPage;
import app.session4.SessionManager;
import app.ui3.ParcelableRecord;
import app.util4.AppUtils;
import app.whisper.model2.IndexedRef;

import com.lorvavan.audio.bean.RoomCardFollowUserInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.followed.recent.RecentFragment;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListAdapter;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListDialog;
import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.audio.room.max.presenter.gift.presenter.panel.GiftPanelAdapter;
import com.lorvavan.audio.room.max.presenter.guide.GuideType;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftSendGuideState;
import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;
import com.lorvavan.audio.share.page.ShareAction;
import com.lorvavan.audio.share.page.ShareScene;
import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;
import com.lorvavan.view.empty.EmptyViewType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ResultObserver implements Observer {
    /**
     * Cast in onChanged to the screen that type selects; a wrong pairing throws
     * ClassCastException.
     */
    public final Object target;
    public final int type;

    /**
     * type is compared against 0 to 5 in onChanged; any other value selects the token branch.
     */
    public ResultObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        int switchVar = this.type;
        // Shared across cases: case 0 uses isRefreshAction as its first-page flag, and case 2
        // reuses it as the show-tabs flag. Case 2 also reads i, still 0, as the visible value,
        // while cases 1 and 5 use i as a loop counter.
        boolean isRefreshAction = true;
        int i = 0;
        // Set only in case 2, from the giftMap entry for roomId; it stays null when there is no
        // entry.
        ChatGiftObservable.GiftBase giftBaseInfo = null;
        switch (switchVar) {
            case 0: {
                RecentFragment recentFragmentObj = (RecentFragment) this.target;
                NetworkEvent networkEvent = (NetworkEvent) obj;
                int pageIndex = RecentFragment.activeCount;
                // getClass throws NullPointerException if target is null, before the event is
                // read.
                recentFragmentObj.getClass();
                // Event type 1 marks success. Only a successful event whose payload is a
                // RelationSummary is merged; any other event goes to onDataLoaded with null items.
                boolean isSuccess = networkEvent.type == 1;
                Object payload = networkEvent.payload;
                boolean isSummary = payload instanceof RelationSummary;
                if (isSuccess && isSummary) {
                    RelationSummary relationSummary = (RelationSummary) payload;
                    if (relationSummary != null) {
                        // moreFans equal to 1 records that more pages exist.
                        recentFragmentObj.pending = relationSummary.moreFans == 1;
                        List<RoomState> roomStateList = relationSummary.fans;
                        // Page 1 counts as a refresh. The list is cleared before merging, so page
                        // 1 replaces the items and later pages add to them.
                        if (recentFragmentObj.viewModel.page != 1) {
                            isRefreshAction = false;
                        }
                        recentFragmentObj.pendingRefresh = isRefreshAction;
                        if (isRefreshAction && recentFragmentObj.items.size() > 0) {
                            recentFragmentObj.items.clear();
                        }
                        // The merged items list itself, not a copy, is passed to onDataLoaded
                        // together with the refresh flag.
                        RelationUtils.mergeUnique(recentFragmentObj.items, roomStateList);
                        recentFragmentObj.onDataLoaded(recentFragmentObj.pendingRefresh, recentFragmentObj.items);
                        return;
                    }
                    return;
                }
                // The flag is true only on page 1. For example, a failed page 3 gives
                // onDataLoaded(false, null), and a failed page 1 gives onDataLoaded(true, null).
                recentFragmentObj.onDataLoaded(recentFragmentObj.viewModel.page != 1 ? false : true, null);
                return;
            }
            case 1: {
                RoomFollowListDialog roomFollowListDialogObj = (RoomFollowListDialog) this.target;
                NetworkEvent followEvent = (NetworkEvent) obj;
                String keyStr = RoomFollowListDialog.roomIdArgKey;
                roomFollowListDialogObj.getClass();
                boolean isFollowSuccess = followEvent.type == 1;
                Object followPayload = followEvent.payload;
                boolean isFollowInfo = followPayload instanceof RoomCardFollowUserInfo;
                if (isFollowSuccess && isFollowInfo) {
                    RoomCardFollowUserInfo roomCardFollowUserInfo = (RoomCardFollowUserInfo) followPayload;
                    List<SimpleUserInfo> userInfoList = roomCardFollowUserInfo.getUserInfoList();
                    // Page 1 replaces userList; any other page adds to it.
                    if (roomFollowListDialogObj.viewModel.pageIndex == 1) {
                        roomFollowListDialogObj.userList.clear();
                    }
                    roomFollowListDialogObj.userList.addAll(userInfoList);
                    String hasMore = roomCardFollowUserInfo.getHasMore();
                    // XOR-decode the marker with a repeating key
                    byte[] marker = {-60};
                    byte[] key = {-11, 110};
                    int markerIndex = 0;
                    int keyIndex = 0;
                    while (markerIndex < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        marker[markerIndex] ^= key[keyIndex];
                        markerIndex++;
                        keyIndex++;
                    }
                    Charset cs = StandardCharsets.UTF_8;
                    // isRequesting becomes true when hasMore contains the one-character marker
                    // decoded above. It then decides the footer status shown below.
                    roomFollowListDialogObj.isRequesting = hasMore.contains(new String(marker, cs));
                    RoomFollowListAdapter adapter = roomFollowListDialogObj.adapter;
                    List<SimpleUserInfo> items = roomFollowListDialogObj.userList;
                    // The adapter's items are rebuilt from the whole userList on every page, one
                    // USER item per user.
                    adapter.items.clear();
                    int size = items.size();
                    while (i < size) {
                        SimpleUserInfo simpleUserInfo = items.get(i);
                        RoomFollowListAdapter.Type userType = RoomFollowListAdapter.Type.USER;
                        List<RoomFollowListAdapter.Item> list = adapter.items;
                        list.add(new RoomFollowListAdapter.Item(simpleUserInfo, userType));
                        i++;
                    }
                    // With at least one user, a LAST footer is added: NORMAL while isRequesting is
                    // true and END otherwise. An empty list gets no footer.
                    if (size > 0) {
                        EmptyHolder.Status status = roomFollowListDialogObj.isRequesting ? EmptyHolder.Status.NORMAL : EmptyHolder.Status.END;
                        RoomFollowListAdapter.Type lastType = RoomFollowListAdapter.Type.LAST;
                        adapter.items.add(new RoomFollowListAdapter.Item(status, lastType));
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                EmptyViewType emptyViewType = EmptyViewType.EMPTY_NETWORK_NO_NET;
                // A failure on the first page hides the list (8 is View.GONE) and shows the
                // no-network icon and a text in loadingView (0 is View.VISIBLE). A failure on a
                // later page changes nothing.
                if (roomFollowListDialogObj.viewModel.pageIndex == 1) {
                    roomFollowListDialogObj.userRecyclerView.setVisibility(8);
                    roomFollowListDialogObj.loadingView.setImageResource(emptyViewType.getIcon());
                    roomFollowListDialogObj.loadingView.setText(R.string.akn);
                    roomFollowListDialogObj.loadingView.setVisibility(0);
                    return;
                }
                return;
            }
            case 2: {
                GiftPanelFragment giftPanelFragment = (GiftPanelFragment) this.target;
                List<ItemGroup> dataList = (List) obj;
                // tabs is replaced before any check, so a null result also clears it, and the
                // method then returns at the null check below.
                giftPanelFragment.tabs = dataList;
                if (dataList == null || dataList.size() <= 0) {
                    // A null or empty result posts a SendNoticeTask on the CPU handler. An empty
                    // list still hides emptyView below, then stops at the size check.
                    ThreadHandlers.getCpuHandler().post(new SendNoticeTask(dataList));
                }
                if (giftPanelFragment.tabs != null) {
                    if (giftPanelFragment.emptyView != null) {
                        giftPanelFragment.emptyView.setVisibility(8);
                    }
                    // The gift-send guide step runs only while the saved second-guide state for
                    // the current session is not FINISH_STATE.
                    if (PrefsStore.getInstance(AppGlobals.getContext()).getGiftGuideSecondState(SessionManager.instance.getSessionId()) != GiftSendGuideState.FINISH_STATE.getState()) {
                        List<ItemGroup> groups = giftPanelFragment.tabs;
                        boolean hasGiftGuideItem = false;
                        if (groups != null && !groups.isEmpty()) {
                            // Finds the first item with height 32 in any group whose isInvalid()
                            // is false, moves it to index 0 of the first group and stops the
                            // search. For example, an item at index 3 of group 0 ends up at index
                            // 0 of that same group. pendingDismiss records whether such an item
                            // was found.
                            search:
                            for (ItemGroup itemGroup : groups) {
                                if (itemGroup != null) {
                                    List<ItemInfo> itemList = itemGroup.items;
                                    if (itemList != null) {
                                        if (itemGroup.isInvalid()) {
                                            continue;
                                        }
                                        for (int index = 0; index < itemGroup.items.size(); index++) {
                                            ItemInfo giftItem = itemGroup.items.get(index);
                                            if (giftItem.height == 32) {
                                                itemGroup.items.remove(giftItem);
                                                groups.get(0).items.add(0, giftItem);
                                                hasGiftGuideItem = true;
                                                break search;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        giftPanelFragment.pendingDismiss = hasGiftGuideItem;
                    }
                    List<ItemGroup> validTabs = giftPanelFragment.tabs;
                    if (validTabs != null && validTabs.size() > 0) {
                        // observableProxy is reset before the tab list is rebuilt from scratch.
                        giftPanelFragment.observableProxy.reset();
                        ArrayList<ItemGroup> tabList = new ArrayList<>();
                        // A non-null group is cloned into tabList when isInvalid() is true or when
                        // it has at least one item; a valid group with no items is left out. Each
                        // clone starts with loaded false and no callback, so only the tab chosen
                        // below gets them.
                        for (int groupIndex = 0; groupIndex < giftPanelFragment.tabs.size(); groupIndex++) {
                            ItemGroup group = giftPanelFragment.tabs.get(groupIndex);
                            if (group != null) {
                                if (group.isInvalid()) {
                                    ItemGroup groupClone = group.clone();
                                    groupClone.loaded = false;
                                    groupClone.callback = null;
                                    tabList.add(groupClone);
                                } else {
                                    List<ItemInfo> infoList = group.items;
                                    if (infoList != null && !infoList.isEmpty()) {
                                        ItemGroup groupClone = group.clone();
                                        groupClone.loaded = false;
                                        groupClone.callback = null;
                                        tabList.add(groupClone);
                                    }
                                }
                            }
                        }
                        // Runs only when firstShow is false and a height-32 item was moved
                        // forward. If the guide should not show, every height-32 item is removed
                        // from the cloned tabs whose isInvalid() is false. Otherwise
                        // GUIDE_GIFT_SEND is queued on the room's guide presenter and dispatched.
                        if (!giftPanelFragment.firstShow) {
                            boolean shouldShowGuide = GiftGuideHelper.shouldShowGiftGuide(giftPanelFragment.owner);
                            if (giftPanelFragment.pendingDismiss) {
                                if (!shouldShowGuide) {
                                    if (!tabList.isEmpty()) {
                                        for (ItemGroup tabGroup : tabList) {
                                            if (!(tabGroup == null || tabGroup.items == null) && !tabGroup.isInvalid()) {
                                                Iterator<ItemInfo> iterator = tabGroup.items.iterator();
                                                while (iterator.hasNext()) {
                                                    if (iterator.next().height == 32) {
                                                        iterator.remove();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    RoomGuidePresenter roomGuidePresenter = (RoomGuidePresenter) giftPanelFragment.owner.getModule(ModuleType.GuideManager);
                                    if (roomGuidePresenter != null) {
                                        GuideType guideType = GuideType.GUIDE_GIFT_SEND;
                                        GuideQueue guideQueue = roomGuidePresenter.guideQueue;
                                        if (guideQueue != null) {
                                            guideQueue.resume();
                                            GuideQueue currentQueue = roomGuidePresenter.guideQueue;
                                            if (guideType instanceof GuideType) {
                                                currentQueue.pending.offer(guideType);
                                                currentQueue.dispatchNext();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        tabList.size();
                        Map<String, IndexedRef> map = giftPanelFragment.giftMap;
                        // giftBaseInfo is the target of the IndexedRef stored for roomId, or null
                        // when giftMap has no such ref.
                        if (map != null && map.containsKey(giftPanelFragment.roomId)) {
                            IndexedRef handlerRef = giftPanelFragment.giftMap.get(giftPanelFragment.roomId);
                            if (handlerRef != null) {
                                giftBaseInfo = handlerRef.target;
                            }
                        }
                        Map<String, IndexedRef> refMap = giftPanelFragment.giftMap;
                        int tabIndex = -1;
                        int selectedTabIndex;
                        // selectedTabIndex is that ref's position. A missing entry, a null ref or
                        // a negative position all give -1.
                        if (refMap != null && refMap.containsKey(giftPanelFragment.roomId)) {
                            IndexedRef selectedRef = giftPanelFragment.giftMap.get(giftPanelFragment.roomId);
                            if (selectedRef == null) {
                                selectedTabIndex = -1;
                            } else {
                                selectedTabIndex = selectedRef.position;
                            }
                            if (selectedTabIndex < 0) {
                                selectedTabIndex = -1;
                            }
                        } else {
                            selectedTabIndex = -1;
                        }
                        // tabIndex becomes the position of the first non-null entry of tabList, or
                        // stays -1 if there is none.
                        int position = 0;
                        while (true) {
                            if (position >= tabList.size()) {
                                break;
                            }
                            if (tabList.get(position) != null) {
                                tabIndex = position;
                                break;
                            }
                            position++;
                        }
                        tabList.size();
                        // Picks the selected and preloaded tab, in this order. A moved guide item
                        // selects tab 0, using tab 0's first item as the callback. Next, a stored
                        // position selects that tab with giftBaseInfo. Next, tab 0 is used when
                        // tabIndex is 0 or -1. Last comes the first non-null tab. For example, a
                        // stored position 2 with five tabs marks tab 2 as loaded and sets tabIndex
                        // to 2.
                        if (giftPanelFragment.pendingDismiss) {
                            int firstIndex = 0;
                            if (tabList.size() > 0 && tabList.get(firstIndex).items.size() > 0) {
                                tabList.get(firstIndex).callback = tabList.get(firstIndex).items.get(firstIndex);
                                tabList.get(firstIndex).loaded = true;
                            }
                            tabIndex = firstIndex;
                        } else if (selectedTabIndex >= 0) {
                            // A stored position past the end of tabList still becomes tabIndex
                            // without marking any tab.
                            if (tabList.size() > selectedTabIndex) {
                                tabList.get(selectedTabIndex).callback = giftBaseInfo;
                                tabList.get(selectedTabIndex).loaded = true;
                            }
                            tabIndex = selectedTabIndex;
                        } else if (tabIndex <= 0) {
                            int firstIndex = 0;
                            if (tabList.size() > 0) {
                                tabList.get(firstIndex).callback = giftBaseInfo;
                                tabList.get(firstIndex).loaded = true;
                            }
                            tabIndex = firstIndex;
                        } else if (tabList.size() > tabIndex) {
                            tabList.get(tabIndex).callback = giftBaseInfo;
                            tabList.get(tabIndex).loaded = true;
                        }
                        GiftPanelAdapter sendModel = giftPanelFragment.pagerAdapter;
                        sendModel.tabList = tabList;
                        sendModel.notifyDataSetChanged();
                        // Only a positive stored position scrolls here; the scroll to tabIndex
                        // below runs in every case.
                        if (selectedTabIndex > 0) {
                            giftPanelFragment.scrollTabTo(selectedTabIndex);
                        }
                        int tabCount = tabList.size();
                        if (tabCount > 1) {
                            // Keeps every other tab alive off screen; for example, 4 tabs give a
                            // limit of 3.
                            giftPanelFragment.viewPager.setOffscreenPageLimit(tabCount - 1);
                        }
                        if (tabList.size() <= 1) {
                            isRefreshAction = false;
                        }
                        // The tab strip is hidden (8) when there is at most one tab, and otherwise
                        // shown with i's value 0 (View.VISIBLE).
                        giftPanelFragment.tabLayout.setVisibility(!isRefreshAction ? 8 : i);
                        giftPanelFragment.tabLayout.setTabs(tabList, tabIndex);
                        giftPanelFragment.scrollTabTo(tabIndex);
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                BaseRoomPage baseRoomPageObj = (BaseRoomPage) this.target;
                Pair pair = (Pair) obj;
                baseRoomPageObj.getClass();
                // pair.first is the success flag. On success, a toast is shown and the share is
                // reported with the size of the list in pair.second, or 0 if it is null.
                if (((Boolean) pair.first).booleanValue()) {
                    baseRoomPageObj.showToast(R.string.bcv);
                    Object second = pair.second;
                    int shareCount = second != null ? ((List) second).size() : 0;
                    ShareScene scene = ShareScene.Room;
                    ShareAction action = ShareAction.ChatSend;
                    // The label passed to reportShareAction is decoded by XOR with a two-byte key
                    // that repeats.
                    byte[] label = {};
                    byte[] key = {8, -23};
                    int labelIndex = 0;
                    int keyIndex = 0;
                    while (labelIndex < label.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        label[labelIndex] ^= key[keyIndex];
                        labelIndex++;
                        keyIndex++;
                    }
                    AppUtils.reportShareAction(scene, action, new String(label, StandardCharsets.UTF_8), shareCount);
                    return;
                }
                baseRoomPageObj.showToast(R.string.akm);
                return;
            }
            case 4: {
                RoomWhisperChatActivity roomWhisperChatActivityObj = (RoomWhisperChatActivity) this.target;
                Boolean bool = (Boolean) obj;
                // Every emission, whatever its value, stops the refresh spinner, redraws the chat
                // list and scrolls to position 0.
                SwipeRefreshLayout swipeRefreshLayout = roomWhisperChatActivityObj.refreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                RecyclerView.Adapter chatAdapter = roomWhisperChatActivityObj.chatAdapter;
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
                roomWhisperChatActivityObj.recyclerView.scrollToPosition(0);
                return;
            }
            case 5: {
                RechargeFragment rechargeFragmentObj = (RechargeFragment) this.target;
                NetworkEvent productEvent = (NetworkEvent) obj;
                String argType = RechargeFragment.ARG_TYPE;
                rechargeFragmentObj.getClass();
                // Goes on only for a non-null event of type 1 whose payload is a List; any other
                // event is ignored.
                if (!(productEvent == null || productEvent.type != 1 || !(productEvent.payload instanceof List))) {
                    List<ParcelableRecord> data = (List<ParcelableRecord>) productEvent.payload;
                    // Products are appended, not replaced, so repeated emissions build up in the
                    // list.
                    rechargeFragmentObj.products.addAll(data);
                    if (rechargeFragmentObj.productAdapter != null) {
                        rechargeFragmentObj.productAdapter.replaceItems(rechargeFragmentObj.products, null, null);
                        // With two or more products, the one at index 1 starts selected;
                        // selectedIndex is set to 1 and that record is passed to removeItem.
                        if (rechargeFragmentObj.products.size() >= 2) {
                            rechargeFragmentObj.selectedIndex = 1;
                            ParcelableRecord parcelableRecord = rechargeFragmentObj.products.get(1);
                            parcelableRecord.selected = true;
                            rechargeFragmentObj.productAdapter.removeItem(parcelableRecord);
                        }
                    }
                    int itemCount = rechargeFragmentObj.products.size();
                    // Collects every product's title in list order; these titles form the SKU list
                    // for billing.
                    String[] productTitleArr = new String[itemCount];
                    while (i < itemCount) {
                        productTitleArr[i] = rechargeFragmentObj.products.get(i).title;
                        i++;
                    }
                    BillingHandler.Builder builder = new BillingHandler.Builder(rechargeFragmentObj.activity);
                    builder.skuList = Arrays.asList(productTitleArr);
                    builder.purchaseLauncher = rechargeFragmentObj.onVerify;
                    builder.purchaseVerifier = rechargeFragmentObj.onFetch;
                    // The built handler is stored on the fragment, then cast to BillingManager to
                    // query SKU details, with the results going to a CallbackAdapter for the
                    // fragment.
                    BillingHandler billingHandler = rechargeFragmentObj.billingClient = builder.build();
                    ((BillingManager) billingHandler).querySkuDetails(new CallbackAdapter(rechargeFragmentObj));
                    return;
                }
                return;
            }
            default: {
                app.recharge2.RechargeFragment tokenActivity = (app.recharge2.RechargeFragment) this.target;
                NetworkEvent tokenEvent = (NetworkEvent) obj;
                int requestCode = app.recharge2.RechargeFragment.DEFAULT_VALUE;
                // Acts only while the activity is alive and the event has type 1 with a TokenData
                // payload; the token then goes to errorMessage's onResult with true. A null
                // callback or any other event does nothing.
                if (tokenActivity.isActivityAlive() && tokenEvent.type == 1) {
                    Object tokenPayload = tokenEvent.payload;
                    if (tokenPayload instanceof TokenRequest.TokenData) {
                        TokenRequest.TokenData tokenData = (TokenRequest.TokenData) tokenPayload;
                        FlowCallback<String> flowCallback = tokenActivity.errorMessage;
                        if (flowCallback != null) {
                            flowCallback.onResult(true, tokenData.token);
                            return;
                        }
                    }
                }
                return;
            }
        }
    }
}
