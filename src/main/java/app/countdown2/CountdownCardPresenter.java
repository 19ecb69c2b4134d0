/*
 * Shows a card for an AdItem with an avatar, a name and a countdown that ticks once per second,
 * and hides the card when the count ends or a button is pressed. onViewCreated finds the views,
 * makes this the click listener for both buttons and calls stopCountdown, so the card starts
 * hidden. bind fills the views, may vibrate, sets remainingSeconds from the item's timeout and
 * posts countdownTask. That task reposts itself every second on the main-thread handler.
 * stopCountdown clears all pending handler work, hides the card and cancels vibration; onDestroy
 * does the same cleanup without hiding.
 */
package app.countdown2;

import app.ad.AdItem;
import app.log.FileLogger;
import util.AppUtils;
import app.util3.SettingsKeys;
import app.widget.ImageView2;
import app.widget.ServerImageView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CountdownCardPresenter extends BaseCardPresenter implements View.OnClickListener {

    /**
     * The card panel that is shown and hidden; the inherited rootView holds the whole dialog view.
     */
    public View rootView20;

    public ImageView2 acceptButton;
    public ImageView2 declineButton;

    public Vibrator vibrator;

    public AdItem request;
    public ServerImageView avatarView;
    public LMTextView nameText;
    public LMTextView countdownText;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Seconds left, set from request.timeout in bind and decremented by countdownTask.
     */
    public long remainingSeconds;


    /**
     * Each run subtracts one before testing, so the card closes without ever showing zero. With a
     * timeout of 3, bind shows 3, the first tick shows 2, the second shows 1, and the third
     * reaches 0 and calls stopCountdown.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds == 0) {
                stopCountdown();
                return;
            }

            countdownText.setAppText(AppUtils.formatSeconds(remainingSeconds));
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public void bind(AdItem call) {
        // A null item is ignored and the card keeps its previous state.
        if (call == null) {
            return;
        }
        request = call;

        if (rootView20 != null) {
            rootView20.setVisibility(View.VISIBLE);
        }
        if (presenter != null) {
            Context context = presenter.getContext();
            // Vibration happens only when SettingsKeys.isVerboseLogging() returns true and a
            // vibrator is available.
            if (SettingsKeys.isVerboseLogging()) {
                vibrator = CommonsSDK.getVibrator(context);
                if (vibrator != null) {
                    try {
                        // API 26 and later use a one-shot VibrationEffect; older releases use
                        // vibrate(long). Both buzz for 300 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            VibrationEffect effect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
                            vibrator.vibrate(effect);
                        } else {
                            //弃用
                            vibrator.vibrate(300);
                        }
                    } catch (Exception e) {
                        // A vibration failure is logged and does not stop the rest of bind.
                        FileLogger.logTagged("kewl-LogNoTag", e.toString());
                    }
                }
            }

        }

        // AdItem fields are reused here: description supplies the avatar URL and landingUrl
        // supplies the name text.
        avatarView.loadUrlWithPlaceholder(request.description, R.drawable.uy);
        nameText.setAppText(request.landingUrl);
        // The assignment inside the call stores the timeout before it is formatted for display.
        countdownText.setAppText(AppUtils.formatSeconds(remainingSeconds = request.timeout));

        // The task is removed before posting, so rebinding while a count runs leaves a single
        // chain instead of two that would tick twice per second.
        handler.removeCallbacks(countdownTask);
        handler.postDelayed(countdownTask, 1000L);
    }

    public void stopCountdown() {
        // A null token removes every pending callback and message on this handler, countdownTask
        // included.
        handler.removeCallbacksAndMessages(null);
        if (rootView20 != null) {
            rootView20.setVisibility(View.GONE);
        }
        stopVibration();
    }

    /**
     * Cancels any vibration and drops the reference. Errors from cancel are logged, and vibrator
     * is nulled either way, so repeat calls do nothing.
     */
    public final void stopVibration() {
        if (vibrator != null) {
            try {
                vibrator.cancel();
            } catch (Exception e) {
                // XOR-decode the obfuscated log tag
                byte[] tagBytes = {-15, -102, -17, -102, -30, -116, -26, -87, -22, -99, -15, -98, -9, -102};
                byte[] tagKey = {-125, -1};
                for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logTagged(new String(tagBytes, charset), e.getMessage());
                byte[] tagBytes2 = {51, 68, 45, 68, 32, 82, 36, 119, 40, 67, 51, 64, 53, 68};
                byte[] tagKey2 = {65, 33};
                for (int i = 0, k = 0; i < tagBytes2.length; i++, k++) {
                    if (k >= tagKey2.length) {
                        k = 0;
                    }
                    tagBytes2[i] ^= tagKey2[k];
                }
                new String(tagBytes2, charset);
                if (e.getMessage() != null) {
                    e.getMessage();
                }
            }
            vibrator = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored.
        if (CommonsSDK.isFastClick()) {
            return;
        }

        int id = v.getId();
        // This id belongs to declineButton. It stops the countdown, then enters the room with the
        // request and false.
        if (id == R.id.bhf) {
            stopCountdown();
            if (presenter != null) {
                presenter.fragment.enterRoom(request, false);
            }

        } else if (id == R.id.bhe) {
            if (presenter != null) {
                presenter.fragment.setModuleHost(request);
            }

        }
    }

    @Override
    public void onDestroy() {
        // The order matters less than completeness: both vibration and every handler task must be
        // cleared so nothing fires after the page is gone.
        stopVibration();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View dialogView) {
        rootView = dialogView;
        rootView20 = dialogView.findViewById(R.id.bhd);

        avatarView = dialogView.findViewById(R.id.jt);
        nameText = dialogView.findViewById(R.id.ju);
        LMTextView stateText = dialogView.findViewById(R.id.jr);
        countdownText = dialogView.findViewById(R.id.jp);


        acceptButton = dialogView.findViewById(R.id.bhe);
        declineButton = dialogView.findViewById(R.id.bhf);
        acceptButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);

        // The card starts hidden until bind shows it.
        stopCountdown();
    }
}
