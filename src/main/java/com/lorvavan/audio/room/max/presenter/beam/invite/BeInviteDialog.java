/*
 * Shows a centered, non-cancelable invitation dialog that names the invitee and closes itself
 * after a 30-second countdown. onPreCreate reads the name and mode from the fragment arguments,
 * binds the views and wires the buttons. showDialog draws the first countdown text and queues the
 * first tick. Each tick on the main-thread handler lowers countdown and redraws it, and dismiss
 * clears any queued tick, so the countdown stops however the dialog closes. Confirming calls the
 * optional InviteCallback before dismissing.
 */
package com.lorvavan.audio.room.max.presenter.beam.invite;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.text.UiHelper;
import app.util5.DensityUtil;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import controller.DefaultDialogController;
import controller.DialogController;

public class BeInviteDialog extends LMDialogFragmentProxy {
    public static final String TAG =
            BeInviteDialog.class.getSimpleName();

    /**
     * Argument key for the invitee name, filled once by the static initializer below and read in
     * onPreCreate.
     */
    public static final String NAME_KEY;

    /**
     * Argument key for the display mode, read in onPreCreate with Bundle.getInt.
     */
    public static final String MODE_KEY;

    public String inviteeName;
    /**
     * Starts at 1 but is replaced whenever arguments exist; Bundle.getInt yields 0 for an absent
     * key, and 0 matches neither title branch.
     */
    public int mode = 1;
    public LMTextView titleView;
    public LMTextView countdownView;

    /**
     * Seconds remaining, shared by the tick handler and updateCountdownText; within this class it
     * is only ever lowered, never reset.
     */
    public int countdown = 30;
    /**
     * Runs on the main looper so ticks can touch views; message 2 is the one-second tick and other
     * codes are ignored.
     */
    public final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    countdown--;
                    // Trace: showing draws 30, and each second lowers the value, so 29 down to 1
                    // are drawn; the tick that reaches 0 dismisses without drawing 0 or queuing
                    // another tick.
                    if (countdown == 0) {
                        dismiss();
                        return;
                    }
                    updateCountdownText(countdown);
                    // Queues the next tick one second later; stopping is left to the zero check
                    // above and to dismiss.
                    countdownHandler.sendEmptyMessageDelayed(2, 1000L);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Optional; when null, confirming only closes the dialog.
     */
    public InviteCallback inviteCallback;

    static {
        // decode the obfuscated argument keys
        byte[] modeBytes = {};
        byte[] modeKey = {75, -100};
        int modeLength = modeBytes.length;
        int modeKeyLength = modeKey.length;
        int i = 0;
        int j = 0;
        // XORs each byte in place with the key byte at the same position, wrapping the key index
        // back to 0 at the key length so a short key repeats across longer data; the result is
        // read as UTF-8.
        while (i < modeLength) {
            if (j >= modeKeyLength) {
                j = 0;
            }
            modeBytes[i] ^= modeKey[j];
            i++;
            j++;
        }
        MODE_KEY = new String(modeBytes, StandardCharsets.UTF_8);
        byte[] nameBytes = {};
        byte[] nameKey = {18, -72};
        int nameLength = nameBytes.length;
        int nameKeyLength = nameKey.length;
        int k = 0;
        int l = 0;
        while (k < nameLength) {
            if (l >= nameKeyLength) {
                l = 0;
            }
            nameBytes[k] ^= nameKey[l];
            k++;
            l++;
        }
        NAME_KEY = new String(nameBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        // Arguments may be absent, in which case the name stays null and mode keeps its default.
        Bundle arguments = getFragmentArguments();
        if (arguments != null) {
            inviteeName = arguments.getString(NAME_KEY);
            mode = arguments.getInt(MODE_KEY);
        }
        DialogController dialogController = getDialogHelper();
        // Width leaves a 32 dp margin overall: if dp2px(32f) yields 96 on a 1080-pixel screen, the
        // window is 984 pixels wide, while the height wraps the content.
        int windowWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(32f);
        ((DefaultDialogController) dialogController).setSize(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (LMTextView) findViewById3(R.id.cvu);
        LMTextView contentView = (LMTextView) findViewById3(R.id.cvs);
        LMTextView confirmBtn = (LMTextView) findViewById3(R.id.firstButton);
        countdownView = (LMTextView) findViewById3(R.id.cvr);
        // Confirm notifies the callback first, then dismisses, which also stops the countdown.
        confirmBtn.setOnClickListener(v -> {
            if (inviteCallback != null) {
                inviteCallback.onConfirm();
            }
            dismiss();
        });
        // Tapping the countdown text closes the dialog without notifying the callback.
        countdownView.setOnClickListener(v -> {
            dismiss();
        });
        // The title and the initial countdown text are only set when the title view exists in the
        // layout.
        if (titleView != null) {
            StringBuilder builder = new StringBuilder();
            // decode the obfuscated name prefix
            byte[] prefixBytes = {-70};
            byte[] prefixKey = {-6, -51};
            int i = 0;
            int j = 0;
            // Same cyclic XOR as the static block, for a one-byte prefix placed before the name;
            // StringBuilder appends a null inviteeName as the text null.
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                prefixBytes[i] ^= prefixKey[j];
                i++;
                j++;
            }
            String nickName = builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(inviteeName).toString();
            // Modes 1 and 2 set the same text; any other mode value leaves the title untouched.
            if (mode == 1) {
                titleView.setAppText(nickName);
            } else if (mode == 2) {
                titleView.setAppText(nickName);
            }
            updateCountdownText(countdown);
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        // Inflated at 80 percent of display width, truncated to int (1080 pixels gives 864);
        // onPreCreate also sets a size through the controller.
        builder.inflateView(R.layout.hd, (int) (DensityUtil.getDisplayWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.styleRes = R.style.ij;
        builder.gravity = Gravity.CENTER;
        // A zero dim amount keeps the content behind the dialog undimmed.
        builder.dimAmount = 0f;
        builder.showListener = l -> {
        };
        builder.dismissListener = l -> {
        };
        builder.hideListener = l -> {
        };
        // Built non-cancelable, so closing is left to the two tappable views and the countdown.
        builder.setCancelable(false);
        return builder.build();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops every queued tick, so a dismissed dialog neither counts down nor calls dismiss
        // again.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showDialog(FragmentManager manager, String tag) {
        super.showDialog(manager, tag);
        // Draws the current value at once, then queues the first tick one second later.
        updateCountdownText(countdown);
        countdownHandler.sendEmptyMessageDelayed(2, 1000L);
    }

    /**
     * Builds the countdown text from a string-resource label, a decoded infix, the seconds and a
     * decoded suffix, and sets it on the countdown view.
     */
    public final void updateCountdownText(int countdown) {
        // Skips the update when the dialog has no context or the countdown view is not bound, so
        // calls at those times touch no views.
        if (context == null) {
            return;
        }
        if (countdownView != null) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLabel(R.string.blf, builder);
            // decode the obfuscated text around the seconds value
            byte[] infixBytes = {44, -106};
            byte[] infixKey = {12, -66};
            int infixLength = infixBytes.length;
            int infixKeyLength = infixKey.length;
            int i = 0;
            int j = 0;
            while (i < infixLength) {
                if (j >= infixKeyLength) {
                    j = 0;
                }
                infixBytes[i] ^= infixKey[j];
                i++;
                j++;
            }
            StringBuilder textBuilder = builder.append(new String(infixBytes, StandardCharsets.UTF_8)).append(countdown);
            byte[] suffixBytes = {53, -23};
            byte[] suffixKey = {70, -64};
            int suffixLength = suffixBytes.length;
            int suffixKeyLength = suffixKey.length;
            int k = 0;
            int l = 0;
            // Same cyclic XOR, for the suffix appended after the seconds.
            while (k < suffixLength) {
                if (l >= suffixKeyLength) {
                    l = 0;
                }
                suffixBytes[k] ^= suffixKey[l];
                k++;
                l++;
            }
            String countdownText = textBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
            countdownView.setAppText(countdownText);
        }
    }

    /**
     * Receives onConfirm when the confirm button is tapped, just before the dialog is dismissed.
     */
    public static abstract class InviteCallback {
        public abstract void onConfirm();
    }
}
