package com.lorvavan.homepage.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.ClickHandler2;
import app.invite.InviteCountdownListener;
import app.sync.ClickHandler;
import app.util3.CountdownTimer;

/**
 * The dialog that invites the user into a room. Join opens the room of {@link #inviteInfo}
 * (ClickHandler kind 9); the countdown button closes it (ClickHandler2 kind 11), and the dialog
 * also closes by itself when the countdown ends (InviteCountdownListener).
 */
public class RoomInviteDialog extends Dialog {

    public static final String TAG = "RoomInviteDialog";

    /** How long the invitation stays up, in milliseconds. */
    public static final long COUNTDOWN_MILLIS = 30_000L;

    /** Who invites and into which room. */
    public static class InviteInfo {
        public String roomId;
        public String inviterName;

        public InviteInfo() {
        }

        public InviteInfo(String roomId, String inviterName) {
            this.roomId = roomId;
            this.inviterName = inviterName;
        }
    }

    public final Context context;
    public final InviteInfo inviteInfo;
    public LMTextView titleView;
    public LMTextView countdownView;
    public CountdownTimer countdownTimer;

    public RoomInviteDialog(Context context, InviteInfo inviteInfo) {
        super(context);
        this.context = context;
        this.inviteInfo = inviteInfo != null ? inviteInfo : new InviteInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sb_room_invite_dialog);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        titleView = findViewById(R.id.sb_invite_title);
        countdownView = findViewById(R.id.sb_invite_countdown);
        String name = inviteInfo.inviterName != null ? inviteInfo.inviterName : "";
        titleView.setAppText(context.getString(R.string.sb_room_invite_title, name));
        findViewById(R.id.sb_invite_accept).setOnClickListener(new ClickHandler(this, 9));
        countdownView.setOnClickListener(new ClickHandler2(this, 11));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer(COUNTDOWN_MILLIS);
            countdownTimer.listener = new InviteCountdownListener(this);
            countdownTimer.start();
        }
    }

    @Override
    public void dismiss() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.dismiss();
    }
}
