/*
 * Centered hint dialog with a countdown line and a confirm button. A main-looper Handler runs
 * countdownRunnable, which reposts itself every second. Dismiss, hide and onDestroy each clear
 * that handler, so ticks stop when the dialog closes. On confirm it reports a counter, sets the
 * home tab's page state and requests the profile for the message's uid through the
 * MatchHintCallback listener, then dismisses.
 */
package com.lorvavan.videochat.dialog;

import app.context.AppGlobals;
import app.exposure.EventReporter;
import app.text.CommonHelper;
import app.home3.HomeTabFra;
import app.session4.ProfileUpdateListener;
import app.session4.RequestHelper;
import app.ui7.MatchHintCallback;
import app.resource.ResourceHelper;
import app.util3.ChatUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class MatchHintDialog extends LMDialogProxy implements View.OnClickListener {

    /**
     * Shared by countdownRunnable and the three cleanup paths. removeCallbacksAndMessages(null)
     * drops every pending tick.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public LMTextView confirmView;
    public LMTextView countdownText;
    public LMTextView hintText;
    /**
     * Seconds left. Each tick decrements it before formatting, so a starting value of 10 shows 9
     * on the first tick.
     */
    public long remainingSeconds;
    // Ticks the countdown once per second
    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            String text = ChatUtils.formatDuration(remainingSeconds -= 1L);
            text = ResourceHelper.getInstance().getFormattedString(R.string.afv, text);
            countdownText.setAppText(text);
            // Reposting from inside run makes the tick repeat every second until the handler is
            // cleared.
            handler.postDelayed(MatchHintDialog.this.countdownRunnable, 1000L);
        }
    };
    public Listener listener;

    public MatchHintDialog(Context context, Listener clickListener) {
        super(context);
        listener = clickListener;
    }

    @Override
    public DialogContract createDialog(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.xl);
        builder.gravity = Gravity.CENTER;
        builder.dimAmount = 0.6f;
        builder.setCancelable(false);
        // Each listener passes through to the base class's cancel or dismiss and then clears
        // pending ticks, so no tick reaches the views after the dialog closes.
        builder.dismissListener = new DialogContract.OnDismissListener() {
            @Override
            public void onDismiss(DialogContract dialog) {
                MatchHintDialog.super.cancel();
                handler.removeCallbacksAndMessages(null);
            }};
        builder.hideListener = new DialogContract.OnHideListener() {
            @Override
            public void onHide(DialogContract dialog) {
                MatchHintDialog.super.dismiss();
                handler.removeCallbacksAndMessages(null);
            }};
        return builder.build();
    }

    @Override
    public void onCreate() {
        confirmView = findViewById(R.id.bbi);

        countdownText = findViewById(R.id.bht);
        hintText = findViewById(R.id.bbh);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignored when called before onCreate has bound hintText.
     */
    public void setHintText(String text) {
        if (hintText != null) {
            hintText.setAppText(text);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.bbi == viewId) {
            if (listener != null) {
                // The cast assumes the listener is a MatchHintCallback, whose message and
                // mainActivity supply the type, the uid and the home tab.
                MatchHintCallback hintListener = (MatchHintCallback) listener;
                // Type 2 reports event 328 and any other type reports 326. Both paths then set the
                // home tab's page state 7 and fetch the (own) uid's profile again, its union changed.
                if (hintListener.message.getType() == 2) {
                    EventReporter.saveCounts(1, 328);
                } else {
                    EventReporter.saveCounts(1, 326);
                }
                HomeTabFra tab = hintListener.mainActivity.tabFragment;
                // When tabFragment is null, the page state is skipped but the profile request
                // still runs.
                if (tab != null) {
                    tab.setPageState(7);
                }
                RequestHelper.requestForUser(hintListener.message.getUid(), new ProfileUpdateListener(null), "");
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        }
    }

    public interface Listener {
    }
}
