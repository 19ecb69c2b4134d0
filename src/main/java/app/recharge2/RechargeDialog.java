/*
 * Dialog that opens the recharge page and routes activity results to the current recharge
 * fragment's payment handler. onPreCreate sizes the window and writes several extras into the host
 * activity's intent. It then builds a PageLaunchConfig from the dialog's fields, opens the page
 * with this dialog as host, and logs and reports the launch. Activity results arrive through
 * onResult and onActivityResult and are forwarded only when contentFragment is set. canHandleCode
 * claims a request code only when it matches that fragment's rechargeRequestCode.
 */
package app.recharge2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galvatix.money.BaseRechargeDialog;
import com.galvatix.money.RechargePageLauncher;
import com.galvatix.money.RechargePresenter;
import com.lorvavan.live.R;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorbenix.lmdialogcomponent.DialogContract;

import java.nio.charset.StandardCharsets;

import app.util3.LaunchTracker;

import controller.DefaultDialogController;

import app.config8.MainApplication;

import app.util5.DensityUtil;

import app.activity.ActivityResultListener;

import app.recharge.RechargeFragmentCallbacks;

import app.payment.ActivityResultHandler;

import report.RechargeReporter;

/**
 * 充值界面：
 *
 */
public class RechargeDialog extends BaseRechargeDialog implements ActivityResultListener {

    /**
     * Set in onPreCreate only when the dialog context is a FragmentActivity; otherwise it stays
     * null and the launch config receives null.
     */
    public FragmentActivity activity;
    /**
     * Receives forwarded results; every forwarding path checks it for null first.
     */
    public RechargeFragment contentFragment;

    public View contentView;

    public Object extra;
    public String sourceExtra;
    public long createTime;
    public int sourceType;
    public String sourceId;

    /**
     * Width is the screen width from DensityUtil. Height is MATCH_PARENT when isFullScreen is true
     * and WRAP_CONTENT otherwise.
     */
    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        ((DefaultDialogController) getDialogHelper()).setSize(DensityUtil.getScreenWidth(),
                isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;

            // The extras go onto the activity's own intent, so later getIntent reads on that
            // activity see them. Their keys come from the shared decoder, and their values are 2,
            // the current time in milliseconds, rechargeType and orderId.
            if (activity != null && activity.getIntent() != null) {
                Intent intent = activity.getIntent();
                StringDecoder decoder = DecoderHolder.decoder;
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 2);
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), rechargeType);
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), orderId);
            }
        }

        contentView = findViewById3(R.id.avw);
        ViewGroup content = (ViewGroup) findViewById3(R.id.abm);
        // The inner container gets the same full-screen height rule, so it follows the window size
        // set above.
        if (content != null && content.getLayoutParams() != null) {
            content.getLayoutParams().height = isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        String tag = RechargePageLauncher.LOG_TAG;
        RechargePageLauncher.PageLaunchConfig config = new RechargePageLauncher.PageLaunchConfig();
        config.activity = activity;
        // The launched page gets fullScreen true even when the dialog itself uses wrapped height.
        config.fullScreen = true;
        config.withPageMode(2, channel);
        config.extraData1 = productId;
        config.extraData2 = source;
        config.payType = rechargeType;
        config.orderId = orderId;
        config.time = amount;
        // Wraps this dialog as the page host, so page callbacks can reach it.
        config.host = new RechargeFragmentCallbacks(this);
        RechargePageLauncher launcher = new RechargePageLauncher(config);
        launcher.openPage();
        LaunchTracker launchTracker = LaunchTracker.getInstance(MainApplication.instance.getApplicationContext());
        // The event name is built with the same repeating two-byte XOR used across these files and
        // logged with null for the other two arguments.
        byte[] encoded = {};
        byte[] mask = {-86, -9};
        int i = 0;
        int k = 0;
        while (i < encoded.length) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        launchTracker.logEvent(new String(encoded, StandardCharsets.UTF_8), null, null);
        // The first argument is 1 here and 3 in onPreShow; the remaining arguments are the same in
        // both calls.
        RechargeReporter.reportPurchase(1, rechargeType, 1, 0, 0, true);
    }

    @Override
    public void onPreShow() {
        // Before showing, the dismiss listener is called with null.
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
        RechargeReporter.reportPurchase(3, rechargeType, 1, 0, 0, true);
    }

    @Override
    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each link (fragment, presenter, payProcessor) may be null, and the result is silently
        // dropped at the first missing one.
        if (contentFragment != null) {
            RechargePresenter presenter = contentFragment.presenter;
            if (presenter != null) {
                ActivityResultHandler resultHandler = presenter.payProcessor;
                if (resultHandler != null) {
                    resultHandler.dispatchActivityResult(requestCode,
                            resultCode, data);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // groupKey is the request code's upper 16 bits. Only codes with nothing above the low 16
        // bits reach the fragment. For example, 5 gives 0 and is forwarded, 0x10005 gives 1 and is
        // ignored, and -1 gives -1 and is ignored.
        int groupKey = requestCode >> 16;
        if (groupKey == 0 && contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // The delegate is always full width, uses the same height rule, and can be cancelled.
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        builder.inflateView(R.layout.jm, width, height);
        builder.setCancelable(true);
        return new DialogContract.TypedBuilder(builder, 2).build();
    }

    @Override
    public boolean canHandleCode(int requestCode) {
        if (contentFragment != null) {
            RechargePresenter presenter = contentFragment.presenter;
            // True only when a fragment exists and the code equals its rechargeRequestCode; in
            // every other case the method returns false.
            boolean match = requestCode == contentFragment.rechargeRequestCode;
            if (match) {
                return true;
            }
        }
        return false;
    }
}
