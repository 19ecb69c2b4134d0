/*
 * Serves as the base dialog fragment for editing a room and fills the screen, anchored at the
 * bottom. onAttach gets a RoomInfoUpdateViewModel and the current RoomState from
 * roomUserInfoManager, and onCreate applies a no-title style. onStart makes the window transparent
 * and MATCH_PARENT in both directions, sets a white status bar with a matching icon theme, and
 * installs a key listener. Back presses dismiss the fragment, both through onBackPress and through
 * that listener.
 */
package com.lorvavan.audio.room.home;

import app.widget.SafeDialogFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.live.R;

import immersive.ImmersiveUtil;

import app.model7.RoomState;

public class BaseRoomEditFragment extends SafeDialogFragment implements callback.ChildFragmentCallback{
    public static final int DEFAULT_MODE = 0;

    public IRoomUserInfoManager roomUserInfoManager;

    public RoomState roomInfo;

    public View rootView;
    public View headerView;
    public View footerView;

    public RoomInfoUpdateViewModel updateViewModel;

    public BaseRoomEditFragment() {
        new Handler(Looper.getMainLooper());
        RoomInfo.RoomMicSort micSort = RoomInfo.RoomMicSort.Default;
    }

    @Override
    public boolean onBackPress() {
        dismiss();
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Scoped to this fragment as ViewModelStoreOwner, so the update view model lives as long
        // as this fragment's store.
        updateViewModel = new ViewModelProvider(this).get(RoomInfoUpdateViewModel.class);
        // roomUserInfoManager must be non-null when onAttach runs, and the returned state's
        // roomInfo must be non-null for the next line, or a NullPointerException is thrown.
        roomInfo = roomUserInfoManager.getRoomState();
        RoomInfo.RoomType.getRoomType(roomInfo.roomInfo.roomType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.aei);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the window setup
        // is skipped in that case.
        if (dialog == null) return;

        final Window window = dialog.getWindow();
        if (window == null) return;

        // A transparent window background lets the inflated layout draw its own background edge to
        // edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // getRepeatCount() == 0 ignores the auto-repeat events a held back key sends.
                // Returning false leaves the event for the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });

        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // Picks the status bar icon theme from the same white colour, so the icons stay visible on
        // the white bar.
        ImmersiveUtil.applyStatusBarIconTheme(window, Color.WHITE);
    }
}
