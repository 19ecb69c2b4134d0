/*
 * Shows the daily check-in dialog from a SignData snapshot: a three-column reward grid built with
 * CheckInAdapter in DIALOG mode, a one-second countdown toward the data's end time, and a check-in
 * request sent when confirm is tapped. onPreCreate does all view setup and dismisses at once when
 * the data is missing. The countdown timer is scheduled there and canceled in onPreShow. Confirm
 * and close taps each report a tracking event keyed by trackId. The requesting flag keeps a second
 * request from being sent while it is set.
 */
package app.checkin;

import app.widget.ShapeImageView;

import app.resource.ResourceHelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config8.MainApplication;
import app.context.AppGlobals;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.util3.CountdownTimer;
import app.util5.DensityUtil;
import app.exposure.EventReporter;
import app.ui6.GradientTextView;
import signin.HttpMsg;
import signin.SignData;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.util.timer.CountDownTimer;
import com.lorvavan.util.timer.Tinker;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CheckInDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    // 数据
    public List<ListItem> rewards = new ArrayList<>();
    /**
     * Guards against duplicate check-in requests. It is set just before sending and is otherwise
     * only read; it is never cleared within this class.
     */
    public AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * End time in milliseconds, converted from SignData's seconds value. It stays 0 when no data
     * was passed.
     */
    public long endTimeMillis = 0;
    /**
     * Same low-end test as the adapter's holders. A screen height of at most 1280, no application
     * instance, or API 27 and below switches to the compact title and margins.
     */
    public boolean lowEndDevice = (MainApplication.instance != null ? app.util5.DensityUtil.getScreenHeight() : 0) <= 1280 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1;
    /**
     * Today's entry id as a string, used as the last argument of every tracking report. It stays
     * empty until onPreCreate fills it.
     */
    public String trackId = "";

    // 控件
    public ShapeImageView closeButton;
    public LMTextView dayText;
    public LMTextView hourText;
    public LMTextView minuteText;
    public LMTextView confirmButton;
    public LMTextView noticeView;
    public LMTextView actionButton;
    public RecyclerView rewardList;
    public GradientTextView titleView;
    public DialogCallback callback;

    /**
     * Today's entry. It also serves as the adapter's selected item, so its id decides which reward
     * is highlighted.
     */
    public ListItem signInfo;

    static {
        // 解码字符串，结果未使用
        byte[] encoded = {-3, 127};
        byte[] key = {-82, 58};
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

    /**
     * A null data keeps the empty rewards list and a null signInfo, which makes onPreCreate
     * dismiss. A data with null or empty rewards, or a null signInfo, is caught the same way. An
     * endTime of 7200 becomes 7,200,000 ms.
     */
    public CheckInDialog(SignData data, DialogCallback callback) {
        if (data != null) {
            rewards = data.rewards;
            endTimeMillis = data.endTime * 1000L;
            signInfo = data.signInfo;
        }
        this.callback = callback;
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // Built non-cancelable with a 70% dim, so closing is left to dismiss() calls, such as the
        // close button or a canceled timer.
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.wd);
        builder.gravity = 7;
        builder.dimAmount = 0.7f;
        builder.setCancelable(false);
        return builder.build();
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // 没有数据时直接关闭
        if (rewards == null || rewards.size() == 0 || signInfo == null) {
            // Returns before any view lookup or timer scheduling, so the view fields stay null and
            // the countdown never starts for an empty dialog.
            dismiss();
            return;
        }

        dayText = (LMTextView) findViewById3(R.id.csx);
        titleView = (GradientTextView) findViewById3(R.id.ctb);

        // 初始化文案&样式
        {
            // 标题文案，样式
            titleView.setTextSize(42.0f);
            // The title is styled here for every device. The low-end block below reapplies the
            // same text and gradient at size 20 instead of 42.
            titleView.setAppText(R.string.zi);
            StringDecoder decoder = DecoderHolder.decoder;
            titleView.applyGradientStyle(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}),
                    3.0F, 15);
            titleView.strokePaint.setShadowLayer(2.0F, 0.0F, 2.0F, Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));

            hourText = (LMTextView) findViewById3(R.id.csy);

            minuteText = (LMTextView) findViewById3(R.id.cta);

            rewardList = (RecyclerView) findViewById3(R.id.ccj);

            // 确认按钮
            confirmButton = (LMTextView) findViewById3(R.id.csu);

            // 文案提示
            noticeView = (LMTextView) findViewById3(R.id.csw);

            // 关闭按钮
            closeButton = (ShapeImageView) findViewById3(R.id.ant);

            actionButton = (LMTextView) findViewById3(R.id.cwx);
            String actionButtonText = ResourceHelper.getInstance().getString(R.string.zo);
            actionButton.setAppText(actionButtonText.toUpperCase());
            // The notice is string zm formatted with today's id as a string plus a second value
            // from the shared decoder.
            noticeView.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.zm, ConvertHelper.appendIntString(new StringBuilder(), signInfo.id, ""), decoder.decode(new byte[]{}, new byte[]{})));

            // Three columns. The adapter's span lookup, installed when the adapter is attached,
            // widens coupon rows to two of them.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            rewardList.setLayoutManager(layoutManager);
            // signInfo is passed as the selected entry, so the matching reward gets the highlight
            // background.
            CheckInAdapter adapter = new CheckInAdapter(rewards, signInfo, DisplayMode.DIALOG);
            rewardList.setAdapter(adapter);

            confirmButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
        }

        // 初始化倒计时
        {
            // endTimeMillis / 1000 recovers the original seconds, so the first frame shows the
            // whole span before the timer's first tick.
            long remainSeconds = endTimeMillis / 1000;
            dayText.setAppText(CountdownTimer.formatHours(remainSeconds));
            hourText.setAppText(CountdownTimer.formatMinutes(remainSeconds));
            minuteText.setAppText(CountdownTimer.formatSeconds(remainSeconds));
            // Scheduled only after every view that onTick writes to has been looked up.
            Tinker.schedule(countDownTimer);
        }

        StringDecoder decoder = DecoderHolder.decoder;

        // 低端机样式
        {
            // Overrides the title size and tightens top margins to 5–6dp on the title, confirm
            // button, list and notice. All four views must sit in a ConstraintLayout for the casts
            // to hold.
            if (lowEndDevice) {
                titleView.setTextSize(20.0f);
                titleView.setAppText(R.string.zi);
                titleView.applyGradientStyle(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}),
                        3.0F, 15);
                titleView.strokePaint.setShadowLayer(2.0F, 0.0F, 2.0F, Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                params1.topMargin = DensityUtil.dpToPx(6.0F);
                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) confirmButton.getLayoutParams();
                params2.topMargin = DensityUtil.dpToPx(5.0F);
                ConstraintLayout.LayoutParams params5 = (ConstraintLayout.LayoutParams) rewardList.getLayoutParams();
                params5.topMargin = DensityUtil.dpToPx(5.0F);
                ConstraintLayout.LayoutParams params6 = (ConstraintLayout.LayoutParams) noticeView.getLayoutParams();
                params6.topMargin = DensityUtil.dpToPx(5.0F);
            }
        }

        // Set here so the open report below and later click reports share the same id string.
        trackId = ConvertHelper.appendIntString(new StringBuilder(), signInfo.id, "");
        EventReporter.saveStrings(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), trackId);
    }

    @Override
    public void onPreShow() {
        Tinker.cancel(countDownTimer);
    }

    /**
     * Field initialisers run during construction, so this timer exists when onPreCreate schedules
     * it even though it is declared below. A canceled finish dismisses the dialog; a normal finish
     * leaves it open.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(1000L, 0L, 0) {
        @Override
        public void onFinish(boolean isCancel) {
            if (isCancel) {
                dismiss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining seconds come from endTimeMillis minus the inherited elapsed value,
            // truncated by integer division: 3,600,000 ms with 1,500 ms elapsed shows 3,598.
            long remainSeconds = (endTimeMillis - elapsed) / 1000;
            dayText.setAppText(CountdownTimer.formatHours(remainSeconds));
            hourText.setAppText(CountdownTimer.formatMinutes(remainSeconds));
            minuteText.setAppText(CountdownTimer.formatSeconds(remainSeconds));
        }
    };

    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the previous one are dropped before any id check.
        if (CommonsSDK.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.csu) {
            // While a request is marked in flight, further confirm taps neither report nor resend.
            if (requesting.get()) {
                return;
            }

            // track
            // 解码埋点参数
            byte[] categoryBytes = {};
            byte[] categoryKey = {19, -67};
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
            byte[] actionKey = {-46, -119};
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
            // Reports the confirm tap with trackId before the request is sent.
            EventReporter.saveStrings(category, action, trackId);
            // 发送签到请求
            requesting.set(true);
            // The callback receives this dialog so the response handling can reach it. The flag
            // was raised just above, so it is already set when the request goes out.
            MatchSignCallback resposeCallback = new MatchSignCallback(this);
            HttpMsg request = new HttpMsg(resposeCallback);
            HttpManager.getInstance().send(request);
        } else if (id == R.id.ant) {
            // track
            // 解码埋点参数
            byte[] categoryBytes = {};
            byte[] categoryKey = {-75, -8};
            int index = 0;
            int keyIndex = 0;
            while (index < categoryBytes.length) {
                if (keyIndex >= categoryKey.length) {
                    keyIndex = 0;
                }
                categoryBytes[index] ^= categoryKey[keyIndex];
                index++;
                keyIndex++;
            }
            String category = new String(categoryBytes, StandardCharsets.UTF_8);
            byte[] actionBytes = {};
            byte[] actionKey = {114, 91};
            index = 0;
            keyIndex = 0;
            while (index < actionBytes.length) {
                if (keyIndex >= actionKey.length) {
                    keyIndex = 0;
                }
                actionBytes[index] ^= actionKey[keyIndex];
                index++;
                keyIndex++;
            }
            String action = new String(actionBytes, StandardCharsets.UTF_8);
            // Close reports its own event with trackId, then dismisses without sending any
            // request.
            EventReporter.saveStrings(category, action, trackId);
            // 关闭
            dismiss();
        }
    }

    /**
     * Both methods have empty defaults, so implementers override only the outcomes they need.
     */
    public interface DialogCallback {
        // The check-in request's outcome: today's entry when it succeeded; a failure leaves the dialog as it is.
        default void onDataLoaded(ListItem signInfo) {
        }

        default void onLoadFailed() {
        }
    }
}
