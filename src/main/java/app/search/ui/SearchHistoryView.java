/*
 * Shows recent search keywords as tappable chips in a flexbox of at most two rows, read from the
 * per-session history JSON that SearchActivity writes. loadHistory parses the array, sorts it,
 * keeps the entries whose timestamp is within seven days and inflates at most eight chips. The
 * view hides itself when no entry remains. The clear button overwrites the stored history with an
 * empty string and reloads, which hides the view. Each chip's click goes to a
 * DispatchClickListener built with this view and that chip's entry.
 */
package app.search.ui;

import app.widget.ShapeImageView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.bean.ValueBean;
import app.bridge.DispatchClickListener;
import app.crash.PrefsStore;
import app.feed3.TextInputListener;
import app.session4.SessionManager;
import util.sort.OrderingComparator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public MaxLineFlexboxLayout historyContainer;
    public ShapeImageView clearButton;
    public TextInputListener searchListener;

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * History is loaded once here at construction; call loadHistory again to show later changes.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(com.lorvavan.live.R.layout.sq, this);
        clearButton = findViewById(com.lorvavan.live.R.id.sq);
        historyContainer = findViewById(com.lorvavan.live.R.id.byc);

        loadHistory();
        clearButton.setOnClickListener(this);
    }

    public final void loadHistory() {
        List<ValueBean> valueBeanList = null;
        // Missing or empty stored history leaves the list null, and the view is hidden below.
        String valueString = PrefsStore.getInstance(context).getHistoryRecord(SessionManager.instance.getSessionId());
        if (!TextUtils.isEmpty(valueString)) {
            try {
                JSONArray jsonArray = new JSONArray(valueString);
                // An empty array also leaves the list null.
                if (jsonArray.length() != 0) {
                    valueBeanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        ValueBean valueBean = new ValueBean();
                        // Field holding the timestamp in milliseconds; optLong gives 0 when it is
                        // missing, and the seven-day filter then drops the entry.
                        byte[] encoded = {-124, 24, -99, 20};
                        byte[] mask = {-16, 113};
                        int lenA = encoded.length;
                        int lenB = mask.length;
                        for (int i3 = 0, j3 = 0; i3 < lenA; i3++, j3++) {
                            if (j3 >= lenB) {
                                j3 = 0;
                            }
                            encoded[i3] = (byte) (encoded[i3] ^ mask[j3]);
                        }
                        valueBean.count = obj.optLong(new String(encoded, StandardCharsets.UTF_8));
                        // Field holding the keyword text; optString gives an empty string when it
                        // is missing.
                        byte[] encoded2 = {-29, 37, -15};
                        byte[] mask2 = {-120, 64};
                        int lenA2 = encoded2.length;
                        int lenB2 = mask2.length;
                        for (int i5 = 0, j5 = 0; i5 < lenA2; i5++, j5++) {
                            if (j5 >= lenB2) {
                                j5 = 0;
                            }
                            encoded2[i5] = (byte) (encoded2[i5] ^ mask2[j5]);
                        }
                        valueBean.text = obj.optString(new String(encoded2, StandardCharsets.UTF_8));
                        valueBeanList.add(valueBean);
                    }
                }
            } catch (JSONException e) {
                // Any parse error discards every entry read so far, which hides the view.
                e.printStackTrace();
                valueBeanList = null;
            }
        }
        List<ValueBean> history = null;
        if (valueBeanList != null) {
            // Sorted with OrderingComparator.nameOrder before filtering, so that comparator
            // decides which eight entries are shown.
            Collections.sort(valueBeanList, OrderingComparator.nameOrder);
            if (valueBeanList.size() != 0) {
                history = new ArrayList<>();
                int size = valueBeanList.size();
                for (int i = 0; i < size; i++) {
                    ValueBean v = valueBeanList.get(i);
                    // Example: an entry saved eight days ago has a gap of 691,200,000 ms, above
                    // the 604,800,000 ms of seven days, so it is dropped. A timestamp in the
                    // future gives a negative gap and is kept.
                    long gapTime = System.currentTimeMillis() - v.count;
                    if (gapTime <= 7 * 24 * 60 * 60 * 1000L) {
                        history.add(v);
                    }
                }
                // Only the source list is cleared; the kept entries stay in history.
                valueBeanList.clear();
            }
        }
        if (history == null || history.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Caps the chips at two rows; MaxLineFlexboxLayout trims any further rows even when fewer
        // than eight chips fit.
        historyContainer.setMaxLine(2);
        // Clears the old chips so that a reload does not show them twice.
        historyContainer.removeAllViews();
        int max = Math.min(history.size(), 8);
        for (int i = 0; i < max; i++) {
            ValueBean value = history.get(i);
            View layoutRes = LayoutInflater.from(context).inflate(com.lorvavan.live.R.layout.mg, historyContainer, false);
            LMTextView textView = layoutRes.findViewById(com.lorvavan.live.R.id.cvp);
            textView.setAppText(value.text);
            textView.setOnClickListener(new DispatchClickListener(this, value, 5));
            historyContainer.addView(layoutRes);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            String key = SessionManager.instance.getSessionId();
            // Writes an empty string instead of removing the key; loadHistory treats this as no
            // history and hides the view.
            PrefsStore.getInstance(context).putString(key + "history_record", "");
            loadHistory();
        }
    }

    public void setOnSearchListener(TextInputListener searchListener) {
        this.searchListener = searchListener;
    }
}
