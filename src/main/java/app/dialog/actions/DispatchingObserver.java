/*
 * Routes LiveData updates for many different owners through one observer class. Each instance
 * pairs an owner object with an integer kind, and onChanged casts both the owner and the incoming
 * value by that kind. Kind 0 builds the sectioned record list and drives its footer, paging cursor
 * and empty view. Kind 1 merges relation lists into a collection screen. Kinds 2 to 7 forward
 * values to the gift, room-guide, whisper-chat, chat-gift, match and recharge owners, and every
 * other kind sets a recommend screen's initial-load flag. A target whose type does not match its
 * kind fails with ClassCastException only when the first value arrives.
 */
package app.dialog.actions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import user.relation.RecordListFragment;

import com.lorvavan.audio.followed.collection.CollectionFragment;
import com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift.GiftPanelSendGiftManager;
import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;
import com.lorvavan.common.util.NetworkUtil;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.match.dialog.MatchGiftBagDialog;
import com.lorvavan.match.persenter.MatchPresenter;
import com.lorvavan.user.relation.holder.CrushUBottomViewHolder;
import com.lorvavan.view.empty.EmptyViewType;

import recharge.RechargeFragment;

import app.bridge.ListenerAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.home3.RecommendFragment;

import app.model7.RoomState;
import app.model7.RelationSummary;
import app.model7.RelationUtils;

import app.room.guide.RoomGuidePresenter;

import app.logging4.FileLogger;

import app.network.NetworkEvent;

import app.crush.CrushResponse;
import app.crush.CrushSection;
import app.crush.CrushProfile;

import data.observable.SingleInsertTask;

import api3.CounterRequest;

import app.auth4.StatusRequest;

import app.ad.Reward;

/**
 * Shared LiveData observer; {@code kind} selects which owner and handler apply.
 */
public final class DispatchingObserver implements Observer {
    /**
     * Cases 0 through 7 each have their own branch. Any other value, including a negative one,
     * falls through to the recommend-screen default.
     */
    public final int kind;
    /**
     * Stored as Object and cast anew on every onChanged call, so the object is held for as long as
     * this observer is registered.
     */
    public final Object target;

    public DispatchingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                RecordListFragment fragment = (RecordListFragment) target;
                NetworkEvent event = (NetworkEvent) value;
                // The loading flag is cleared on every result, whether it succeeded or failed,
                // before any branching.
                fragment.loading = false;
                // An empty user id means no paging cursor has been stored yet, i.e. the first
                // page. The same check below decides between replacing and appending items, so
                // only a first-page result stops the pull-to-refresh spinner.
                if (fragment.isUserIdEmpty()) {
                    fragment.refreshLayout.setRefreshing(false);
                }
                // Only type 1 with a CrushResponse payload counts as data. Type 1 with any other
                // payload does nothing at all, and a null event or any other type goes to the
                // error branch.
                if (event != null && event.type == 1) {
                    if (event.payload instanceof CrushResponse) {
                        CrushResponse crushResponse = (CrushResponse) event.payload;
                        List<CrushSection> sections = crushResponse.sections;
                        if (sections != null && sections.size() > 0) {
                            if (fragment.backButton != null) {
                                fragment.backButton.setVisibility(View.GONE);
                            }
                            // Flattens the sections into one list, putting a type 2 header that
                            // carries the section title before each non-empty section. Null
                            // sections, and sections with a null or empty profile list, add
                            // nothing. Example: section A with 2 profiles and section B with 0
                            // give header A, then the 2 profiles.
                            List<CrushProfile> items = new ArrayList<>();
                            for (CrushSection section : sections) {
                                if (section == null) {
                                    continue;
                                }
                                List<CrushProfile> sectionProfiles = section.profiles;
                                if (sectionProfiles != null && sectionProfiles.size() > 0) {
                                    CrushProfile header = new CrushProfile(2);
                                    header.note = section.title;
                                    // The header is inserted into the response's own profile list,
                                    // so the section object itself is changed too.
                                    sectionProfiles.add(0, header);
                                    items.addAll(sectionProfiles);
                                }
                            }
                            if (fragment.adapter != null) {
                                // On the first page the whole adapter content is replaced, with a
                                // type -1 row appended at the very end.
                                if (fragment.isUserIdEmpty()) {
                                    items.add(new CrushProfile(-1));
                                    fragment.adapter.replaceItems(items, null, null);
                                } else {
                                    // On later pages a type -1 row is queued first if the adapter
                                    // is empty. New items are then inserted at size - 1, just
                                    // ahead of the last row. Example: 5 rows (4 items plus the
                                    // final row) give insert index 4.
                                    if (fragment.adapter.getSize() == 0) {
                                        fragment.adapter.runOnHandlerThread(new SingleInsertTask(fragment.adapter, null, new CrushProfile(-1)));
                                    }
                                    fragment.adapter.insertItems(fragment.adapter.getSize() - 1, items, null);
                                }
                            }
                            // The response message serves as the paging cursor and becomes the
                            // user id for the next request. An empty one ends paging: it resets
                            // the cursor, shows the END footer and clears hasMore.
                            String userId = crushResponse.message;
                            if (TextUtils.isEmpty(userId)) {
                                fragment.userId = "";
                                fragment.updateFooterStatus(CrushUBottomViewHolder.Status.END);
                                fragment.hasMore = false;
                            } else {
                                fragment.userId = userId;
                                fragment.updateFooterStatus(CrushUBottomViewHolder.Status.NORMAL);
                            }
                        } else {
                            // No sections: on the first page the empty view appears, using the
                            // no-network variant when there is no connection. On later pages the
                            // list is simply marked as finished.
                            if (fragment.isUserIdEmpty()) {
                                fragment.updateFooterStatus(CrushUBottomViewHolder.Status.NORMAL);
                                if (fragment.backButton != null) {
                                    fragment.backButton.setVisibility(View.VISIBLE);
                                    if (!NetworkUtil.isNetworkConnected()) {
                                        fragment.backButton.setEmptyType(EmptyViewType.EMPTY_NETWORK_NO_NET);
                                    } else {
                                        fragment.backButton.setEmptyType(EmptyViewType.DEFAULT_EMPTY);
                                    }
                                }
                            } else {
                                fragment.updateFooterStatus(CrushUBottomViewHolder.Status.END);
                                fragment.hasMore = false;
                            }
                        }
                    }
                } else {
                    // Failure shows the ERROR footer on any page, and the empty view only on the
                    // first page. hasMore is left unchanged, so reaching the list end again can
                    // retry the load.
                    fragment.updateFooterStatus(CrushUBottomViewHolder.Status.ERROR);
                    if (fragment.isUserIdEmpty() && fragment.backButton != null) {
                        fragment.backButton.setVisibility(View.VISIBLE);
                        if (!NetworkUtil.isNetworkConnected()) {
                            fragment.backButton.setEmptyType(EmptyViewType.EMPTY_NETWORK_NO_NET);
                        } else {
                            fragment.backButton.setEmptyType(EmptyViewType.DEFAULT_EMPTY);
                        }
                    }
                }
                break;
            case 1:
                CollectionFragment collectionFragment = (CollectionFragment) target;
                NetworkEvent eventSummary = (NetworkEvent) value;
                // Success needs type 1 and a RelationSummary payload. Anything else reports a
                // failed load, passing whether page 1 was requested.
                boolean success = eventSummary.type == 1 && eventSummary.payload instanceof RelationSummary;
                if (success) {
                    RelationSummary relationSummary = (RelationSummary) eventSummary.payload;
                    if (relationSummary != null) {
                        // fansFlag is true only when fansCount is exactly 1, not for any other
                        // positive count.
                        collectionFragment.fansFlag = relationSummary.fansCount == 1;
                        List<RoomState> fansResources = relationSummary.fans;
                        List<RoomState> pushFollowResources = relationSummary.following;

                        // viewModel.page 1 means a refresh, so the old items are dropped before
                        // merging.
                        collectionFragment.pendingRefresh = collectionFragment.viewModel.page == 1;
                        if (collectionFragment.pendingRefresh) {
                            collectionFragment.items.clear();
                        }
                        // Fans are merged into the accumulated items by RelationUtils.mergeUnique.
                        // After a refresh this starts from an empty list, otherwise it adds to the
                        // earlier pages.
                        RelationUtils.mergeUnique(collectionFragment.items, fansResources);
                        if (pushFollowResources != null && pushFollowResources.size() > 0) {
                            // The map key is built by XOR-ing each groupKey byte with groupMask[i
                            // % 2], so the two-byte mask repeats along the key. The result is read
                            // as UTF-8.
                            byte[] groupKey = {-41, -120, -58, -126, -56, -128, -64, -125, -63};
                            byte[] groupMask = {-91, -19};
                            for (int i = 0; i < groupKey.length; i++) {
                                groupKey[i] ^= groupMask[i % groupMask.length];
                            }
                            collectionFragment.groupedResources.put(new String(groupKey, StandardCharsets.UTF_8), pushFollowResources);
                            // The whole map is added to items as a single element, after the fans.
                            collectionFragment.items.add(collectionFragment.groupedResources);
                        }
                        // Passes the refresh flag together with the full accumulated list, not
                        // just this page.
                        collectionFragment.onDataLoaded(collectionFragment.pendingRefresh, collectionFragment.items);
                    }
                } else {
                    collectionFragment.onDataLoaded(collectionFragment.viewModel.page == 1, null);
                }
                break;
            case 2:
                // Forwards the Boolean to the static refreshGiftInfo, with the gift manager as its
                // first argument.
                GiftPanelSendGiftManager.refreshGiftInfo((GiftPanelSendGiftManager) target, (Boolean) value);
                break;
            case 3:
                RoomGuidePresenter roomGuidePresenter = (RoomGuidePresenter) target;
                // The Pair is not read; its arrival alone triggers the guide check.
                Pair shown = (Pair) value;
                // A guide is marked pending before logging. Guides are shown only if guideShown is
                // still false.
                roomGuidePresenter.hasPendingGuide = true;
                // The log prefix is built by XOR with a repeating two-byte mask and is followed by
                // the current guideShown value.
                byte[] messageBytes = {-38, 27, -119, 53, -113, 27, -98, 23, -98, 82, -57, 82};
                byte[] messageMask = {-6, 114};
                for (int i = 0; i < messageBytes.length; i++) {
                    messageBytes[i] ^= messageMask[i % messageMask.length];
                }
                FileLogger.logInfo(RoomGuidePresenter.eventTag, new String(messageBytes, StandardCharsets.UTF_8) + roomGuidePresenter.guideShown, true);
                if (!roomGuidePresenter.guideShown) {
                    roomGuidePresenter.showGuides();
                }
                break;
            case 4:
                RoomWhisperChatActivity roomWhisperChatActivity = (RoomWhisperChatActivity) target;
                // The follow value is not read; any change just redraws the whole chat list,
                // provided the adapter exists.
                Boolean isFollow = (Boolean) value;
                if (roomWhisperChatActivity.chatAdapter != null) {
                    roomWhisperChatActivity.chatAdapter.notifyDataSetChanged();
                }
                break;
            case 5:
                ((ChatGiftPanelFragment) target).setHidden((Boolean) value);
                break;
            case 6:
                MatchPresenter matchPresenter = (MatchPresenter) target;
                CounterRequest.CounterResult info = (CounterRequest.CounterResult) value; // no usage
                // A new dialog is created on every emission and replaces any earlier reference.
                // Its listener routes back to the presenter.
                matchPresenter.giftBagDialog = new MatchGiftBagDialog();
                matchPresenter.giftBagDialog.giftBagListener = new ListenerAdapter(matchPresenter);
                Bundle arguments = new Bundle();
                // The argument key here and the dialog tag below are both built by XOR with a
                // repeating two-byte mask.
                byte[] argBytes = {-96, -34, -84, -49, -82, -50, -99, -64, -89, -46, -99, -56, -83, -34, -84, -33};
                byte[] argMask = {-62, -85};
                for (int i = 0; i < argBytes.length; i++) {
                    argBytes[i] ^= argMask[i % argMask.length];
                }
                // matchState must already hold a value, since getValue() is dereferenced directly.
                arguments.putInt(new String(argBytes, StandardCharsets.UTF_8), matchPresenter.viewModel.matchState.getValue().value);
                // The arguments are stored on the dialog before showDialog is called.
                matchPresenter.giftBagDialog.saveFragmentState(arguments);
                byte[] tagBytes = {-105, -72, -82, -70, -78, -98, -77, -65, -82, -101, -69, -66, -98, -80, -69, -75, -75,
                        -66};
                byte[] tagMask = {-38, -39};
                for (int i = 0; i < tagBytes.length; i++) {
                    tagBytes[i] ^= tagMask[i % tagMask.length];
                }
                matchPresenter.giftBagDialog.showDialog(matchPresenter.fragmentManager, new String(tagBytes, StandardCharsets.UTF_8));
                break;
            case 7:
                RechargeFragment dialog = (RechargeFragment) target;
                NetworkEvent state = (NetworkEvent) value;
                // Once the owning activity is gone, nothing is reported. This is the only case
                // that returns instead of breaking.
                if (!dialog.isActivityAlive())
                    return;
                // On success the callback gets (true, holder.success); any other result gives
                // (false, false). The first flag tells whether the check completed and the second
                // its outcome.
                boolean isSuccess = state.type == 1 && state.payload instanceof StatusRequest.FlagHolder;
                if (isSuccess) {
                    StatusRequest.FlagHolder holder = (StatusRequest.FlagHolder) state.payload;
                    if (dialog.verifyResult != null) {
                        dialog.verifyResult.onResult(true, holder.success);
                    }
                } else {
                    if (dialog.verifyResult != null) {
                        dialog.verifyResult.onResult(false, false);
                    }
                }
                break;
            default:
                RecommendFragment recommendFragment = (RecommendFragment) target;
                Reward rewardPayload = (Reward) value;
                // initialLoad becomes true only for rank 1; any other rank sets it to false.
                recommendFragment.initialLoad.set(rewardPayload.rank == 1);
                break;
        }
    }
}
