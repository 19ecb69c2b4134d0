/*
 * Room exit dialog that reads the user's role from its fragment arguments and shows its actions to
 * match. Owners lose the leave and SDK-end buttons, visitors lose the minimize and type-switch
 * buttons, and any other role sees every button. Each button gets its own listener, and most
 * listeners receive this dialog and a numeric code.
 */
package com.lorvavan.audio.room.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.live.R;

import app.bridge.ClickDispatcher2;
import app.bridge.ClickHandler2;
import app.sync.ClickHandler;

import app.dialog.actions.SwitchClickListener;

import app.dialog.listener.RoomExitActionClickListener;
import app.dialog.listener.RoomExitClickListener;
import app.dialog.listener.RoomExitRetryClickListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import controller.DefaultDialogController;

public class RoomExitDialog extends BaseRoomExitDialog {

    /**
     * Bundle key for the role. It is built once, when the class loads, by XORing its bytes with a
     * repeating two-byte key and reading the result as UTF-8.
     */
    public static final String argKey;

    /**
     * Stays 0 when there are no arguments; getInt also returns 0 when the key is absent.
     */
    public int roleType;

    static {
        // decodes the obfuscated argument key
        byte[] bs = {6, -82, 4, -82, 27};
        byte[] key = {118, -49};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        argKey = new String(bs, charset);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fk;
    }

    /**
     * Runs before creation: it fixes the dialog to full width and content height, reads the role,
     * then hides and wires the views.
     */
    @Override public void onPreCreate(@Nullable Bundle savedInstanceState) {
        ((DefaultDialogController) getDialogHelper()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Bundle bundle = getFragmentArguments();
        if (bundle != null) {
            roleType = bundle.getInt(argKey);
        }

        View minimize = findViewById3(R.id.cgt);
        View changeMic = findViewById3(R.id.cgv);//类型切换
        View endLive = findViewById3(R.id.asl);
        View endMic = findViewById3(R.id.asm);
        View sloop = findViewById3(R.id.xq);
        View report = findViewById3(R.id.xr);
        View leaveRoom = findViewById3(R.id.byt);
        View endLiveSdk = findViewById3(R.id.byu);

        // The role checks compare against RoomUserRole codes, so a roleType left at 0 hides views
        // only if one of those codes is 0.
        if (roleType == RoomUserRole.Owner.getRole()) {
            leaveRoom.setVisibility(View.GONE);
            endLiveSdk.setVisibility(View.GONE);
        } else if (roleType == RoomUserRole.Visitor.getRole()) {
            minimize.setVisibility(View.GONE);
            changeMic.setVisibility(View.GONE);
        }

        minimize.setOnClickListener(new RoomExitClickListener(this));
        changeMic.setOnClickListener(new RoomExitRetryClickListener(this));
        endLive.setOnClickListener(new RoomExitActionClickListener(this, 0));
        endMic.setOnClickListener(new SwitchClickListener(this, 3));
        sloop.setOnClickListener(new ClickDispatcher2(this, 8));
        report.setOnClickListener(new ClickHandler(this, 4));
        leaveRoom.setOnClickListener(new ClickHandler2(this, 4));
        // endLive and endLiveSdk share one listener class and differ only by the code passed to
        // it, 0 or 1.
        endLiveSdk.setOnClickListener(new RoomExitActionClickListener(this, 1));
    }
    /**
     * Adds nothing to the base dialog builder.
     */
    @Override public DialogContract createDialogDelegate(Context context) {
        return super.createDialogDelegate(context);
    }
}
