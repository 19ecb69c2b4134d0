/*
 * Opens a half-screen recharge dialog for the current room and routes activity results to it.
 * showRechargeDialog reads user and room ids from the host delegate's room state and wires a
 * RechargeResultCallback carrying the caller's consumer, plus a RechargeDismissListener. It then
 * stores the dialog in rechargeDialog and shows it on the child fragment manager. The dismiss
 * listener clears that field again. onViewCreated registers this presenter as an activity listener
 * on the host fragment, so onActivityResult is reached only after it has run.
 */
package com.lorvavan.audio.room.max.presenter.recharge;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import com.galvatix.money.BaseRechargeDialog;

import app.activity.ActivityResultListener;
import app.h52.PriroRaFragment;
import app.modules.ModuleHostDelegate;
import app.recharge2.PageStyle;
import app.recharge2.RechargeDialog;
import app.model7.RoomState;
import app.config6.RoomServiceHolder;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class LiveRechargePresenter extends BaseRechargePresenter {

    static {
        byte[] encoded = {-26, -107, -36, -103, -8, -103, -55, -108, -53, -114, -51, -103, -6, -114, -49, -113, -49, -110,
                -34, -103, -40};
        byte[] key = {-86, -4};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[k]);
            i++;
            k++;
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public BaseRechargeDialog rechargeDialog = null;
    public PriroRaFragment fallbackDialog;

    @Override
    public Object showRechargeDialog(int source, String code, Consumer<Boolean> consumer) {

        ModuleHostDelegate moduleHostDelegate = presenter;
        // Returns null and opens nothing when there is no host delegate or it has no room state.
        // Callers must handle a null return.
        if (moduleHostDelegate == null) {
            return null;
        }
        RoomState roomConfig = moduleHostDelegate.getRoomConfig();
        if (roomConfig == null) {
            return null;
        }
        // roomConfig.userInfo and roomConfig.roomInfo must be non-null here.
        String userId = roomConfig.userInfo.id;
        String roomId = roomConfig.roomInfo.id;
        PageStyle style = PageStyle.PAGE_HALF_SCREEN;

        RechargeResultCallback paymentEventListener = new RechargeResultCallback(this, consumer);

        RechargeDismissListener dismissListener = new RechargeDismissListener(this);

        // Throws NullPointerException when the room service is not set, before any dialog is
        // built.
        Objects.requireNonNull(RoomServiceHolder.getInstance().service);
        RechargeDialog dialog = new RechargeDialog();
        dialog.dismissListener = dismissListener;
        dialog.callback = paymentEventListener;
        dialog.rechargeType = 0;
        dialog.extra = userId;
        dialog.sourceExtra = roomId;
        dialog.createTime = System.currentTimeMillis();
        dialog.sourceType = source;
        dialog.sourceId = code;
        dialog.pageMode = style;
        rechargeDialog = dialog;

        final FragmentManager fragmentManager = presenter.getChildFragmentManager();
        // The fragment tag passed to showDialog is built by the same XOR loop.
        byte[] tagBytes = {-8, 60, -21};
        byte[] tagKey = {-84, 125};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < tagLength) {
            if (k >= tagKeyLength) {
                k = 0;
            }
            tagBytes[i] = (byte) (tagBytes[i] ^ tagKey[k]);
            i++;
            k++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);

        dialog.showDialog(fragmentManager, tag);
        // The returned object is the dialog just shown, which stays in rechargeDialog until its
        // dismiss listener clears it.
        return rechargeDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // When rechargeDialog is null or does not implement ActivityResultListener, the result
        // goes to fallbackDialog if that is set. Otherwise it is dropped.
        if (rechargeDialog != null && rechargeDialog instanceof ActivityResultListener) {
            ((ActivityResultListener) rechargeDialog).onActivityResult(requestCode, resultCode, data);
        } else if (fallbackDialog != null) {
            fallbackDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        rootView = view;
        presenter.fragment.addActivityListener(this);
    }

}
