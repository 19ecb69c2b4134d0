/*
 * Shows an entry button with a countdown label, fed by a JSON string through setData. setData
 * reads a seconds count, shows it as minutes and seconds through formatTime, and hides the label
 * when nothing is left. It also replaces any running CountdownTimer with a new one whose listener
 * is given this view. The timer is cancelled both when new data arrives and when the view leaves
 * the window, so the single timer field never drives a detached or replaced view. Making the view
 * visible slides the button and label up into place.
 */
package app.selvafen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.http.params.CountdownListener;
import app.text.CommonHelper;
import app.text.UiHelper;
import app.util3.CountdownTimer;
import app.widget.ImageView2;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class CountdownEntryView extends FrameLayout {
    public ViewGroup bodyContainer;
    public ImageView2 entryButton;
    public LMTextView countdownText;
    public Context context;
    public EntryClickListener entryClickListener;
    /**
     * Owned by this view: replaced in setData, and cancelled and nulled on detach; null before the
     * first setData.
     */
    public CountdownTimer countdownTimer;

    static {
        // XOR-decode the stored bytes; the result is not kept
        byte[] encoded = {};
        byte[] key = {9, 61};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public CountdownEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation has to come first, because the children looked up below exist only once the
        // layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.qc, this);
        entryButton = findViewById(R.id.cca);
        countdownText = findViewById(R.id.ccb);
        bodyContainer = findViewById(R.id.ccc);
        // The click handler is built with this view itself.
        entryButton.setOnClickListener(new SpinEntryClickListener(this));
    }

    /**
     * Remaining time as the timer reports it, or 0 when no timer was created or it was cleared on
     * detach.
     */
    private long getCountDownTime() {
        if (countdownTimer == null)
            return 0;
        return countdownTimer.getRemaining();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops ticks from reaching a view that is off screen; nulling the field lets a
        // later setData start from a clean state.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Drops whole hours and renders the rest as minutes, a separator, then seconds. For 3725
     * seconds: 3725 % 3600 = 125, so mm = 125 / 60 = 2 and ss = 125 % 60 = 5. For 754 seconds, mm
     * = 12 and ss = 34, and both are written as plain numbers.
     */
    public static String formatTime(long seconds) {
        long mm = seconds % 3600 / 60;
        long ss = seconds % 60;

        String mStr;
        String sStr;
        // Below ten, a single stored byte is decoded and placed before the digit, so a one-digit
        // minute value still gives two characters.
        if (mm < 10) {
            // XOR-decode the stored bytes
            byte[] encoded = {-42};
            byte[] key = {-26, 127};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            mStr = CommonHelper.appendStringLong(new StringBuilder(), new String(encoded, StandardCharsets.UTF_8), mm);
        } else {
            mStr = CommonHelper.concatLong("", mm);
        }

        // Seconds get the same treatment, with their own stored prefix.
        if (ss < 10) {
            // XOR-decode the stored bytes
            byte[] encoded = {72};
            byte[] key = {120, -100};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            sStr = CommonHelper.appendStringLong(new StringBuilder(), new String(encoded, StandardCharsets.UTF_8), ss);
        } else {
            sStr = CommonHelper.concatLong("", ss);
        }

        // The minutes text seeds the builder, then a stored separator and the seconds text are
        // appended.
        StringBuilder builder = UiHelper.newBuilderFrom(mStr);
        // XOR-decode the stored bytes
        byte[] encoded = {118};
        byte[] key = {76, 54};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return CommonHelper.appendTwoStrings(builder, new String(encoded, StandardCharsets.UTF_8), sStr);
    }

    public void setData(String data) {
        // Empty input, like input that fails to parse, leaves the label, its visibility and any
        // running timer as they were; a parse error is only printed.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        // XOR-decode the stored bytes
        byte[] encoded = {};
        byte[] key = {-13, 18};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // optInt gives 0 when the key is missing or not numeric; 0 then hides the label below and
        // starts a timer of length 0.
        long countdown = jsonObject.optInt(new String(encoded, StandardCharsets.UTF_8));
        // Text is written only for counts under an hour: 3599 / 3600 = 0, so it is formatted,
        // while 3600 / 3600 = 1 leaves the label's previous text in place.
        boolean isHours = countdown / 3600 > 0;
        if (!isHours) {
            countdownText.setAppText(formatTime(countdown));
        }

        // Zero or negative counts hide the label; any positive count shows it.
        if (countdown <= 0) {
            countdownText.setVisibility(GONE);
        } else {
            countdownText.setVisibility(VISIBLE);
        }

        // The old timer is cancelled before it is replaced, so two timers never drive the same
        // label.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
        // Seconds are multiplied by 1000 before they reach the timer, with 1000 as the second
        // argument; for 90 seconds that is 90000 and 1000.
        this.countdownTimer = new CountdownTimer(countdown * 1000, 1000);
        // The listener is attached before start() is called.
        this.countdownTimer.listener = new CountdownListener(this);
        this.countdownTimer.start();
    }

    public void setOnEntryClickListener(EntryClickListener listener) {
        this.entryClickListener = listener;
    }

    /**
     * Only the label changes; the timer keeps running, and a later setData sets the label's
     * visibility again.
     */
    public void setTimeVisible(int visibility) {
        if (countdownText != null) {
            countdownText.setVisibility(visibility);
        }
    }

    /**
     * Leaving the visible state clears any animation on the body container. Becoming visible
     * replays a 200 ms slide that starts 400 pixels below the final position and ends at it. One
     * animation object is shared by the button and the label, so they move together.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            bodyContainer.clearAnimation();
        } else {
            if (getVisibility() == VISIBLE) {
                // The button is forced visible because the slide animates it.
                entryButton.setVisibility(VISIBLE);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 400, 0);
                translateAnimation.setDuration(200);
                entryButton.setAnimation(translateAnimation);
                countdownText.setAnimation(translateAnimation);
                translateAnimation.startNow();
            }
        }
    }

    /**
     * Declares no methods; SelvaFenEntryClickAdapter implements it to carry a presenter reference.
     */
    public interface EntryClickListener {
    }
}
