/*
 * Shows a centered, non-cancelable rating dialog with a star bar, a close icon, a "later" text and
 * a submit button, and decides what happens after the user picks a star count. Any of the three
 * controls leads to recordAndDismiss, which, unless the dialog came from launch, reads and
 * rewrites the "last_show_rating_dialog" preference as a timestamp plus a show count and clears
 * "register_app_life_status" once the count has reached 2. Submitting with one to four stars opens
 * FeedbackActivity with that count; submitting with five stars opens the app store. Both submit
 * cases also clear "register_app_life_status" before dismissing.
 */
package app.dialog6;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.channel.RatingStarBar;
import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.session4.SessionManager;
import app.ui.dialog2.MemoryDialog;
import app.ui7.FeedbackActivity;
import app.util3.ChatUtils;
import app.util5.AppInfo;
import app.util5.DensityUtil;

public class RatingDialog implements View.OnClickListener {
    public Context context;
    public Dialog dialog;
    public ImageView closeButton;
    public Button submitButton;
    public RatingStarBar ratingBar;
    public LMTextView laterText;
    /**
     * Current star value, read by onClick to choose a branch and passed, truncated to int, to
     * every recordStats call.
     */
    public float rating;
    /**
     * Show count parsed from preferences; stays 0 when nothing is stored yet.
     */
    public int showCount = 0;
    /**
     * When true, recordAndDismiss skips all preference bookkeeping and only dismisses.
     */
    public boolean fromLaunch = false;

    public RatingDialog(Context context, boolean fromLaunch, int source) {
        this.context = context;
        this.fromLaunch = fromLaunch;

        dialog = new MemoryDialog(this.context, R.style.ka);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gy);
        // With both cancel paths off, back presses and outside touches do nothing, so the dialog
        // closes only through recordAndDismiss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new RatingDismissListener(this));

        Window dialogWindow = dialog.getWindow();
        // getWindow can return null; sizing is then skipped and the layout's own size applies.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            // Fixed width of 303dp converted to pixels; the height follows the content.
            lp.width = DensityUtil.dpToPx(303.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        // These lookups need setContentView to have run first, or the views would be null and the
        // listener calls below would throw.
        closeButton = dialog.findViewById(R.id.bvo);
        ratingBar = dialog.findViewById(R.id.bvn);
        submitButton = dialog.findViewById(R.id.bvs);
        laterText = dialog.findViewById(R.id.bvr);

        // All three controls share this listener; onClick tells them apart by view id.
        submitButton.setOnClickListener(this);
        laterText.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The list of values 1 to 4 and the number 7 are handed to the rating-change listener
        // together with this dialog.
        ArrayList<Integer> stars = new ArrayList<>(Arrays.asList(1, 2, 3, 4));

        // Starting at five stars means a submit without any change takes the app-store branch in
        // onClick.
        ratingBar.setStar(5.0F);
        rating = 5.0F;
        submitButton.setEnabled(true);
        ratingBar.setOnRatingChangeListener(new com.facebook.login.d_2(this, stars, 7));
    }

    /**
     * Records how often the dialog has been shown and then dismisses it; a null dialog makes the
     * call a no-op.
     */
    public void recordAndDismiss() {
        if (dialog != null) {
            if (!fromLaunch) {
                // The stored value is written below as the timestamp, a separator string and the
                // count; this read expects the same two-part shape.
                String lastShowVal = PrefsStore.getInstance(context).getString("last_show_rating_dialog", "");
                if (!TextUtils.isEmpty(lastShowVal)) {
                    // XOR-decodes the obfuscated split pattern
                    byte[] encoded = {65};
                    // Each byte of the array is XORed with the mask, cycling through the mask;
                    // with one byte only the first mask byte is used.
                    byte[] mask = {109, -29};
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < 1) {
                        if (maskPos >= 2) {
                            maskPos = 0;
                        }
                        encoded[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String[] split = lastShowVal.split(new String(encoded, charset));
                    // split[1] is the count part; a value without a second part throws
                    // ArrayIndexOutOfBoundsException, and non-numeric text throws
                    // NumberFormatException. Example: a stored count of 1 gives showCount 1, which
                    // the next branch raises to 2 and stores.
                    showCount = Integer.valueOf(split[1]);
                }
                // Below 2 the count is bumped and saved; from 2 on, the count is no longer updated
                // and the life-status flag is cleared instead.
                if (showCount < 2) {
                    long currentTimeStamp = System.currentTimeMillis();
                    showCount++;
                    byte[] encoded = {98};
                    byte[] mask = {78, 81};
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < 1) {
                        if (maskPos >= 2) {
                            maskPos = 0;
                        }
                        encoded[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // For example, with a count of 1 before the call, the new value is the current
                    // millis, the separator and 2.
                    String updateVal = currentTimeStamp + new String(encoded, charset) + showCount;
                    // The write goes through the application-wide preferences instance rather than
                    // the dialog's context, both to the editor and to the in-memory cache.
                    PrefsStore prefs = PrefsStore.getInstance(MainApplication.instance);
                    prefs.editor.putString("last_show_rating_dialog", updateVal);
                    prefs.cacheValue("last_show_rating_dialog", updateVal);
                } else {
                    PrefsStore prefs = PrefsStore.getInstance(MainApplication.instance);
                    prefs.editor.putBoolean("register_app_life_status", false);
                    prefs.cacheValue("register_app_life_status", Boolean.FALSE);
                }
                // XOR-decodes obfuscated strings; the results are not kept
                byte[] encoded = {};
                byte[] mask = {-115, 79};
                int pos = 0;
                int maskPos = 0;
                while (pos < encoded.length) {
                    if (maskPos >= 2) {
                        maskPos = 0;
                    }
                    encoded[pos] ^= mask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(encoded, charset);
                byte[] otherEncoded = {};
                byte[] otherMask = {-49, -21};
                int otherPos = 0;
                int otherMaskPos = 0;
                while (otherPos < otherEncoded.length) {
                    if (otherMaskPos >= 2) {
                        otherMaskPos = 0;
                    }
                    otherEncoded[otherPos] ^= otherMask[otherMaskPos];
                    otherPos++;
                    otherMaskPos++;
                }
                Charset otherCharset = StandardCharsets.UTF_8;
                new String(otherEncoded, otherCharset);
            }
            // This block runs whether or not fromLaunch is set, just before the dismiss.
            byte[] encoded = {};
            byte[] mask = {-18, -101};
            int pos = 0;
            int maskPos = 0;
            while (pos < encoded.length) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                encoded[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            byte[] otherEncoded = {};
            byte[] otherMask = {52, -23};
            int otherPos = 0;
            int otherMaskPos = 0;
            while (otherPos < otherEncoded.length) {
                if (otherMaskPos >= 2) {
                    otherMaskPos = 0;
                }
                otherEncoded[otherPos] ^= otherMask[otherMaskPos];
                otherPos++;
                otherMaskPos++;
            }
            Charset otherCharset = StandardCharsets.UTF_8;
            new String(otherEncoded, otherCharset);
            // Dismissing fires the RatingDismissListener registered in the constructor.
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The close icon and the "later" text behave the same: they record stats with the current
        // rating, then dismiss.
        if (viewId == R.id.bvo) {
            ChatUtils.recordStats(4, 1, (int) rating, SessionManager.instance.getSessionId());
            recordAndDismiss();
        } else if (viewId == R.id.bvr) {
            ChatUtils.recordStats(4, 1, (int) rating, SessionManager.instance.getSessionId());
            recordAndDismiss();
        } else if (viewId == R.id.bvs) {
            // Ratings strictly between 0 and 5 go to feedback; for example, 3.5 is truncated to 3
            // for the extra and for recordStats.
            if (rating > 0 && rating < 5) {
                Context target = context;
                int stars = (int) rating;
                String extraKey = FeedbackActivity.EXTRA_ID;
                if (target != null) {
                    Intent intent = new Intent(target, FeedbackActivity.class);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK on Android.
                    if (!(target instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra(FeedbackActivity.EXTRA_ID, stars);
                    target.startActivity(intent);
                }
                ChatUtils.recordStats(2, 1, (int) rating, SessionManager.instance.getSessionId());
            } else if (rating == 5) {
                MainApplication application = MainApplication.instance;
                String packageName = AppInfo.getPackageName();
                String channel = CommonsSDK.channel;
                CommonsSDK.openAppStore(application, packageName);
                ChatUtils.recordStats(3, 1, (int) rating, SessionManager.instance.getSessionId());
            }
            // Every submit clears the life-status flag before recordAndDismiss runs its own count
            // bookkeeping.
            PrefsStore prefs = PrefsStore.getInstance(MainApplication.instance);
            prefs.editor.putBoolean("register_app_life_status", false);
            prefs.cacheValue("register_app_life_status", Boolean.FALSE);
            recordAndDismiss();
        }
    }
}
