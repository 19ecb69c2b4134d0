/*
 * Observer whose type, fixed at construction, selects both how target is cast and how the
 * delivered value is handled. Most branches take a NetworkEvent, treat type 1 as success and read
 * its payload; branch 2 takes a String and branch 4 takes a Pair of a flag and Metrics. Results
 * are written straight into the target's public fields and views. A mismatched type and target
 * pairing throws ClassCastException on the first delivery. Types 0 to 5 have their own branch, and
 * every other value uses the default branch.
 */
package app.dialog.actions;

import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;

import androidx.constraintlayout.core.state.a_2;
import androidx.lifecycle.Observer;

import user.relation.RelationListFragment;

import com.lorvavan.audio.followed.collection.CollectionFragment;
import com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift.GiftPanelSendGiftManager;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.util.NetworkUtil;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.match.persenter.MatchPresenter;
import com.lorvavan.match.persenter.MatchViewModel;
import com.lorvavan.user.relation.holder.CrushUBottomViewHolder;
import com.lorvavan.view.empty.EmptyViewType;

import app.network.NetworkEvent;

import app.crush.CrushProfile;

import app.model6.ItemGroup;

import app.model7.RelationSummary;
import app.model7.RoomState;

import app.session4.SessionManager;

import app.recharge2.RechargeFragment;

import app.auth4.StatusRequest;
import app.auth4.TokenRequest;

import app.remote.AudienceListRequest;

import api3.ConfigRequest;
import api3.CounterRequest;

import app.ad.Metrics;

import gift.ChatGiftObservable;

import data.observable.SingleInsertTask;


import card.CardItem;


import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ResultObserver implements Observer {

    public final Object target;
    public final int type;

    public ResultObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object t) {
        switch (type) {
            case 0: {
                RelationListFragment rlf = (RelationListFragment) target;
                NetworkEvent result = ((NetworkEvent) t);
                // The loading flag is cleared and the refresh spinner stopped on every outcome,
                // before the result is examined.
                rlf.loading = false;
                if (rlf.refreshLayout.isRefreshing()) {
                    rlf.refreshLayout.setRefreshing(false);
                }
                // A null result or any type other than 1 counts as failure and goes to the ERROR
                // branch below; a successful event whose payload is not a List changes nothing
                // further.
                if (result != null && result.type == 1) {
                    Object obj = result.payload;
                    if (obj instanceof List) {
                        List<CrushProfile> items = (List<CrushProfile>) obj;
                        if (items.size() > 0) {
                            if (rlf.backButton != null) {
                                rlf.backButton.setVisibility(View.GONE);
                            }
                            if (rlf.page == 1) {
                                if (rlf.pagedAdapter != null) {
                                    // The first page replaces all rows, with a CrushProfile built
                                    // from -1 appended as the final entry.
                                    items.add(new CrushProfile(-1));
                                    rlf.pagedAdapter.replaceItems(items, null, null);
                                }
                            } else {
                                if (rlf.pagedAdapter != null) {
                                    if (rlf.pagedAdapter.getSize() == 0) {
                                        rlf.pagedAdapter.runOnHandlerThread(new SingleInsertTask(rlf.pagedAdapter, null, new CrushProfile(-1)));
                                    }
                                    // Later pages go in just before that final entry. With 10
                                    // profiles plus the final entry, the size is 11, so new items
                                    // are inserted at index 10. On an empty adapter, the final
                                    // entry is queued first.
                                    rlf.pagedAdapter.insertItems(rlf.pagedAdapter.getSize() - 1, items, null);
                                }
                            }
                            // page advances only after a non-empty batch, so it counts batches
                            // that actually arrived; an empty or failed response leaves it
                            // unchanged.
                            rlf.page++;
                            rlf.updateFooterStatus(CrushUBottomViewHolder.Status.NORMAL);
                        } else if (rlf.page == 1) {
                            rlf.updateFooterStatus(CrushUBottomViewHolder.Status.NORMAL);
                            if (rlf.backButton != null) {
                                rlf.backButton.setVisibility(View.VISIBLE);
                                rlf.getContext();
                                if (!NetworkUtil.isNetworkConnected()) {
                                    rlf.backButton.setEmptyType(EmptyViewType.EMPTY_NETWORK_NO_NET);
                                } else {
                                    rlf.backButton.setEmptyType(EmptyViewType.DEFAULT_EMPTY);
                                }
                            }
                        } else {
                            // An empty later page means the end of the list; clearing hasMore
                            // stops ScrollStateListener from requesting more.
                            rlf.updateFooterStatus(CrushUBottomViewHolder.Status.END);
                            rlf.hasMore = false;
                        }
                    }
                } else {
                    // On failure the footer shows ERROR; the empty view appears only if no page
                    // has loaded yet.
                    rlf.updateFooterStatus(CrushUBottomViewHolder.Status.ERROR);
                    if (rlf.page == 1) {
                        if (rlf.backButton != null) {
                            rlf.backButton.setVisibility(View.VISIBLE);
                            rlf.getContext();
                            if (!NetworkUtil.isNetworkConnected()) {
                                rlf.backButton.setEmptyType(EmptyViewType.EMPTY_NETWORK_NO_NET);
                            } else {
                                rlf.backButton.setEmptyType(EmptyViewType.DEFAULT_EMPTY);
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                CollectionFragment cf = (CollectionFragment) target;
                NetworkEvent result = (NetworkEvent) t;
                // Success needs type 1 and a RelationSummary payload. Any other outcome only calls
                // the listener's onShow, and only when a listener is set and the fragment isn't
                // paused.
                if (result.type == 1 && result.payload instanceof RelationSummary) {
                    RelationSummary rs = (RelationSummary) result.payload;
                    if (rs != null) {
                        List<RoomState> fans = rs.fans;
                        if (cf.listener != null && !cf.paused) {
                            cf.listener.onShow();
                        }
                        if (fans.size() < 6 && cf.activity != null) {
                            cf.isActivityAlive();
                        }

                        // The fans list is stored in the last card's data when that data is an
                        // ArrayMap, and then the whole adapter is refreshed. With no cards, or
                        // with another data type, nothing is stored.
                        if (!cf.adapter.cards.isEmpty()) {
                            List<CardItem<?>> cards = cf.adapter.cards;
                            Object data = cards.get(cards.size() - 1).data;
                            if ((data instanceof ArrayMap)) {
                                byte[] bytes = {};
                                byte[] mask = {105, -94};
                                for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    bytes[i] ^= mask[j];
                                }
                                ((ArrayMap) data).put(new String(bytes, StandardCharsets.UTF_8), fans);
                                cf.adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } else if (cf.listener != null && !cf.paused) {
                    cf.listener.onShow();
                    return;
                } else {
                    return;
                }
            }
            case 2: {
                // Here the delivered value is the toast text, which is passed with the manager to
                // its static helper.
                GiftPanelSendGiftManager.postToast((GiftPanelSendGiftManager)target, (String)t);
                break;
            }
            case 3: {
                final ChatGiftPanelFragment cf = (ChatGiftPanelFragment) target;
                NetworkEvent result = (NetworkEvent) t;
                if (result.type == 1) {
                    // Only a success carrying an AudienceListRequest.Result2 is handled; other
                    // results leave the panel unchanged.
                    if (result.payload instanceof AudienceListRequest.Result2) {
                        cf.tabs = ((AudienceListRequest.Result2) result.payload).items;
                        if (cf.bottomView != null) {
                            cf.bottomView.setVisibility(View.GONE);
                        }
                        List<ItemGroup> items = cf.tabs;
                        if (items != null && items.size() > 0) {
                            int current = 0;
                            ArrayList<ItemGroup> giftCallbacks = new ArrayList<>();
                            for (int i = 0; i < cf.tabs.size(); i++) {
                                ItemGroup tab = cf.tabs.get(i);
                                if (tab != null) {
                                    // Each non-null tab is cloned with loaded cleared and callback
                                    // removed before it goes to the pager adapter, while cf.tabs
                                    // keeps the objects as received. Null tabs are left out.
                                    tab = tab.clone();
                                    tab.loaded = false;
                                    tab.callback = null;
                                    giftCallbacks.add(tab);
                                }
                            }
                            int curTab = cf.currentTab;
                            ChatGiftObservable.GiftBase bean = cf.tabHelper.currentItem;
                            int pos = cf.tabHelper.selectedIndex;
                            int tempTab = -1;
                            // The tab whose startIndex equals the helper's selected index becomes
                            // current, and the pager jumps to it; with no match, currentTab stays
                            // as it was.
                            for (int i = 0, size = cf.tabs.size(); i < size; i++) {
                                if (cf.tabs.get(i).startIndex == pos) {
                                    tempTab = i;
                                    break;
                                }
                            }
                            if (tempTab >= 0 && cf.viewPager != null && giftCallbacks.size() > tempTab) {
                                cf.viewPager.setCurrentItem(tempTab);
                                curTab = tempTab;
                            }

                            // The helper's current item is handed to the chosen tab, and that tab
                            // is marked loaded.
                            if (bean != null && giftCallbacks.size() > curTab) {
                                giftCallbacks.get(curTab).callback = bean;
                                giftCallbacks.get(curTab).loaded = true;
                            }

                            cf.pagerAdapter.tabs = giftCallbacks;
                            cf.pagerAdapter.notifyDataSetChanged();

                            int tabCount = giftCallbacks.size();
                            if (tabCount > 1) {
                                // Keeps every page alive off screen: 4 tabs give a limit of 3.
                                cf.viewPager.setOffscreenPageLimit(tabCount - 1);
                            }

                            // current is a View visibility: 0 (VISIBLE) normally, and 8 (GONE)
                            // when there is at most one tab, which hides the tab strip.
                            if (giftCallbacks.size() <= 1) {
                                current = 8;
                            }
                            cf.tabLayout.setVisibility(current);
                            cf.tabLayout.setTabs(giftCallbacks, curTab);
                        }
                    }
                }
                break;
            }
            case 4: {
                MatchPresenter cf = (MatchPresenter) target;
                Pair<Boolean, Metrics> pair = (Pair<Boolean, Metrics>) t;
                boolean single = (boolean) pair.first;
                Metrics metrics = pair.second;
                // Metrics feed shared session state: active sets roomType to 3 and inactive sets
                // it to 0, and the three tracker limits are copied as they arrive.
                SessionManager.instance.getSession().roomType = metrics.active ? 3 : 0;
                SessionManager.instance.getTracker().vipLimit = metrics.limit;
                SessionManager.instance.getTracker().priorityLimit = metrics.count;
                SessionManager.instance.getTracker().normalLimit = metrics.total;
                cf.waitingCount = metrics.level;
                // The header is shown only while metrics.active is false and hasStarted is false;
                // either condition being true hides it.
                if (!metrics.active && !cf.hasStarted.get()) {
                    cf.headerLayout.setVisibility(View.VISIBLE);
                } else {
                    cf.headerLayout.setVisibility(View.GONE);
                }
                // When the flag is true, a ConfigRequest is always sent, preceded by a
                // CounterRequest only if metrics.visible is false. Both callbacks receive the view
                // model, with ids 3 and 4.
                if (single) {
                    if (!metrics.visible) {
                        MatchViewModel mc = cf.viewModel;
                        HttpManager.getInstance().send(new CounterRequest(new a_2(mc, 3)));
                    }
                    MatchViewModel mc = cf.viewModel;
                    HttpManager.getInstance().send(new ConfigRequest(new app.bridge.ResultCallback(mc, 4)));
                }

                break;
            }
            case 5: {
                recharge.RechargeFragment cf = (recharge.RechargeFragment) target;
                NetworkEvent result = (NetworkEvent) t;
                // Only a live activity and a successful TokenData payload reach fetchResult; every
                // other case reports nothing, unlike the default branch.
                if (cf.isActivityAlive() && result.type == 1) {
                    Object obj = result.payload;
                    if (obj instanceof TokenRequest.TokenData) {
                        TokenRequest.TokenData data = (TokenRequest.TokenData) obj;
                        if (cf.fetchResult != null) {
                            cf.fetchResult.onResult(true, data.token);
                        }
                    }
                }

                break;
            }
            default: {
                RechargeFragment cf = (RechargeFragment) target;
                NetworkEvent result = ((NetworkEvent) t);
                // With a live activity, a successful FlagHolder passes its success value on and
                // any other result reports false. A dead activity gets no callback.
                if (cf.isActivityAlive()) {
                    if (result.type == 1) {
                        Object obj = result.payload;
                        if (obj instanceof StatusRequest.FlagHolder) {
                            StatusRequest.FlagHolder data = (StatusRequest.FlagHolder) obj;
                            if (cf.successFlag != null) {
                                cf.successFlag.onResult(true, data.success);
                            }
                            return;
                        }
                    }
                    if (cf.successFlag != null) {
                        cf.successFlag.onResult(false, Boolean.FALSE);
                    }
                }
                break;
            }
        }
    }
}
