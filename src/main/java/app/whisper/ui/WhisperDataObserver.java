/*
 * A LiveData observer whose kind selects the handler. Kind 0 stores a task info on the whisper
 * chat activity and hides its more panel for a kicked status code. Kind 1 fills a recharge page's
 * title, subtitle and skins from a network event. Any other kind adds a page of accounts to a list
 * fragment. The list branch buffers results during the first load and requests further pages until
 * 15 items are gathered or page 15 is passed, then flushes the buffer into the adapter.
 */
package app.whisper.ui;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;

import api3.ListRequest;

import app.ad.Account2;
import app.banner.BannerIndicatorView;
import app.banner.RecyclerBannerView;
import app.dispatch3.TaskInfo;
import app.home.ListFragment;
import app.log.FileLogger;
import app.network.NetworkEvent;
import recharge.RechargeFragment;
import app.session4.RoomBean;
import app.ui3.PageInfo;
import app.ui3.PageEntry;

import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class WhisperDataObserver implements Observer {

    /**
     * Selects the branch in onChanged. target must be the owner type that branch casts to.
     */
    public final int kind;
    public final Object target;

    public WhisperDataObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                RoomWhisperChatActivity owner = (RoomWhisperChatActivity) target;
                // value must be a non-null TaskInfo, because its statusCode is read straight away.
                owner.whisperInfo = (TaskInfo) value;

                int forbiddenCode = owner.whisperInfo.statusCode;
                boolean shouldGag = RoomBean.isKickedCode(forbiddenCode);
                owner.moreContainer.setVisibility(shouldGag ? View.GONE : View.VISIBLE);
                break;
            }
            case 1: {
                RechargeFragment owner = (RechargeFragment) target;
                NetworkEvent networkEvent = (NetworkEvent) value;
                // Only events of type 1 whose payload is a PageInfo are handled, and everything
                // else is ignored.
                if (networkEvent != null
                        && networkEvent.type == 1) {
                    Object payload = networkEvent.payload;
                    if (payload instanceof PageInfo) {
                        PageInfo pageInfo = (PageInfo) payload;
                        String title = pageInfo.title;
                        String subtitle = pageInfo.subtitle;
                        // count is used as the banner index to start on.
                        int currentIndex = pageInfo.count;

                        // An empty title or subtitle leaves the current text in place.
                        if (!TextUtils.isEmpty(title)) {
                            owner.titleView.setAppText(title);
                        }
                        if (!TextUtils.isEmpty(subtitle)) {
                            owner.subtitleView.setAppText(subtitle);
                        }
                        List<PageEntry> skins = pageInfo.items;
                        // Mode 0 shows the skins in a list adapter, and any other mode drives the
                        // looping banner instead.
                        if (owner.mode == 0) {
                            if (owner.skinAdapter != null) {
                                owner.skinAdapter.replaceItems(skins, null, null);
                            }
                        } else {
                            if (skins != null && skins.size() > 0) {
                                RecyclerBannerView bannerView = owner.emptyView;
                                // Playback stops while items are swapped and restarts once the
                                // banner is positioned.
                                bannerView.setPlaying(false);
                                bannerView.items = skins;
                                bannerView.adapter.notifyItemRangeChanged(0, skins.size());
                                if (bannerView.items.size() > 1) {
                                    // start in the middle of the looped range so it can scroll both ways
                                    bannerView.currentPosition = 1073741823;
                                    // wrapPosition is applied to the middle start. An index in the
                                    // range 0 to size-1 is added on top, so index 2 lands two
                                    // items after the wrapped start, and any other index keeps the
                                    // wrapped start.
                                    if (currentIndex >= 0 && currentIndex < bannerView.items.size()) {
                                        bannerView.currentPosition = bannerView.wrapPosition(bannerView.currentPosition) + currentIndex;
                                    }
                                    else {
                                        bannerView.currentPosition = bannerView.wrapPosition(bannerView.currentPosition);
                                    }
                                    bannerView.recyclerView.scrollToPosition(bannerView.currentPosition);
                                    // Indicator dots and current-position updates run only in loop
                                    // mode.
                                    if (bannerView.loop) {
                                        BannerIndicatorView indicatorView = bannerView.indicator;
                                        if (indicatorView != null) {
                                            indicatorView.updateDots();
                                        }
                                        bannerView.updateCurrentPosition();
                                    }
                                    bannerView.setPlaying(true);
                                } else {
                                    // A single skin sits at position 0 without autoplay, since
                                    // playback was stopped above.
                                    bannerView.currentPosition = 0;
                                    bannerView.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // The buy button is shown once any PageInfo has been applied, even one
                        // with no skins.
                        owner.buyButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            default: {
                ListFragment owner = (ListFragment) target;
                final Pair<Boolean, ListRequest.ListResult> pair = (Pair<Boolean,
                        ListRequest.ListResult>) value;
                // initialized takes the result's hasMore value and gates whether another page can
                // be chained.
                if (pair.second != null) {
                    owner.initialized = pair.second.hasMore;
                }

                boolean flushedBuffer = false;
                // keep requesting further pages until enough items are collected
                if (owner.firstLoad && pair.first && owner.initialized
                        && owner.page <= 15) {
                    if (owner.items == null) {
                        owner.items = new ArrayList<>();
                    }

                    // Items join the buffer only if they are not already in it, judged by
                    // equality.
                    for (Account2 item : pair.second.items) {
                        if (owner.items != null && !owner.items.contains(item)) {
                            owner.items.add(item);
                        }
                    }

                    // With fewer than 15 buffered, this logs the page, advances it, requests again
                    // and returns before any flag is reset. For example, 5 items per page gives 5,
                    // 10 and 15 over pages 1 to 3, and page 3 flushes.
                    if (owner.items != null && owner.items.size() < 15) {
                        byte[] bytes = {110, -60, 99, -49, 34, -49, 99, -33, 99, -117,
                                114, -54, 101, -50, 34, -106, 34, -117};
                        byte[] byteKey = {2, -85};
                        int keyLength = byteKey.length;
                        for (int i = 0, length = bytes.length, k = 0; i < length;
                             i++, k++) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            bytes[i] ^= byteKey[k];
                        }
                        FileLogger.logTagged(ListFragment.FALLBACK_ARG_KEY,
                                new String(bytes, StandardCharsets.UTF_8) + owner.page);
                        owner.page ++;
                        owner.requestList();
                        return;
                    }
                    // Flushing sets flushedBuffer, so this page's items are not added a second
                    // time further down.
                    if (owner.items != null && owner.items.size() > 0) {
                        owner.adapter.addItems(owner.items, owner.spacingDecoration);
                        owner.items.clear();
                        flushedBuffer = true;
                    }
                }
                // Any items still buffered from an earlier pass are added whenever execution
                // reaches here.
                if (owner.items != null && owner.items.size() > 0) {
                    owner.adapter.addItems(owner.items, owner.spacingDecoration);
                    owner.items.clear();
                }

                // Clearing firstLoad stops the paging loop for later results.
                owner.firstLoad = false;
                owner.requesting = false;
                owner.refreshLayout.setRefreshing(false);

                // Successful non-empty results not already added from the buffer are added
                // directly: page 1 replaces the adapter contents and later pages append.
                if (!flushedBuffer && pair.first && pair.second.items.size() > 0) {
                    List<Account2> items = pair.second.items;
                    if (owner.page == 1) {
                        owner.adapter.replaceItems(items, null, null);
                    } else {
                        owner.adapter.addItems(items,
                                owner.spacingDecoration);
                    }
                }
                // The empty or content state follows the adapter's size after all additions.
                if (owner.adapter.getSize() == 0) {
                    owner.stateView.showEmpty();
                } else {
                    owner.stateView.showContent();
                }
                break;
            }
        }
    }
}
