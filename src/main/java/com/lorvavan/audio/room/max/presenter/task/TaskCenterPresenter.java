/*
 * Adds the task-center button to the room's bottom bar. When it is clicked while the host is live,
 * it reports the click, builds the room web home URL with the room id and a fixed number
 * parameter, and opens that URL in a web dialog fragment two thirds of the screen high. The
 * fragment's destroy event turns the Task button state back off. onViewCreated registers the
 * presenter for room messages, all of which it leaves to the empty defaults of RoomMessageAdapter.
 */
package com.lorvavan.audio.room.max.presenter.task;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.audio.room.point.RoomOperatePoint;
import com.lorvavan.audio.webview.bean.H5ParamDialog;

import app.h52.PriroRaFragment;

import app.util5.DensityUtil;

import app.callback3.ActionCallback;

import app.web.RoomWebLinks;

import app.ui.tasks.UrlParams;

import app.prirora.H5PresenterBase;

import java.nio.charset.StandardCharsets;

public class TaskCenterPresenter extends RoomMessageAdapter {

    public static final String FRAGMENT_TAG;

    static {
        // Built once when the class loads; this tag is the one used to show the dialog fragment.
        FRAGMENT_TAG = decode(new byte[]{-37, 105, -4, 99, -52, 109, -31, 124, -22, 122, -33, 122, -22, 123, -22, 102, -5, 109, -3}, new byte[]{-113, 8});
    }

    // XORs the bytes with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // Walks the key cyclically: with a two-byte key, data bytes 0, 1, 2, 3 use key bytes 0, 1,
        // 0, 1. The input array is overwritten in place, so each caller passes a fresh array
        // literal.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Task;
    }

    @Override
    public void onButtonClick() {
        // Clicks are ignored when there is no host or the room is not in its live state.
        if (this.host != null && this.host.isLiveState()) {
            RoomOperatePoint.report(this.host.getRoomConfig(), RoomOperatePoint.RoomOperateType.Bottom_Drawer_Task_Center_Click);
            float b = DensityUtil.dpToPx(12.0f);
            float b2 = DensityUtil.dpToPx(12.0f);
            float b3 = DensityUtil.dpToPx(12.0f);
            float b4 = DensityUtil.dpToPx(12.0f);
            // Only the first four of the eight radius values are 12dp; the remaining four stay 0.
            float radiusArray[] = {b, b2, b3, b4, 0.0f, 0.0f, 0.0f, 0.0f};
            String roomWebHomeUrl = RoomWebLinks.urlHome;
            UrlParams urlParams = new UrlParams();
            urlParams.params.put(decode(new byte[]{-112, -83, -115, -81, -85, -90}, new byte[]{-30, -62}), this.host.getRoomId());
            urlParams.putNumber(decode(new byte[]{10, -44, 12, -55, 26, -34}, new byte[]{121, -69}), 2);
            String applyParams = urlParams.applyParams(roomWebHomeUrl);
            H5PresenterBase h5PresenterBase = (H5PresenterBase) this.host.getModule(ModuleType.HalfScreenH5);
            String tag = PriroRaFragment.TAG;
            // Multiplying before dividing keeps the integer result meaningful: a 1920px screen
            // gives 1920 * 2 / 3 = 1280px.
            int dialogHeight = DensityUtil.getScreenHeight() * 2 / 3;
            ActionCallback h5Callback = h5PresenterBase.getH5Callback();
            showDialog(applyParams, h5Callback, radiusArray, dialogHeight);
        }
    }

    private void showDialog(String url, ActionCallback callback, float radiusArray[], int dialogHeight) {
        PriroRaFragment priroRaFragment = new PriroRaFragment();
        H5ParamDialog paramDialog = new H5ParamDialog();
        paramDialog.setUrl(url);
        paramDialog.setJsType(null);
        paramDialog.setTitleBackgroundColor(null);
        paramDialog.setTitleMessage(null);
        paramDialog.setTopBarType(0);
        paramDialog.setRadiusArray(radiusArray);
        paramDialog.setGravity(0);
        paramDialog.setDialogWidth(0);
        paramDialog.setDialogHeight(dialogHeight);
        paramDialog.setWindowTransparent(true);
        paramDialog.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable(decode(new byte[]{-21, -70, -23, -70, -10}, new byte[]{-101, -37}), paramDialog);
        priroRaFragment.setArguments(bundle);
        priroRaFragment.jsListener = callback;
        // Whenever the fragment is destroyed, for any reason, the Task button is reported as no
        // longer active.
        priroRaFragment.getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void destroy() {
                listener.onButtonStateChanged(ButtonType.Task, false);
            }
        });
        priroRaFragment.show(this.host.getChildFragmentManager(), FRAGMENT_TAG);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Needs host and its fragment to exist already; this registration is what connects the
        // presenter to room message dispatch.
        this.host.fragment.addRoomListener(this);
    }

    @Override
    public boolean isSpecialButton() {
        return true;
    }
}
