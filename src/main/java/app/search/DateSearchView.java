package app.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A FrameLayout that inflates its own search layout, checks the typed date when the handler gets
 * message 2, and reports each non-empty result through ResultCallback while showing or hiding the
 * message view.
 */
public class DateSearchView extends FrameLayout {

    /**
     * Assigned in initViews, which both constructors call. The handler reads its trimmed text.
     */
    public SearchEditText editText;
    /**
     * Shown after a failed non-empty check, and hidden on success or when the input is empty.
     */
    public LMTextView messageView;
    /**
     * May stay null, in which case notifyResult does nothing, so checks run but report nothing.
     */
    public ResultCallback callback;
    // regex the input must match; stored XOR-encoded and decoded in the constructors
    public String pattern;
    /**
     * Only messages whose what is 2 start a check. Any other what value falls through the switch
     * and is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    String date = editText.getText().toString().trim();
                    // An empty date would make notifyResult return before touching the message
                    // view, so the view is hidden here directly. The callback is not invoked for
                    // empty input.
                    if (TextUtils.isEmpty(date)) {
                        notifyResult(false, date);
                        messageView.setVisibility(GONE);
                        return;
                    }
                    // Text that fails the regex is reported as a failure without being parsed.
                    if (date.matches(pattern)) {
                        boolean isvalid = false;
                        try {
                            // Both the format and the lower-bound date are decoded from fresh
                            // array literals on every message, because decode overwrites the array
                            // it is given.
                            SimpleDateFormat sdf = new SimpleDateFormat(decode(new byte[]{-36, 60, -36, 60, -120, 8, -24, 104, -63, 33}, new byte[]{-91, 69}));
                            Date startdate = sdf.parse(decode(new byte[]{-56, 50, -50, 59, -44, 59, -56, 38, -55, 58}, new byte[]{-7, 11}));
                            Date searchdate = sdf.parse(date);
                            // Both bounds are strict and compared in milliseconds, so a date equal
                            // to the lower bound, or at or after the current time, leaves isvalid
                            // false.
                            isvalid = searchdate.getTime() > startdate.getTime() && searchdate.getTime() < (new Date()).getTime();
                        } catch (ParseException e) {
                            // A parse failure leaves isvalid false, so regex-matching text the
                            // format cannot parse is reported as a failure.
                            e.printStackTrace();
                        }
                        if (isvalid) {
                            notifyResult(true, date);
                        } else {
                            notifyResult(false, date);
                        }
                    } else {
                        notifyResult(false, date);
                    }

                    break;
            }
        }
    };

    public DateSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pattern must be decoded before any message 2 arrives, since String.matches needs a
        // non-null regex.
        pattern = decode(new byte[]{7, 124, 102, 110, 113, 107, 120, 100, 105, 100, 105, 125, 2, 100, 116, 109, 4, 47, 109, 41, 113,
                15, 116, 123, 119, 9, 102, 125, 113, 107, 99, 124, 102, 110, 105, 107, 2, 101, 116, 109, 4, 40, 104, 15,
                105, 121, 107, 9, 112, 8, 104, 124, 102, 110, 105, 107, 2, 101, 116, 109, 4, 40, 104, 15, 105, 121, 96,
                9, 37, 102, 2, 100, 116, 108, 4, 125, 37, 124, 102, 110, 105, 107, 2, 101, 106, 121, 96, 9, 37, 101, 2,
                100, 116, 102, 4, 125, 5, 101, 113, 107, 99, 102, 96, 40, 106, 100, 112, 40, 113, 107, 99, 100, 102, 15,
                104, 103, 108, 99, 97, 9, 37, 101, 2, 100, 107, 9, 112, 8, 104, 124, 102, 110, 106, 101, 112, 125, 37,
                124, 102, 110, 2, 100, 116, 109, 4, 47, 107, 41, 113, 107, 99, 100, 2, 96, 97, 9, 37, 15, 107, 96, 111,
                108, 4, 15, 105, 96, 97, 9, 37, 15, 104, 103, 108, 99, 96, 9, 2, 102, 111, 9, 112, 40, 113, 107, 99,
                100, 2, 96, 97, 9, 37, 15, 107, 96, 111, 108, 4, 15, 105, 96, 97, 9, 37, 15, 104, 103, 108, 99, 96, 9,
                2, 102, 111, 9, 112, 100, 105, 125, 113, 15, 116, 123, 119, 9, 102, 125, 105, 107, 107, 8, 107, 124,
                102, 110, 107, 109, 112, 125, 125}, new byte[]{89, 84});
        initViews();
    }

    public DateSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Decodes its own byte array with its own two-byte key, then builds the views the same way
        // as the two-argument constructor.
        pattern = decode(new byte[]{57, 61, 88, 47, 79, 42, 70, 37, 87, 37, 87, 60, 60, 37, 74, 44, 58, 110, 83, 104, 79, 78, 74, 58,
                73, 72, 88, 60, 79, 42, 93, 61, 88, 47, 87, 42, 60, 36, 74, 44, 58, 105, 86, 78, 87, 56, 85, 72, 78, 73,
                86, 61, 88, 47, 87, 42, 60, 36, 74, 44, 58, 105, 86, 78, 87, 56, 94, 72, 27, 39, 60, 37, 74, 45, 58, 60,
                27, 61, 88, 47, 87, 42, 60, 36, 84, 56, 94, 72, 27, 36, 60, 37, 74, 39, 58, 60, 59, 36, 79, 42, 93, 39,
                94, 105, 84, 37, 78, 105, 79, 42, 93, 37, 88, 78, 86, 38, 82, 34, 95, 72, 27, 36, 60, 37, 85, 72, 78,
                73, 86, 61, 88, 47, 84, 36, 78, 60, 27, 61, 88, 47, 60, 37, 74, 44, 58, 110, 85, 104, 79, 42, 93, 37,
                60, 33, 95, 72, 27, 78, 85, 33, 81, 45, 58, 78, 87, 33, 95, 72, 27, 78, 86, 38, 82, 34, 94, 72, 60, 39,
                81, 72, 78, 105, 79, 42, 93, 37, 60, 33, 95, 72, 27, 78, 85, 33, 81, 45, 58, 78, 87, 33, 95, 72, 27, 78,
                86, 38, 82, 34, 94, 72, 60, 39, 81, 72, 78, 37, 87, 60, 79, 78, 74, 58, 73, 72, 88, 60, 87, 42, 85, 73,
                85, 61, 88, 47, 85, 44, 78, 60, 67}, new byte[]{103, 21});
        initViews();
    }

    // XOR-decodes the bytes with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // k cycles through the key. With a two-byte key, data bytes 0, 1, 2, 3 use key bytes 0, 1,
        // 0, 1. The data array is modified in place, and the string is built from the result.
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Returns early when there is no callback or the date is empty. Otherwise it sets the message
     * view's visibility and passes the date with each '/' turned into '-', so "12/05" arrives as
     * "12-05".
     */
    public final void notifyResult(boolean successed, String date) {
        if (callback == null) return;
        if (TextUtils.isEmpty(date)) return;
        if (successed) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
        }
        callback.onResult(successed, date.replace('/','-'));
    }

    public final void initViews() {
        // Inflates the layout into this view, so the views found below are its children.
        View view = inflate(getContext(), R.layout.ia, this);
        editText = view.findViewById(R.id.vo);
        messageView = view.findViewById(R.id.ddl);
        ImageView mLoadingView = view.findViewById(R.id.ajt);
        ProgressBar mProgressBar = view.findViewById(R.id.bva);
        // The listener instance overrides no methods.
        editText.setTextWatchListen(new SearchEditText.TextChangeListener() {
        });
    }


    public EditText getEdittext() {
        return editText;
    }

    public interface ResultCallback {
        void onResult(boolean success, String date);
    }

    /**
     * Replaces any earlier callback. Passing null stops all results from being delivered.
     */
    public void setEditTextCallBack(ResultCallback callBack) {
        this.callback = callBack;
    }

}
