/*
 * A single LiveData observer whose kind selects one of three unrelated handlers, each casting
 * target to the owner it serves. Kind 0 hides the chat activity's more panel when the value is
 * true. Kind 1 replaces the match presenter's prohibited-behaviour dialog. Any other kind merges a
 * page of recommended offers into a fragment. That handler keeps loading further pages into a
 * cache during the initial load, then moves the cache into the shown list, adds a header and
 * possibly an end marker, and refreshes both adapters.
 */
package app.whisper.ui;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;

import app.ad.Offer;
import app.home3.RecommendFragment;
import app.log.FileLogger;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;
import com.lorvavan.match.dialog.MatchProhibitedBehaviorDialog;
import com.lorvavan.match.persenter.MatchPresenter;
import com.lorvavan.util.loading.LoadingManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class WhisperChatObserver implements Observer {

    /**
     * Selects the branch in onChanged. target must have the matching type, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public WhisperChatObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                RoomWhisperChatActivity owner = (RoomWhisperChatActivity) target;
                // A true value hides the panel and false shows it. The value is unboxed, so it
                // must be a non-null Boolean.
                owner.moreContainer.setVisibility((Boolean) value ? View.GONE : View.VISIBLE);
                break;
            }
            case 1: {
                MatchPresenter owner = (MatchPresenter) target;
                // Loading is dismissed and any showing dialog is closed first, so the new dialog
                // is the only one on screen.
                LoadingManager.dismiss(owner.context);
                LMDialogFragmentProxy dialogProxy = owner.prohibitedDialog;
                if (dialogProxy != null && dialogProxy.isDialogShowing()) {
                    owner.prohibitedDialog.dismiss();
                }
                MatchProhibitedBehaviorDialog dialog = new MatchProhibitedBehaviorDialog();
                dialog.listener = androidx.constraintlayout.core.state.e_2.B;
                // The bytes are XORed with the repeating key to form the tag string passed to
                // showDialog.
                byte[] bytes = {-113, 4, -74, 6, -86, 53, -80, 10, -86, 12,
                        -96, 12, -74, 0, -90, 39, -89, 13, -93, 19,
                        -85, 10, -80, 33, -85, 4, -82, 10, -91};
                byte[] byteKey = {-62, 101};
                int keyLength = byteKey.length;
                for (int i = 0, length = bytes.length, k = 0; i < length;
                     i++, k++) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    bytes[i] ^= byteKey[k];
                }
                dialog.showDialog(owner.fragmentManager, new String(bytes, StandardCharsets.UTF_8));
                break;
            }
            default: {
                RecommendFragment owner = (RecommendFragment) target;
                final Pair<Boolean, List<Offer>> pair = (Pair<Boolean, List<Offer>>) value;
                // On page 1, any existing items are cleared and both adapters are emptied before
                // the new data is merged.
                if (owner.page == 1 && owner.items.size() > 0) {
                    owner.items.clear();
                    owner.singleColumnAdapter.setItems(owner.items, owner.userType);
                    owner.doubleColumnAdapter.setItems(owner.items, owner.userType);
                }

                // keep requesting further pages until enough items are cached
                if (owner.hasMore && pair.first
                        && owner.initialLoad.get()
                        && owner.page < 15) {
                    // Only offers not already cached are added, and Offer equality decides what
                    // counts as a duplicate.
                    for (Offer rec : pair.second) {
                        if (owner.cachedItems != null && !owner.cachedItems.contains(rec)) {
                            owner.cachedItems.add(rec);
                        }
                    }
                    // While fewer than 15 offers are cached, this logs the page, bumps it and
                    // reloads, returning before the adapter and flag updates below. For example,
                    // with 6 offers per page the cache holds 12 after page 2, so page 3 is
                    // requested, and after page 3 it holds 18 and is flushed.
                    if (owner.cachedItems.size() < 15) {
                        byte[] bytes = {-14, 120, -1, 115, -66, 115, -1, 99, -1, 55,
                                -18, 118, -7, 114, -66, 42, -66, 55};
                        byte[] byteKey = {-98, 23};
                        int keyLength = byteKey.length;
                        for (int i = 0, length = bytes.length, k = 0; i < length;
                             i++, k++) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            bytes[i] ^= byteKey[k];
                        }
                        FileLogger.logTagged(RecommendFragment.keyTag,
                                new String(bytes, StandardCharsets.UTF_8) + owner.page);
                        owner.page ++;
                        owner.loadData();
                        return;
                    }
                    // Once enough offers are gathered, the whole cache moves into the shown list
                    // at once.
                    owner.items.addAll(owner.cachedItems);
                    owner.cachedItems.clear();
                }
                else {
                    // Outside the initial paging, any leftover cache is flushed first. New offers
                    // from a successful result are then appended, skipping ones already shown.
                    if (owner.cachedItems.size() > 0) {
                        owner.items.addAll(owner.cachedItems);
                        owner.cachedItems.clear();
                    }
                    if (pair.first) {
                        List<Offer> recommends = pair.second;
                        if (recommends != null) {
                            for (int i = 0; i < recommends.size(); i++) {
                                if (!owner.items.contains(recommends.get(i))) {
                                    owner.items.add(recommends.get(i));
                                }
                            }
                        }
                    }
                }
                owner.addHeaderItem();
                // After the initial load, on pages past 1, a marker Offer built from a decoded
                // string is appended once. It is added only when the list is non-empty and doesn't
                // already contain it by equality.
                if (owner.page != 1 && !owner.initialLoad.get()) {
                    byte[] bytes = {124, 22, 125, 22, 125, 22, 125, 22, 125, 22,
                            125, 22, 124};
                    byte[] byteKey = {77, 38};
                    int keyLength = byteKey.length;
                    for (int i = 0, length = bytes.length, k = 0; i < length;
                         i++, k++) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        bytes[i] ^= byteKey[k];
                    }
                    Offer lastItem = new Offer(
                            new String(bytes, StandardCharsets.UTF_8));
                    if (owner.items.size() > 0
                            && !owner.items.contains(lastItem)) {
                        owner.items.add(lastItem);
                    }
                }
                owner.singleColumnAdapter.setItems(owner.items, owner.userType);
                owner.doubleColumnAdapter.setItems(owner.items, owner.userType);

                // hasMore is cleared on every completed pass, so the multi-page loop only runs
                // again if something sets it back.
                owner.requesting = false;
                owner.hasMore = false;
                owner.refreshLayout.setRefreshing(false);
                // A list that holds only the header item counts as empty.
                if (owner.items.size() == 0) {
                    owner.emptyView.setVisibility(View.VISIBLE);
                } else if (owner.items.size() == 1 && owner.items.contains(owner.headerItem)) {
                    owner.emptyView.setVisibility(View.VISIBLE);
                } else {
                    owner.emptyView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
