/*
 * Builds a recharge page from a launch configuration and hands it to a host for display. The
 * constructor copies the config and creates a SessionTracker from a state record whose code is the
 * pay type, or -1 when that is zero or less. openPage picks a pay manager by flavor and a fragment
 * class by the host's page style. It then fills the fragment and its presenter from the saved
 * fields and shows it between setLoading(true) and setLoading(false). Without a host, openPage
 * only logs and returns.
 */
package com.galvatix.money;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lorvavan.flavor.HertzCommonFlavor;

import java.nio.charset.StandardCharsets;

import app.log5.DebugLog;
import app.pay.google.GooglePayment;
import app.log.FileLogger;
import app.pay.order.HuaweiPayProcessor;
import app.pay.BasePayManager;
import app.recharge2.ContentFragment;
import app.recharge2.HalfScreenPage;
import app.recharge2.PageStyle;
import app.recharge2.RechargeFragment;
import app.recharge2.WalletBannerFragment;
import app.recharge2.WebPageFragment;
import util.AppUtils;
public class RechargePageLauncher {
    /**
     * Computed once at class load through decodeString and used as the tag for each log call in
     * this class.
     */
    public static final String LOG_TAG = decodeString(new byte[]{-110, -20, -93, -31, -95, -5, -89, -20, -125, -31, -95, -25, -82, -20, -84, -60, -95, -25, -95, -18, -91, -5}, new byte[]{-64, -119});
    public boolean fullScreen;
    public int pageMode;
    public short sceneCode;
    /**
     * Given to the fragment as the same object, so the beginTime that openPage sets after building
     * the fragment still reaches it.
     */
    public SessionTracker.StateRecord stateRecord = new SessionTracker.StateRecord();
    public FragmentActivity activity;
    public PageHost host;
    public String extraData1;
    public String extraData2;
    public SessionTracker request;
    public long startTime;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RechargePageLauncher(PageLaunchConfig config) {
        this.activity = config.activity;
        this.host = config.host;
        this.fullScreen = config.fullScreen;
        this.pageMode = config.pageMode;
        this.sceneCode = config.sceneCode;
        this.extraData1 = config.extraData1;
        this.extraData2 = config.extraData2;
        int payType = config.payType;
        String orderId = config.orderId;
        long time = config.time;
        this.stateRecord.code = payType;
        this.stateRecord.label = orderId;
        this.stateRecord.beginTime = time;
        // For example, payType 0 or -5 gives code -1, while payType 3 stays 3.
        if (payType <= 0) {
            this.stateRecord.code = -1;
        }

        // Built from the record after the -1 rule is applied, so the tracker and the record agree
        // on code, label and begin time.
        this.request = new SessionTracker(this.stateRecord.code, this.stateRecord.label, this.stateRecord.beginTime, true, false);
    }

    public void openPage() {
        // Without a host there is nowhere to show the page, so openPage logs and returns before
        // any loading state is touched. The debug tag is built only when AppUtils.enabled is set.
        if (this.host == null) {
            int logLevel = DebugLog.ZERO;
            boolean enabled = AppUtils.enabled;
            if (enabled) {
                DebugLog.buildTag(LOG_TAG);
            }
            FileLogger.logTaggedAlt(LOG_TAG, decodeString(new byte[]{-77, -48, -65, -41, -93, -35, -126, -35, -77, -48, -79, -54, -73, -35, -106, -54, -79, -33, -67, -35, -66, -52, -16, -43, -126, -35, -77, -48, -79, -54, -73, -35, -100, -47, -93, -52, -75, -42, -75, -54, -16, -104, -71, -53, -16, -42, -91, -44, -68}, new byte[]{-48, -72}));
            return;
        }
        // The flavor check yields 360 or 1. The value 360 selects HuaweiPayProcessor and anything
        // else selects GooglePayment; both get the same tracker and flags.
        int payType = HertzCommonFlavor.is360Flavor() ? 360 : 1;
        FragmentActivity act = this.activity;
        PageHost host = this.host;
        // Loading is switched on before the fragment is built and off only after showPage returns,
        // so an exception in between leaves it on.
        host.setLoading(true);
        if (this.request != null) {
            this.startTime = System.currentTimeMillis();
        } else {
            this.startTime = 0L;
        }
        PageStyle type = host.getPageType();

        BasePayManager mgr = null;
        SessionTracker mg = this.request;
        if (payType == 360) {
            mgr = new HuaweiPayProcessor(mg, true, false);
        } else {
            mgr = new GooglePayment(this.request, true, false);
        }

        int pageMode = this.pageMode;
        short sceneCode = this.sceneCode;
        RechargeFragment f;
        String extraData1 = this.extraData1;
        String extraData2 = this.extraData2;
        SessionTracker mgrCopy = this.request;
        SessionTracker.StateRecord mRequestTaskState = this.stateRecord;
        boolean fullScreen = this.fullScreen;
        int fragmentFlag = RechargeFragment.DEFAULT_VALUE;

        // PAGE_EMPTY gives ContentFragment, PAGE_HALF_SCREEN gives HalfScreenPage, and PAGE_H5
        // gives WebPageFragment with pageMode passed in. Any other style, including null, gives
        // WalletBannerFragment.
        if (type == PageStyle.PAGE_EMPTY) {
            RechargeFragment fragment = new ContentFragment(act, mgr, mRequestTaskState, mgrCopy);
            f = fragment;
        } else if (type == PageStyle.PAGE_HALF_SCREEN) {
            HalfScreenPage halfPage = new HalfScreenPage(act, mgr, mRequestTaskState, mgrCopy);
            f = halfPage;
        } else if (type == PageStyle.PAGE_H5) {
            WebPageFragment webFragment = new WebPageFragment(act, mgr, mRequestTaskState, mgrCopy, pageMode);
            f = webFragment;
        } else {
            WalletBannerFragment bannerFragment = new WalletBannerFragment(act, mgr, mRequestTaskState, mgrCopy);
            f = bannerFragment;
        }

        f.rechargeType = pageMode;
        f.channelId = sceneCode;
        f.isFullScreen = fullScreen;
        // A fragment may have no presenter, so extraData1 and extraData2 become its orderNo and
        // productName only when one exists.
        if (f.presenter != null) {
            f.presenter.orderNo = extraData1;
        }

        if (f.presenter != null) {
            f.presenter.productName = extraData2;
        }

        // The start time stamped earlier moves into the record's beginTime and is then cleared to
        // 0. If it is zero or less, the current time is used instead.
        if (this.request != null) {
            long t = this.startTime;
            if (t <= 0) {
                t = System.currentTimeMillis();
            }
            this.startTime = 0L;
            this.stateRecord.beginTime = t;
        }
        boolean flag = true;
        DebugLog.report(LOG_TAG, decodeString(new byte[]{-122, 62, -72, 15, -75, 13, -81, 11, -72, 49, -3, 1, -68, 2, -68, 11, -72, 30, -25, 76, -73, 25, -80, 28, -101, 30, -68, 11, -109, 13, -87, 5, -85, 9, -113, 9, -66, 4, -68, 30, -70, 9, -15, 76, -81, 9, -66, 4, -68, 30, -70, 9, -101, 30, -68, 11, -80, 9, -77, 24, -3, 4, -68, 8, -3, 2, -78, 24, -3, 5, -77, 5, -87, 5, -68, 0, -15, 76, -68, 8, -71, 76, -69, 30, -68, 11, -80, 9, -77, 24, -3, 57, -108}, new byte[]{-35, 108}), flag);
        host.showPage(f);
        host.setLoading(false);
    }

    /**
     * Supplied by the caller that displays the page. openPage calls getPageType once, setLoading
     * around the build, and showPage with the finished fragment.
     */
    public interface PageHost {
        void showPage(RechargeFragment paramRechargeFragment);

        void setLoading(boolean paramBoolean);

        PageStyle getPageType();
    }

    // XOR-decodes the data with a repeating key.
    private static String decodeString(byte[] data, byte[] key) {
        byte[] decoded = new byte[data.length];
        // The key index wraps to 0 once it reaches the key length. With a 2-byte key and 5 data
        // bytes, k runs 0, 1, 0, 1, 0.
        for (int i = 0, k = 0; i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            decoded[i] = (byte) (data[i] ^ key[k]);
            k++;
        }
        return new String(decoded, StandardCharsets.UTF_8);
    }

    /**
     * Read once by the launcher's constructor, so later changes to a config do not reach a
     * launcher that already exists.
     */
    public static class PageLaunchConfig {
        public FragmentActivity activity;
        public PageHost host;
        public boolean fullScreen;
        public int pageMode;
        public short sceneCode;
        public String extraData1;
        public String extraData2;
        public int payType;
        public String orderId;
        public String extraData3;
        public long time;

        /**
         * Sets pageMode and sceneCode and returns the same config so calls can be chained.
         */
        public PageLaunchConfig withPageMode(int mode, short scene) {
            this.pageMode = mode;
            this.sceneCode = scene;
            this.extraData1 = this.extraData1;
            this.extraData2 = this.extraData2;
            return this;
        }
    }
}
