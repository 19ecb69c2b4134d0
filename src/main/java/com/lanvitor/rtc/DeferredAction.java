/*
 * Packages a deferred result handler as a Runnable holding a target, a payload, an extra object,
 * an int value and a kind; run casts these according to the kind. Kind 0 hands a list result to
 * the engine and kind 1 updates a follow-list dialog. Kind 2 converts audience users for a
 * consumer, and any other kind handles a gift send result on a panel. Only kinds 0 and 1 have
 * typed constructors. The others use the general one, whose objects must match the types run casts
 * to, or run throws ClassCastException.
 */
package com.lanvitor.rtc;

import androidx.core.util.Consumer;

import app.audiencelist2.AudienceListDispatcher;

import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lanvitor.rtc.callback.LVResultCallback2;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListDialog;
import com.lorvavan.audio.room.max.presenter.audiencelist.AudienceListViewModel;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.letter.gift.IChatGiftInfo;

import chat.gift.panel.GiftSendPanel;

import chat.gift.ui.GiftCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.imageload2.Metrics;

import app.model6.ItemInfo;

import app.resource.ResourceHelper;

import app.session4.RoomBean;
import app.session4.SessionManager;

import app.dispatch3.TaskInfo;

import app.common.utils.AppUtils;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int value;
    public final Object extra;

    /**
     * In the general form the second argument is the value and the last is the kind, so a kind-2
     * task is new DeferredAction(dispatcher, status, data, consumer, 2).
     */
    public DeferredAction(Object obj, int i, Object obj2, Object obj3, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
        this.payload = obj2;
        this.extra = obj3;
    }

    public DeferredAction(LVRTCEngine engine, LVResultCallback2 callback, int i, ArrayList list) {
        this.kind = 0;
        this.target = engine;
        this.payload = callback;
        this.value = i;
        this.extra = list;
    }

    public DeferredAction(RoomFollowListDialog dialog, Boolean success, ServerReturnCode code, int i) {
        this.kind = 1;
        this.target = dialog;
        this.payload = success;
        this.extra = code;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LVRTCEngine.dispatchListResult((LVRTCEngine) this.target, (LVResultCallback2) this.payload, this.value,
                        (ArrayList) this.extra);
                return;
            case 1: {
                RoomFollowListDialog dialog = (RoomFollowListDialog) this.target;
                Boolean success = (Boolean) this.payload;
                ServerReturnCode code = (ServerReturnCode) this.extra;
                int position = this.value;
                String argKey = RoomFollowListDialog.roomIdArgKey;
                // If the dialog is no longer showing, the result is dropped and no toast is shown.
                if (dialog.isDialogShowing()) {
                    // The row at position is updated only when success is true and the code is
                    // Success; a true flag with any other code still shows the blocked toast for
                    // that code. success is unboxed here, so a null flag throws.
                    if (success.booleanValue() && code == ServerReturnCode.Success) {
                        dialog.updateFollowState(position);
                    } else {
                        AppUtils.showBlockedToast(dialog.context, code);
                    }
                }
                return;
            }
            case 2: {
                AudienceListDispatcher dispatcher = (AudienceListDispatcher) this.target;
                int status = this.value;
                Object data = this.payload;
                Consumer consumer = (Consumer) this.extra;
                Objects.requireNonNull(dispatcher);
                // The consumer is called once on every normal path: with a converted list when
                // status is 1 and the payload is a List, otherwise with null.
                if (status == 1 && data instanceof List) {
                    AudienceListViewModel viewModel = dispatcher.viewModel;
                    List users = (List) data;
                    Objects.requireNonNull(viewModel);
                    ArrayList list = null;
                    if (users != null) {
                        // The new list is sized to the input and filled in order through
                        // SimpleUserInfo.parse, so three users give a three-element list in the
                        // same order. An element that is not a SimpleUserInfo throws
                        // ClassCastException.
                        int size = users.size();
                        list = new ArrayList<>(size);
                        for (int index = 0; index < size; index++) {
                            list.add(SimpleUserInfo.parse((SimpleUserInfo) users.get(index)));
                        }
                    }
                    consumer.accept(list);
                } else {
                    consumer.accept(null);
                }
                return;
            }
            default: {
                GiftSendPanel.SendCallback callback = (GiftSendPanel.SendCallback) this.target;
                int status = this.value;
                Object data = this.payload;
                ItemInfo item = (ItemInfo) this.extra;
                Objects.requireNonNull(callback);
                // A result is handled only for status 1 with a SendResult payload; any other
                // status or payload falls through to the generic failure toast.
                if (status == 1 && data instanceof SendGiftMessageV2.SendResult) {
                    SendGiftMessageV2.SendResult result = (SendGiftMessageV2.SendResult) data;
                    if (result.code == SendGiftMessageV2.GiftSendStatus.SUCCESS.getCode()) {
                        // On success, the result's remain value goes into the session, and the
                        // gift store, when present, receives the chosen item and the selected
                        // grade's count.
                        SessionManager.instance.setUpdateTime(result.remain);
                        GiftCallback store = callback.panel.giftInfo.getGiftStore();
                        if (store != null) {
                            store.onGiftSelected(item, callback.panel.selectedGrade.count);
                        }
                        GiftSendPanel panel = callback.panel;
                        Objects.requireNonNull(panel);
                        RoomBean room = SessionManager.instance.getSession();
                        TaskInfo taskInfo;
                        String taskId;
                        String roomId;
                        int roomType;
                        int taskType;
                        // Room and task identifiers are used only when both the session room and
                        // the panel's sender info exist. If either is missing, all four fall back
                        // together, so a room with no sender info still reports an empty room id
                        // and type 0.
                        if (room != null && (taskInfo = panel.senderInfo) != null) {
                            roomType = room.roomType;
                            taskType = taskInfo.taskType;
                            roomId = room.roomId;
                            taskId = taskInfo.taskId;
                        } else {
                            roomId = "";
                            taskId = "";
                            roomType = 0;
                            taskType = 0;
                        }
                        // XOR-decode the obfuscated label
                        byte[] label = {};
                        byte[] key = {-17, -33};
                        int keyIndex = 0;
                        int index = 0;
                        // Each byte is XORed in place with the two key bytes in turn, with the key
                        // index wrapping to 0 after 1. Because the array changes in place, it must
                        // be transformed only once.
                        while (index < label.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            label[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Metrics.report(2, 4, roomId, roomType, taskId, taskType,
                                new String(label, StandardCharsets.UTF_8));
                    } else if (result.code == SendGiftMessageV2.GiftSendStatus.INSUFFICIENT.getCode()) {
                        callback.panel.showToast(ResourceHelper.getInstance().getString(com.lorvavan.live.R.string.ez));
                        IChatGiftInfo giftInfo = callback.panel.giftInfo;
                        if (giftInfo != null) {
                            giftInfo.notifyGiftResult((short) 0, 0, null);
                        }
                    } else {
                        callback.panel.showToast(ResourceHelper.getInstance().getString(com.lorvavan.live.R.string.om));
                    }
                } else {
                    callback.panel.showToast(ResourceHelper.getInstance().getString(com.lorvavan.live.R.string.om));
                }
                // The item's expanded flag is cleared after every outcome, success or failure; a
                // null item throws NullPointerException.
                item.expanded = false;
                return;
            }
        }
    }
}
