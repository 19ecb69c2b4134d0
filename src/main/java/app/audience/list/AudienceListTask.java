/*
 * Wraps three deferred callbacks in one Runnable, picked by kind: handling a follow result for the
 * in-room audience list, converting a fetched audience reply in the view model, and handling a
 * follow result for the search screen. The constructors pack an owner, a small int, a flag object
 * and a callback object into untyped fields. run() casts them back according to kind, so each kind
 * works only if the constructor was given the matching types. The four-argument constructor always
 * sets kind 1, and the five-argument one is meant for the other kinds.
 */
package app.audience.list;

import androidx.core.util.Consumer;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.lorvavan.audio.bean.AudienceListInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.core.module.audiencelist.view.room.InRoomAudienceListFra;
import com.lorvavan.audio.room.max.presenter.audiencelist.AudienceListViewModel;
import com.lorvavan.follow.ServerReturnCode;

import app.search.ui.SearchAllFra;
import app.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AudienceListTask implements Runnable {

    /**
     * Selects the branch in run(): 0 for the in-room fragment, 1 for the view model, and any other
     * value for the search fragment.
     */
    public final int kind;

    /**
     * Holds a list position for kind 0 and the default kind, and a source value for kind 1, where
     * only 1 is accepted.
     */
    public final int code;
    public final java.lang.Object flag;
    public final java.lang.Object owner;
    public final java.lang.Object callback;

    /**
     * Used for the follow-result kinds; flag must be non-null because run() unboxes it.
     */
    public AudienceListTask(java.lang.Object owner, java.lang.Boolean flag, ServerReturnCode callback, int code, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.callback = callback;
        this.code = code;
    }

    /**
     * Fixes kind to 1; flag is the raw reply, which may be of any type or null, and callback
     * receives either the converted info or null.
     */
    public AudienceListTask(java.lang.Object owner, int code, java.lang.Object flag, androidx.core.util.Consumer<AudienceListInfo> callback) {
        this.kind = 1;
        this.owner = owner;
        this.code = code;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The owner is the fragment itself (InRoomAudienceListFra.this at the call site).
                InRoomAudienceListFra fragment = (InRoomAudienceListFra) this.owner;
                Boolean success = (Boolean) this.flag;
                ServerReturnCode returnCode = (ServerReturnCode) this.callback;
                int position = this.code;
                // Skips all UI work once the host activity is no longer alive, so neither the
                // toggle nor the toast runs against it.
                if (fragment.isActivityAlive()) {
                    boolean success1 = false;
                    // Success needs both the flag to be true and the server code to be exactly
                    // Success; for example, flag true with any other code falls through to the
                    // toast. A null flag throws here on unboxing.
                    if (success.booleanValue() && returnCode == ServerReturnCode.Success) {
                        success1 = true;
                    }
                    if (success1) {
                        InRoomAudienceListFra.toggleFollow(fragment, position);
                    } else {
                        AppUtils.showBlockedToast(fragment.getContext(), returnCode);
                    }
                }
                return;
            case 1:
                // The owner is the view model itself (AudienceListViewModel.this at the call site).
                AudienceListViewModel model = (AudienceListViewModel) this.owner;
                int source = this.code;
                Object reply = this.flag;
                final Consumer consumer = (androidx.core.util.Consumer) this.callback;
                // Throws NullPointerException when owner is null, before the consumer is ever
                // called.
                Objects.requireNonNull(model);
                AudienceListInfo indexList = null;
                // Only source 1 with an AudienceListInfo reply is converted; any other source or
                // reply type, including null, hands null to the consumer.
                if (source == 1 && reply instanceof AudienceListInfo) {
                    AudienceListInfo ladderInfo = (AudienceListInfo) reply;
                    if (ladderInfo != null) {
                        final List<SimpleUserInfo> userInfoList = ladderInfo.getUserInfoList();
                        // Presized to the user count; each SimpleUserInfo becomes one
                        // JoinChatRoomMsgContent in the same order, so three users give a
                        // three-entry list at indices 0 to 2.
                        final List<JoinChatRoomMsgContent> timeValueList = new ArrayList<>(userInfoList.size());
                        for (int i = 0; i < userInfoList.size(); i++) {
                            timeValueList.add(AudienceListInfo.parse(userInfoList.get(i)));
                        }
                        // The converted list is written back into the reply object itself, so the
                        // consumer receives that same instance, now carrying both lists.
                        ladderInfo.setJoinChatRoomMsgContentList(timeValueList);
                        indexList = ladderInfo;
                    }
                    // Each path through this branch calls accept exactly once.
                    consumer.accept(indexList);

                } else {
                    consumer.accept(null);
                }
                return;
            default:
                // The owner is the fragment itself (SearchAllFra.this at the call site).
                SearchAllFra searchFragment = (SearchAllFra) this.owner;
                Boolean isSuccess = (Boolean) this.flag;
                ServerReturnCode actionType = (ServerReturnCode) this.callback;
                int roomPosition = this.code;
                // Unlike kind 0, there is no activity-alive check here; the fragment is only
                // checked for null.
                Objects.requireNonNull(searchFragment);
                boolean succeeded = false;
                if (isSuccess.booleanValue() && actionType == ServerReturnCode.Success) {
                    succeeded = true;
                }
                if (succeeded) {
                    SearchAllFra.toggleFollow(searchFragment, roomPosition);
                } else {
                    AppUtils.showBlockedToast(searchFragment.getContext(), actionType);
                }
        }
    }
}
