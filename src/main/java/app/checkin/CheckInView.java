/*
 * Check-in panel embedded in a layout. setData fills a sign button, a day-count line with the
 * number coloured, and a horizontal reward strip from a SignData, and onClick sends the check-in
 * request. The CheckInAdapter is created on the first setData and refreshed in place afterwards.
 * submitting blocks repeat requests, and an attached CheckInListener is told when a submission
 * starts.
 */
package app.checkin;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import app.exposure.EventReporter;
import app.text.ConvertHelper;
import signin.HttpMsg;
import signin.SignData;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class CheckInView extends ConstraintLayout implements View.OnClickListener {
    // 数据
    public String requestKey = "";
    /**
     * Optional; onClick checks it for null before notifying.
     */
    public CheckInListener listener;
    /**
     * Set when a request goes out and never cleared in this class, so later taps are ignored while
     * it stays true.
     */
    public AtomicBoolean submitting = new AtomicBoolean(false);

    // 控件
    public Context context;
    public LMTextView signButton;
    public LMTextView rewardText;
    public RecyclerView rewardList;
    public CheckInAdapter adapter;

    public CheckInView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflating with this view as root attaches the layout's children directly into this
        // ConstraintLayout, so the lookups below search the panel itself.
        View rootView = View.inflate(context, R.layout.wg, this);

        signButton = rootView.findViewById(R.id.css);
        rewardText = rootView.findViewById(R.id.ctc);
        rewardList = rootView.findViewById(R.id.cck);

        signButton.setOnClickListener(this);
    }

    // 点击签到
    @Override
    public void onClick(View view) {
        // Only the sign button has this listener; any other id falls through without effect.
        if (view.getId() == R.id.css) {
            if (submitting.get()) {
                return;
            }

            // The listener hears about the start before tracking and sending happen.
            if (listener != null) {
                listener.onSubmitStarted();
            }
            // track
            // 解码埋点参数
            byte[] categoryBytes = {};
            byte[] categoryKey = {0, -51};
            int index = 0;
            int keyIndex = 0;
            while (index < categoryBytes.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                categoryBytes[index] ^= categoryKey[keyIndex];
                index++;
                keyIndex++;
            }
            String category = new String(categoryBytes, StandardCharsets.UTF_8);
            byte[] actionBytes = {};
            byte[] actionKey = {-27, 103};
            index = 0;
            keyIndex = 0;
            while (index < actionBytes.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                actionBytes[index] ^= actionKey[keyIndex];
                index++;
                keyIndex++;
            }
            String action = new String(actionBytes, StandardCharsets.UTF_8);
            // Reports the tap keyed by requestKey, which stays empty until setData runs.
            EventReporter.saveStrings(category, action, requestKey);
            // 发送签到请求
            submitting.set(true);
            // submitting is raised before the send. ResponseCallback receives this view so the
            // response can reach it.
            ResponseCallback callback = new ResponseCallback(this);
            HttpMsg request = new HttpMsg(callback);
            HttpManager.getInstance().send(request);
        }
    }

    public void setSignListener(CheckInListener listener) {
        this.listener = listener;
    }

    /**
     * Returns without changes when a view is missing or when data or signInfo is null. A data with
     * null rewards still passes and yields an empty strip, because the adapter counts a null list
     * as zero rows.
     */
    public void setData(SignData data) {
        if (rewardList == null // UI
                || signButton == null || rewardText == null // UI
                || data == null || data.signInfo == null) { // data
            return;
        }

        requestKey = ConvertHelper.appendIntString(new StringBuilder(), data.signInfo.id, "");

        // Button
        if (data.signInfo.isAdvanced()) {
            // An advanced entry disables the button and shows zr; otherwise the button is enabled
            // with zq. Repeat taps on an advanced entry are therefore blocked at the button
            // itself.
            signButton.setEnabled(false);
            signButton.setAppText(R.string.zr);
        } else {
            signButton.setEnabled(true);
            signButton.setAppText(R.string.zq);
        }

        // 天数 text
        int rewardDays = data.signInfo.id;
        String rewardString = context.getString(R.string.zp, rewardDays);
        SpannableStringBuilder ssb = new SpannableStringBuilder(rewardString);
        String daysString = ConvertHelper.concatIntString(rewardDays, "");
        // indexOf finds the first occurrence of the number's string. For id 12 in a text such as
        // "Day 12", characters 4 and 5 get the color. With no match, the text stays plain.
        int daysStringIndex = rewardString.indexOf(daysString);
        if (daysStringIndex >= 0) {
            // The color is opaque ARGB. SPAN_INCLUSIVE_EXCLUSIVE extends the color to text
            // inserted at the span's start but not at its end.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF9A50FF);
            ssb.setSpan(foregroundColorSpan,
                    daysStringIndex,
                    daysStringIndex + daysString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        rewardText.setAppText(ssb);
        rewardText.setVisibility(View.VISIBLE);

        // RecyclerView
        if (adapter == null) {
            // PERSONAL mode installs no span lookup and no highlight background. The one-row
            // horizontal grid lays the entries out side by side.
            adapter = new CheckInAdapter(data.rewards, data.signInfo, DisplayMode.PERSONAL);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1,
                    GridLayoutManager.HORIZONTAL, false);
            rewardList.setLayoutManager(layoutManager);
            rewardList.setAdapter(adapter);
        } else {
            // Later calls reuse the adapter: they swap its public fields and rebind every row
            // instead of recreating the layout manager.
            adapter.items = data.rewards;
            adapter.selected = data.signInfo;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onDataLoaded and onSubmitFinished are not called from this class.
     */
    public interface CheckInListener {
        void onSubmitStarted();

        void onDataLoaded(SignData loadedData);

        void onSubmitFinished();
    }
}
