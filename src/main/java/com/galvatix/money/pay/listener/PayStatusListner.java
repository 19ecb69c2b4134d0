/*
 * Receives payment status events, moves them onto the main thread and turns them into UI callbacks
 * and session reporting. onPaymentStatusListner queues each event as a CallbackTask.
 * handlePaymentStatus, reachable through runPaymentStatus, either starts the recharge request
 * after code 101 or passes a report (code 666666666) to reporteData. reporteData copies the report
 * into a ReportParameter and dispatches by type to abortConsume, stopConsume, the SessionTracker
 * or endStep, and the repair-mode flags it loads decide which RoomEventListener callbacks fire.
 * setGPBillingReporter must come first, and onDestroy drops the handler so later events are
 * ignored.
 */
package com.galvatix.money.pay.listener;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.billing.StatusInfo;
import codec.StringDecoder;
import com.galvatix.money.RechargePresenter;
import com.galvatix.money.SessionTracker;
import com.galvatix.money.pay.base.ReportParameter;
import com.lorvavan.common.http.HttpManager;
import checks.Assert;
import app.context.AppGlobals;
import app.events.RoomEventListener;
import im.logging.GpbLogger;
import app.pay.BasePayManager;
import app.payment.PayResultData;
import app.payment.PaymentStatusListener;
import app.config.ConfigResponse;
import app.net5.LiveApiRequest;
import app.net5.RechargeApiRequest;
import app.net5.RechargeCallback;
import report.RechargeReporter;
import codec.DecoderHolder;
import app.chat.listener.CallbackTask;
import app.live.config.ToastUtils;
import util.AppUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PayStatusListner implements PaymentStatusListener {
    public static final int PAY_STOP_CODE_NO_REPAIR = 40001;
    
    /**
     * Loaded from each report. When it is set, aborts skip onGiftSent and stops send repairFlag 1,
     * and both paths clear it afterwards.
     */
    private boolean mIsRepairConsumeMode;
    /**
     * When it is set, neither abort nor stop results reach onGiftSent, and endStep closes the
     * session only if mSilenceRepairConsumeCount is above 0.
     */
    private boolean mIsSilenceRepairConsumeMode;
    private SessionTracker mReporter;
    private int mSilenceRepairConsumeCount;
    private String pendingorder_id;
    /**
     * Set by each non-null report. stopConsume captures it before posting, while the runnable
     * posted by abortConsume reads it when it runs.
     */
    public String skuId;
    /**
     * Main-thread handler used for every UI callback. onDestroy nulls it, and each method that
     * posts returns early when it is null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final BasePayManager payMager;
    private RoomEventListener innerPayUICallback;
    private final PayStatusCallback listner;
    /**
     * Kept across reports: each reporteData call passes this instance to copyFieldValues and keeps
     * whatever it returns.
     */
    private ReportParameter reportParameter;

    /**
     * Has no methods. handlePaymentStatus casts it to RechargePresenter.PayListener on code 101,
     * so any other implementation fails there with a ClassCastException.
     */
    public interface PayStatusCallback { }

    public PayStatusListner(@NonNull BasePayManager payMager,
                            @NonNull RoomEventListener innerPayUICallback, PayStatusCallback listner) {
        this.payMager = payMager;
        this.innerPayUICallback = innerPayUICallback;
        this.listner = listner;
        this.reportParameter = new ReportParameter();
    }

    /**
     * Overwrites result.label with mReporter's session id, trace id, order detail and extra JSON,
     * joined by decoded separators. A null result comes back as null, and with no reporter set the
     * result is returned unchanged.
     */
    private StatusInfo addIabResultInfo(String orderId, StatusInfo result) {
        if (result != null && 
                this.mReporter != null && this.mReporter != null) {
            StringDecoder decoder = DecoderHolder.decoder;
            result.label = decoder.decode(new byte[]{}, new byte[]{}) + this.mReporter.sessionId
                    + decoder.decode(new byte[]{}, new byte[]{})
                    + this.mReporter.traceId
                    + decoder.decode(new byte[]{}, new byte[]{})
                    + this.mReporter.orderDetail + decoder.decode(new byte[]{}, new byte[]{}) + this.mReporter.extraJson;
        }
        return result;
    }

    /**
     * Ends a failed payment. It may show or log the message, posts a -10000 failure status to
     * onGiftSent unless a repair mode is on, and closes the session with succ false. Code 544000
     * calls it with empty messages, so no toast appears.
     */
    private void abortConsume(int etype, long ecode1, long ecode2,
                              long ecode3, long ecode4, String emsg, String rmsg) {
        // A toast appears only when AppUtils.enabled is true and the message is non-empty. When
        // enabled with an empty message, nothing is shown or logged.
        if (AppUtils.enabled && emsg != null && emsg.length() > 0) {
            if (this.handler == null) {
                return;
            }
            this.handler.post(new Runnable() {
                public void run() {
                    ToastUtils.showToastText(AppGlobals.getContext(), emsg, Toast.LENGTH_SHORT);
                }
            });
        } else if (!AppUtils.enabled) {
            GpbLogger.logInfo(emsg + "" + rmsg);
        }
        byte[] bytes = {};
        byte[] key = {91, -128};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // 异或解码
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        final StatusInfo str = addIabResultInfo(this.pendingorder_id,
                new StatusInfo(-10000, new String(bytes, charset)));
        // Returning here after onDestroy also skips the flag updates and the endStep call below.
        if (this.handler == null) {
            return;
        }
        this.handler.post(new Runnable() {
            public void run() {
                if (PayStatusListner.getInnerPayUICallback(PayStatusListner.this) != null) {
                    PayStatusListner.getInnerPayUICallback(PayStatusListner.this).onMuteChanged(false, "");
                }
            }
        });
        // In repair mode the flag is cleared and no onGiftSent is posted. When only silent repair
        // mode is on, neither branch runs and its flag stays set.
        if (this.mIsRepairConsumeMode) {
            this.mIsRepairConsumeMode = false;
            this.reportParameter.setIsRepairConsumeMode(this.mIsRepairConsumeMode);
        } else if (!this.mIsSilenceRepairConsumeMode) {
            final Assert assertResult = new Assert();
            assertResult.repairFlag = 0;
            if (this.handler == null) {
                return;
            }
            this.handler.post(new Runnable() {
                public void run() {
                    if (PayStatusListner.getInnerPayUICallback(PayStatusListner.this) != null) {
                        PayStatusListner.getInnerPayUICallback(PayStatusListner.this)
                                .onGiftSent(false, str, etype, PayStatusListner.this.skuId, assertResult);
                    }
                }
            });
            this.mIsSilenceRepairConsumeMode = false;
            this.reportParameter.setIsSilenceRepairConsumeMode(this.mIsSilenceRepairConsumeMode);
        }
        // endStep and the reporter get an empty string instead of null for rmsg.
        if (rmsg == null) {
            rmsg = "";
        }
        endStep(false, ecode1, ecode2, ecode3, ecode4, emsg, rmsg);
    }

    /**
     * Code 666666666 carries a report for reporteData. Every other code first clears the mute
     * state; then 544000 aborts, 101 starts the recharge request, and any other code reports
     * failure through onCountUpdated with result.code and 130000.
     */
    private void handlePaymentStatus(int code, PayResultData result) {
        if (666666666 == code) {
            reporteData(result.skuId, result.data);
        } else {
            if (this.innerPayUICallback != null) {
                this.innerPayUICallback.onMuteChanged(false, "");
            }
            switch (code) {
                default:
                    if (this.innerPayUICallback != null) {
                        this.innerPayUICallback.onCountUpdated(false, result.code, 130000, result.message);
                        return;
                    }
                    return;
                case 544000:
                    abortConsume(1, 544000, 0, 0, 0, "", "");
                    return;
                // Only this case breaks out of the switch, so only it reaches the
                // onCountUpdated(true, ...) call below.
                case 101:    //支付流程成功，请求充值接口
                    payMager.callbackListener = this.innerPayUICallback;
                    if (this.listner != null) {
                        RechargePresenter.PayListener callback = (RechargePresenter.PayListener) this.listner;
                        RechargePresenter presenter = callback.presenter;
                        BasePayManager payManager = presenter.payProcessor;
                        if (payManager != null) {
                            payManager.paying = true;
                        }
                        presenter.progressTracker.loadStart = System.currentTimeMillis();
                        // The result code picks the request: 300 builds a RechargeApiRequest using
                        // the presenter's autoRefresh, and any other code builds a LiveApiRequest.
                        // Both share one RechargeCallback.
                        int channel = presenter.payProcessor.getResultCode();
                        RechargeReporter.reportChannel(channel);
                        RechargeCallback resultCallback = new RechargeCallback(presenter, channel);
                        RechargeApiRequest request = channel == 300
                                ? new RechargeApiRequest(channel, resultCallback, presenter.autoRefresh)
                                : new LiveApiRequest(channel, resultCallback);
                        HttpManager.getInstance().send(request);
                        if (!AppUtils.sourceDisabled) {
                            BasePayManager presenterPayManager = presenter.payProcessor;
                            presenterPayManager.extraInfo = presenter.channelCode;
                            presenterPayManager.orderNo = presenter.orderNo;
                        }
                    }
                    break;
            }
            if (this.innerPayUICallback != null) {
                this.innerPayUICallback.onCountUpdated(true, 0, 0, null);
            }
        }
    }


    /**
     * Completes a stopped payment and passes succ straight to onGiftSent and endStep. In silent
     * repair mode the UI only gets the mute reset. The repair flag is cleared before endStep, so
     * the next report starts outside repair mode unless it sets the flag again.
     */
    private void stopConsume(final boolean succ, StatusInfo iabResult, Object response, final int chargeType, long ecode1, long ecode2, long ecode3, long ecode4, String emsg, String rmsg) {
        // Captured now so the posted callback uses this call's sku even if a later report replaces
        // skuId.
        final String productSku = this.skuId;
        final StatusInfo statusInfo = addIabResultInfo(this.pendingorder_id, iabResult);
        if (this.handler == null)
            return;
        this.handler.post(new Runnable() {
            public void run() {
                if (PayStatusListner.getInnerPayUICallback(PayStatusListner.this) != null)
                    PayStatusListner.getInnerPayUICallback(PayStatusListner.this).onMuteChanged(false, "");
            }
        });
        if (!this.mIsSilenceRepairConsumeMode) {
            final Assert assertResult = new Assert();
            // repairFlag is 1 when the current report set repair mode and 0 otherwise.
            if (this.mIsRepairConsumeMode) {
                assertResult.repairFlag = 1;
            } else {
                assertResult.repairFlag = 0;
            }
            if (response != null && response instanceof ConfigResponse) {
                ConfigResponse response_List2 = (ConfigResponse) response;
            }
            if (this.handler == null)
                return;
            this.handler.post(new Runnable() {
                public void run() {
                    if (PayStatusListner.getInnerPayUICallback(PayStatusListner.this) != null)
                        PayStatusListner.getInnerPayUICallback(PayStatusListner.this).onGiftSent(succ, statusInfo, chargeType, productSku, assertResult);
                }
            });
        }
        this.mIsRepairConsumeMode = false;

        endStep(succ, ecode1, ecode2, ecode3, ecode4, emsg, rmsg);
    }


    /**
     * Removes pending posts and the handler, so queued runnables never run and new events are
     * dropped. It also detaches the UI callback from this listener and from payMager.
     */
    @Override
    public void onDestroy(){
        if (handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.innerPayUICallback != null) {
            this.innerPayUICallback = null;
        }
        payMager.callbackListener = null;
    }

    /**
     * Closes the SessionTracker session with the given outcome. In silent repair mode a count of 0
     * leaves the session open. mReporter must already be set.
     */
    public void endStep(boolean succ, long ecode1, long ecode2, long ecode3, long ecode4, String emsg, String rmsg) {
        if (this.mIsSilenceRepairConsumeMode) {
            if (this.mSilenceRepairConsumeCount > 0)
                this.mReporter.finish(succ, ecode1, ecode2, ecode3, ecode4, emsg, rmsg);
        } else {
            this.mReporter.finish(succ, ecode1, ecode2, ecode3, ecode4, emsg, rmsg);
        }
    }


    @Override
    public void onPaymentStatusListner(int code, PayResultData result) {
        if (this.handler == null)
            return;
        // Each event is queued on the main looper rather than handled on the caller's thread.
        this.handler.post(new CallbackTask(this, code, result, 2));
    }

    /**
     * Applies one report. A null report posts onCountUpdated(false, -1, 130000, ...) and stops
     * there. Otherwise the sku, mode flags, silent repair count and pending order id are taken
     * from the copied fields before the type picks the action.
     */
    public void reporteData(String skuId, Object o) {

        if (o == null) {
            if (this.handler == null)
                return;
            handler.post(new Runnable() {
                public void run() {
                    if (PayStatusListner.getInnerPayUICallback(PayStatusListner.this) != null) {
                        RoomEventListener callback = PayStatusListner.getInnerPayUICallback(PayStatusListner.this);
                        byte[] bytes = {};
                        byte[] key = {-6, -76};
                        int length = bytes.length;
                        int keyLength = key.length;
                        int index = 0;
                        int keyIndex = 0;
                        // 异或解码
                        while (index < length) {
                            if (keyIndex >= keyLength) {
                                keyIndex = 0;
                            }
                            bytes[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        callback.onCountUpdated(false, -1, 130000, new String(bytes, charset));
                    }
                }
            });
            return;
        }

        this.skuId = skuId;

        //解析回调数据
        this.reportParameter = ((ReportParameter) app.common.utils.AppUtils.copyFieldValues(o, this.reportParameter));
        int type = this.reportParameter.getType();
        int etype = this.reportParameter.getEtype();
        long ecode1 = this.reportParameter.getEcode1();
        long ecode2 = this.reportParameter.getEcode2();
        long ecode3 = this.reportParameter.getEcode3();
        long ecode4 = this.reportParameter.getEcode4();
        int reprotState = this.reportParameter.getReprotState();
        String rmsg = this.reportParameter.getRmsg();
        String emsg = this.reportParameter.getEmsg();
        this.mIsRepairConsumeMode = this.reportParameter.getIsRepairConsumeMode();
        this.mIsSilenceRepairConsumeMode = this.reportParameter.getIsSilenceRepairConsumeMode();
        this.mSilenceRepairConsumeCount = this.reportParameter.getSilenceRepairConsumeCount();

        this.pendingorder_id = this.reportParameter.getPendingorderId();
        Object paymentResult = this.reportParameter.getPaymentResult();

        // Type -1 just closes the session. Type 1 stops, 2 starts a session for skuId, 3 records
        // reprotState as an attempt, and 4 renews the trace id. Any other value, including 0,
        // aborts.
        if (type != -1) {
            switch (type) {
                default:
                    abortConsume(etype, ecode1, ecode2, ecode3, ecode4, emsg, rmsg == null ? "" : rmsg);
                    return;

                // The new random trace id replaces the old one on the shared SessionTracker, so
                // labels built afterwards by addIabResultInfo use it.
                case 4:
                    //更新支付ID
                    this.mReporter.traceId = UUID.randomUUID().toString();
                    //记录新的支付ID
                    byte[] bytes = {};
                    byte[] key = {-100, 75};
                    int index = 0;
                    int keyIndex = 0;
                    // 异或解码
                    while (index < bytes.length) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    GpbLogger.logDebug(new StringBuilder(new String(bytes, charset))
                            .append(this.mReporter.traceId).toString());
                    return;

                // No status info is passed, so addIabResultInfo returns null and onGiftSent
                // receives null.
                case 1:
                    stopConsume(this.reportParameter.getSucc(), null, paymentResult, etype, ecode1, ecode2, ecode3, ecode4, emsg, rmsg);
                    return;

                case 2:
                    this.mReporter.start(skuId, null, null, null);
                    return;

                case 3:
                    this.mReporter.markAttempt(reprotState);
                    return;
            }
        }
        endStep(this.reportParameter.getSucc(), ecode1, ecode2, ecode3, ecode4, emsg, rmsg == null ? "" : rmsg);
    }


    /**
     * Must be called before any report reaches endStep or the type 2, 3 or 4 branches, which use
     * mReporter without a null check.
     */
    public void setGPBillingReporter(SessionTracker reporter) {
        this.mReporter = reporter;
    }

    /**
     * Static entry point that lets code outside the class run the private handlePaymentStatus.
     */
    public static void runPaymentStatus(PayStatusListner payStatusListner, int code, PayResultData result) {
        payStatusListner.handlePaymentStatus(code, result);
    }

    /**
     * Posted runnables read the callback through this method when they run, so a callback cleared
     * by onDestroy is seen as null.
     */
    public static RoomEventListener getInnerPayUICallback(PayStatusListner payStatusListner) {
        return payStatusListner.innerPayUICallback;
    }

}
