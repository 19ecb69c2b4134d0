/*
 * Connects a pay manager to a recharge view. startPay hands the manager a status listener wired to
 * this presenter's room-event listener. Most pay-server events are then posted to the handler,
 * while onCountUpdated either restarts the commodity refresh or reports the outcome. consumeOrder
 * picks an item, primes the manager and starts consumption through the flow manager's pay context,
 * reporting any non-zero result to the pay config. The presenter shares a timing record with its
 * caller, a refreshing flag and the selected order. Its manager is released on ON_DESTROY when the
 * presenter observes a lifecycle.
 */
package com.galvatix.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.money.pay.listener.PayStatusListner;

import app.billing.StatusInfo;
import app.events.RoomEventListener;
import app.net5.BooleanAction;
import app.net5.DialogAction;
import app.net5.ErrorCallback;
import app.net5.ItemPage;
import app.pay.BasePayManager;
import app.payment.PayErrorHandler;
import app.payment2.PayResultHandler;
import app.recharge.RechargeView;
import app.tasks.TaskRunnable;
import util.AppUtils;
import app.util3.AttributionTracker;
import app.util5.PayLifecycle;
import app.core.SharedState;
import app.log5.DebugLog;
import com.google.android.gms.common.GoogleApiAvailability;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import commodity.CommodityItem;
import commodity.SkuDetail;

import paycore.ActivityResultCallback2;

import checks.Assert;

public class RechargePresenter implements PayLifecycle, LifecycleObserver {
    
    /**
     * Tag for the DebugLog reports in refreshCommodities and consumeOrder, built once when the
     * class loads.
     */
    public static final String logTag;
    
    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] decrypted = {};
        byte[] decryptionKey = {-79, 116};
        int dataLen = decrypted.length;
        int keyLen = decryptionKey.length;
        int idx = 0;
        int keyIdx = 0;
        while (idx < dataLen) {
            // Wraps the key index so a key shorter than the data repeats from its first byte.
            if (keyIdx >= keyLen) {
                keyIdx = 0;
            }
            byte decByte = (byte) (decrypted[idx] ^ decryptionKey[keyIdx]);
            decrypted[idx] = decByte;
            idx++;
            keyIdx++;
        }
        logTag = new String(decrypted, StandardCharsets.UTF_8);
    }

    public Activity activity;
    public Handler handler;
    public BasePayManager payProcessor;
    public boolean autoRefresh = false;
    /**
     * Timing record shared by reference with the caller. notifyPayStatus and onCountUpdated write
     * offset, loadEnd, renderStart and finishTime into it, and reportPayEvent receives it.
     */
    public SessionTracker.StateRecord progressTracker;
    public SessionTracker tracker = null;
    public RechargeView payResultListener;
    public ItemPage commodityInfo;
    public String orderNo;
    public CommodityItem selectedOrder;
    public String productName;
    /**
     * Set by compareAndSet in refreshCommodities; a call that finds it already true only logs.
     * Nothing in this class clears it.
     */
    public AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Replaced by the constructor argument and copied into payProcessor.extraInfo by consumeOrder.
     */
    public String channelCode = "";
    /**
     * One listener per presenter. startPay passes it into the PayStatusListner, and consumeOrder
     * calls its onMuteChanged(false, "") when consumption does not return 0.
     */
    public RoomEventListener payCallback = new RechargePresenterRef();

    /** Told by the pay flow's status listener; through it a finished payment reaches this presenter. */
    public class PayListener implements PayStatusListner.PayStatusCallback {
        public final RechargePresenter presenter = RechargePresenter.this;
    }

    /** The presenter's listener for the pay server's room events; the actions it posts reach the presenter through it. */
    public class RechargePresenterRef implements RoomEventListener {
        public final RechargePresenter presenter = RechargePresenter.this;

        /**
         * Both arguments are ignored; the posted task runs on the handler's thread.
         */
        @Override
        public void onMessageReceived(String str, int commodityAffected) {
            handler.post(new androidx.core.widget.c_2(this, 11));
        }

        @Override
        public void onMuteChanged(boolean success, String errorMessage) {
            // Only success reaches the handler; errorMessage is not passed on.
            handler.post(new BooleanAction(this, success, 0));
        }

        /**
         * Seat changes are ignored.
         */
        @Override
        public void onSeatChanged(boolean success, boolean locked, String message) {
        }

        @Override
        public void onGiftSent(boolean success, StatusInfo status, int balance, String giftId, Assert anAssert) {
            // balance and giftId are dropped; only anAssert, success and status are posted.
            handler.post(new DialogAction(this, anAssert, success, status));
        }

        /**
         * Runs on the caller's thread, unlike the other callbacks. On success while the manager is
         * paying, it may start a refresh, dismisses the view and returns. Every other case stamps
         * finishTime and, if a manager exists, reports 4002 for success or 4001 for failure.
         */
        @Override
        public void onCountUpdated(boolean success, int updateType, int count, String errMsg) {
            byte[] decryptedData = {};
            StringDecoder decoder = DecoderHolder.decoder;

            DebugLog.report(decoder.decode(decryptedData, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + success + decoder.decode(new byte[]{}, new byte[]{}) + updateType
                + decoder.decode(new byte[]{}, new byte[]{}) + errMsg, true);
            if (success) {
                BasePayManager basePayManager = payProcessor;
                if (basePayManager != null && basePayManager.paying) {
                    int itemCount = 0;
                    if (commodityInfo != null && commodityInfo.items != null) {
                        itemCount = commodityInfo.items.size();
                    }
                    // Refreshes only when at least one item is loaded, which also meets
                    // refreshCommodities' need for a first item. renderStart is stamped first so
                    // the refresh is timed from here.
                    if (itemCount > 0) {
                        RechargePresenter.this.progressTracker.renderStart = System.currentTimeMillis();
                        refreshCommodities(true);
                    }
                    // The view is dismissed whether or not a refresh was started.
                    if (payResultListener != null) {
                        payResultListener.onDismiss();
                    }
                    return;
                }
            }
            DebugLog.report(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}), true);
            RechargePresenter.this.progressTracker.finishTime = System.currentTimeMillis();
            if (RechargePresenter.this.payProcessor != null) {
                if (success) {
                    // Reached with success true only when paying is false, so the appended flag
                    // reads false on this path.
                    payProcessor.reportPayEvent(false, RechargePresenter.this.progressTracker, 4002L, updateType, 
                        count, 0L, decoder.decode(new byte[]{}, new byte[]{}) + payProcessor.paying, errMsg);
                } else {
                    // Failure path with code 4001; the appended paying flag may be either value
                    // here.
                    payProcessor.reportPayEvent(false, RechargePresenter.this.progressTracker, 4001L, updateType, 
                        count, 0L, decoder.decode(new byte[]{}, new byte[]{}) + payProcessor.paying, errMsg);
                }
            }
        }
    }

    /**
     * previousRecord becomes progressTracker by reference, so timing written by this presenter
     * lands in the caller's record. rechargeType and payChannel are not stored.
     */
    public RechargePresenter(FragmentActivity act, BasePayManager basePayManager, 
            @NonNull Handler handler, boolean autoRefresh, int rechargeType, short payChannel, 
            SessionTracker.StateRecord previousRecord, SessionTracker tracker, 
            RechargeView payResultListener, String channelCode) {
        this.activity = act;
        this.payProcessor = basePayManager;
        this.handler = handler;
        this.autoRefresh = autoRefresh;
        this.progressTracker = previousRecord;
        this.tracker = tracker;
        this.payResultListener = payResultListener;
        this.channelCode = channelCode;
    }

    /**
     * Stamps offset and loadEnd before posting, so the TaskRunnable on the handler thread sees
     * final timings. progressTracker must be non-null.
     */
    public final void notifyPayStatus(int loadTime, int rechargeType, ItemPage itemPage) {
        SessionTracker.StateRecord record = RechargePresenter.this.progressTracker;
        record.offset = loadTime;
        record.loadEnd = System.currentTimeMillis();
        if (itemPage != null) {
            // When a page arrived, these only check that both singletons exist; their results are
            // discarded.
            Objects.requireNonNull(AttributionTracker.getInstance());
            Objects.requireNonNull(SharedState.getInstance());
        }
        handler.post(new TaskRunnable(this, loadTime, itemPage, rechargeType));
    }

    /**
     * Returns null for a null or empty sku or when no manager is set; otherwise returns the
     * manager's lookup result.
     */
    public SkuDetail findCommodity(String sku) {
        if (!TextUtils.isEmpty(sku) && payProcessor != null) {
            return payProcessor.querySkuDetail(sku);
        }
        return null;
    }

    /**
     * Starts payment with a listener that joins the manager, this presenter's room-event listener
     * and a new PayListener. If AppUtils.flagSet is false it then marks attempt 1 and reports
     * error 3 with a null message. payProcessor must be non-null.
     */
    public void startPay() {
        payProcessor.startPay(activity, new PayStatusListner(payProcessor, payCallback, new PayListener()));

        if (!AppUtils.flagSet) {
            if (tracker != null) {
                tracker.markAttempt(1);
            }
            payProcessor.onPayError(3, null);
        }
    }

    /**
     * A null activity counts as not alive; so does one that has begun finishing but is not yet
     * destroyed.
     */
    public final boolean isActivityAlive() {
        return activity != null && 
               !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Checks the current selectedOrder, which consumeOrder sets; for a special item nothing is
     * scheduled. Otherwise the task runs after delay milliseconds.
     */
    public void refreshDelayed(int delay) {
        if (ItemPage.isSpecialItem(selectedOrder)) {
            return;
        }
        handler.postDelayed(new androidx.core.widget.b_2(this, 8), delay);
    }

    /**
     * Applies three gates in order. A missing manager, page or item list logs and stops. If the
     * first item's sku already resolves to a detail, it logs and stops. Otherwise it claims the
     * refreshing flag and asks the pay context to refresh all items, carrying fresh in the
     * ErrorCallback. Callers must supply at least one item.
     */
    public final void refreshCommodities(boolean fresh) {
        if (payProcessor == null || commodityInfo == null || 
            commodityInfo.items == null) {
            byte[] managerPart = {};
            byte[] managerKey = {68, 110};
            int idx = 0;
            int keyIdx = 0;
            while (idx < managerPart.length) {
                if (keyIdx >= managerKey.length) {
                    keyIdx = 0;
                }
                managerPart[idx] ^= managerKey[keyIdx];
                idx++;
                keyIdx++;
            }
            byte[] pagePart = {};
            byte[] pageKey = {97, 72};
            int idx2 = 0;
            int keyIdx2 = 0;
            while (idx2 < pagePart.length) {
                if (keyIdx2 >= pageKey.length) {
                    keyIdx2 = 0;
                }
                pagePart[idx2] ^= pageKey[keyIdx2];
                idx2++;
                keyIdx2++;
            }
            // Appends the two null checks as booleans; a null manager with a loaded page gives
            // true, then false.
            DebugLog.report(logTag, 
                new StringBuilder()
                .append(new String(managerPart, StandardCharsets.UTF_8))
                .append(payProcessor == null)
                .append(new String(pagePart, StandardCharsets.UTF_8))
                .append(commodityInfo == null)
                .toString(), 
                true
            );
            return;
        }

        // Only the first item is probed, which treats the whole list as resolved when it is.
        CommodityItem firstItem = commodityInfo.items.get(0);
        if (firstItem != null && findCommodity(firstItem.sku) != null) {
            byte[] message = {};
            byte[] messageKey = {72, -12};
            int idx = 0;
            int keyIdx = 0;
            while (idx < message.length) {
                if (keyIdx >= messageKey.length) {
                    keyIdx = 0;
                }
                message[idx] ^= messageKey[keyIdx];
                idx++;
                keyIdx++;
            }
            DebugLog.report(logTag, 
                new String(message, StandardCharsets.UTF_8), 
                true
            );
            return;
        }

        // Only the caller that flips the flag from false to true proceeds; a repeat or concurrent
        // call goes to the else branch and just logs.
        if (refreshing.compareAndSet(false, true)) {
            byte[] message = {};
            byte[] messageKey = {-76, -91};
            int idx = 0;
            int keyIdx = 0;
            while (idx < message.length) {
                if (keyIdx >= messageKey.length) {
                    keyIdx = 0;
                }
                message[idx] ^= messageKey[keyIdx];
                idx++;
                keyIdx++;
            }
            DebugLog.report(logTag, 
                new String(message, StandardCharsets.UTF_8), 
                true
            );
            BasePayManager basePayManager = payProcessor;
            List<CommodityItem> items = commodityInfo.items;
            ErrorCallback refreshCallback = new ErrorCallback(this, fresh);
            PayResultHandler flowManager = basePayManager.payFlowManager;
            // With no flow manager nothing is requested, and the refreshing flag stays set.
            if (flowManager != null) {
                ActivityResultCallback2 processManager = (ActivityResultCallback2) flowManager.payContext;
                if (processManager != null) {
                    processManager.refreshCommoditys(items, refreshCallback);
                } else {
                    // Without a pay context, the flow's callback receives 130000/2310005 instead.
                    PayErrorHandler errorCallback = (PayErrorHandler) flowManager.callback;
                    if (errorCallback != null) {
                        errorCallback.onFlowError(130000, 2310005,
                            "refreshCommoditys error :basePayProcessMgr is null");
                    }
                }
            }
        } else {
            byte[] message = {};
            byte[] messageKey = {-24, 12};
            int idx = 0;
            int keyIdx = 0;
            while (idx < message.length) {
                if (keyIdx >= messageKey.length) {
                    keyIdx = 0;
                }
                message[idx] ^= messageKey[keyIdx];
                idx++;
                keyIdx++;
            }
            DebugLog.report(logTag, 
                new String(message, StandardCharsets.UTF_8), 
                true
            );
        }
    }

    /**
     * Returns early for a null item, a dead activity or no manager. Otherwise it may stop on
     * unavailable Play services, then records the item, primes the manager, tries to consume and
     * reports. The tracker and log steps at the end run whatever the consume result.
     */
    public void consumeOrder(CommodityItem orderItem) {
        if (orderItem == null || !isActivityAlive() || payProcessor == null) {
            return;
        }

        // The Play services check runs only when the manager's result code is ok; any other code
        // goes straight to consumption.
        if (BasePayManager.isOkCode(payProcessor.getResultCode())) {
            boolean servicesAvailable = true;
            if (activity != null) {
                GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                int playStatus = AppUtils.getPlayServicesStatus(activity);
                // Any non-zero status counts as unavailable. The error dialog uses request code
                // 199, and exceptions from building or showing it are only printed.
                if (playStatus != 0) {
                    try {
                        Dialog dialog = availability.getErrorDialog(activity, playStatus, 199);
                        if (dialog != null) {
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    servicesAvailable = false;
                }
            }

            // Services unavailable: the error dialog was shown, report the failed attempt and stop
            if (!servicesAvailable) {
                // Status is read again for the report. This local tracker shadows the field: it is
                // the manager's pay config, restarted with code 4901 and the item's sku, name,
                // price and currency.
                int playStatus = AppUtils.getPlayServicesStatus(activity);
                SessionTracker tracker = payProcessor.getPayConfig();
                StringDecoder decoder = DecoderHolder.decoder;
                tracker.restart(orderItem.sku, orderItem.name, orderItem.price, orderItem.currency,
                    4901L, payProcessor.statusCode,
                    decoder.decode(new byte[]{}, new byte[]{}) + playStatus
                        + decoder.decode(new byte[]{}, new byte[]{})
                        + getClass().getCanonicalName());
                DebugLog.report(logTag, 
                    decoder.decode(new byte[]{}, new byte[]{}), 
                    true
                );
                return;
            }
        }

        // Set before consumption, and kept even if consumption fails, so refreshDelayed checks
        // this item.
        selectedOrder = orderItem;
        
        if (orderItem.extra != null) {
            byte[] hasName = {};
            byte[] hasKey = {-62, -16};
            int idx = 0;
            int keyIdx = 0;
            while (idx < hasName.length) {
                if (keyIdx >= hasKey.length) {
                    keyIdx = 0;
                }
                hasName[idx] ^= hasKey[keyIdx];
                idx++;
                keyIdx++;
            }
            if (orderItem.extra.has(new String(hasName, StandardCharsets.UTF_8))) {
                byte[] optName = {};
                byte[] optKey = {-26, -127};
                int idx2 = 0;
                int keyIdx2 = 0;
                while (idx2 < optName.length) {
                    if (keyIdx2 >= optKey.length) {
                        keyIdx2 = 0;
                    }
                    optName[idx2] ^= optKey[keyIdx2];
                    idx2++;
                    keyIdx2++;
                }
                orderItem.extra.optString(new String(optName, StandardCharsets.UTF_8));
            }
        }

        // Clears the previous order id and sets channelCode as extra info before the flow starts,
        // so an earlier order's id is not carried over.
        payProcessor.orderId = null;
        payProcessor.extraInfo = channelCode;
        payProcessor.postResult(true, "");

        // -1 means consumption never started. It stays -1 without a flow manager or pay context,
        // and the check below treats any non-zero value as failure.
        int consumeResult = -1;
        PayResultHandler flowManager = payProcessor.payFlowManager;
        if (flowManager != null) {
            JSONObject extra = orderItem.extra;
            if (extra != null) {
                byte[] messageName = {};
                byte[] messageKey = {2, 81};
                int idx = 0;
                int keyIdx = 0;
                while (idx < messageName.length) {
                    if (keyIdx >= 2) {
                        keyIdx = 0;
                    }
                    messageName[idx] ^= messageKey[keyIdx];
                    idx++;
                    keyIdx++;
                }
                // statusMessage is taken from the item's extra JSON before consumption starts.
                payProcessor.statusMessage = extra.optString(
                    new String(messageName, StandardCharsets.UTF_8));
                byte[] secondName = {};
                byte[] secondKey = {34, 6};
                int idx2 = 0;
                int keyIdx2 = 0;
                while (idx2 < secondName.length) {
                    if (keyIdx2 >= 2) {
                        keyIdx2 = 0;
                    }
                    secondName[idx2] ^= secondKey[keyIdx2];
                    idx2++;
                    keyIdx2++;
                }
                orderItem.extra.optString(
                    new String(secondName, StandardCharsets.UTF_8));
            }
            // The pay context is cast to ActivityResultCallback2, and its startConsume return
            // becomes consumeResult, where 0 counts as success.
            ActivityResultCallback2 resultCallback2 = (ActivityResultCallback2) flowManager.payContext;
            if (resultCallback2 != null) {
                consumeResult = resultCallback2.startConsume(orderItem);
            } else {
                PayErrorHandler errorCallback = (PayErrorHandler) flowManager.callback;
                if (errorCallback != null) {
                    // No pay context: the flow's callback receives 130000/2310004 and
                    // consumeResult stays -1.
                    errorCallback.onFlowError(130000, 2310004,
                        "startConsume error :basePayProcessMgr is null");
                }
            }
        }

        // Any non-zero result, including -1, posts a failed mute change through payCallback. It
        // then restarts the pay config with code 4901 and this class's name.
        if (consumeResult != 0) {
            RoomEventListener listener = payCallback;
            if (listener != null) {
                listener.onMuteChanged(false, "");
            }
            SessionTracker tracker = payProcessor.getPayConfig();
            byte[] reasonPart = {};
            byte[] reasonKey = {-19, -114};
            int idx = 0;
            int keyIdx = 0;
            while (idx < reasonPart.length) {
                if (keyIdx >= reasonKey.length) {
                    keyIdx = 0;
                }
                reasonPart[idx] ^= reasonKey[keyIdx];
                idx++;
                keyIdx++;
            }
            tracker.restart(orderItem.sku, orderItem.name, orderItem.price, orderItem.currency,
                4901L, payProcessor.statusCode,
                new StringBuilder()
                    .append(new String(reasonPart, StandardCharsets.UTF_8))
                    .append(getClass().getCanonicalName())
                    .toString());
        }

        // Runs regardless of the result: marks attempt 2 and finishes the presenter's tracker with
        // zeros and nulls.
        if (tracker != null) {
            tracker.markAttempt(2);
            tracker.finish(false, 0L, 0L, 0L, 0L, null, null);
        }

        byte[] resultPart = {};
        byte[] resultKey = {-107, -104};
        int idx = 0;
        int keyIdx = 0;
        while (idx < resultPart.length) {
            if (keyIdx >= resultKey.length) {
                keyIdx = 0;
            }
            resultPart[idx] ^= resultKey[keyIdx];
            idx++;
            keyIdx++;
        }
        // The log ends with consumeResult, for example -1 when no consumption was started.
        DebugLog.report(logTag, 
            new StringBuilder()
                .append(new String(resultPart, StandardCharsets.UTF_8))
                .append(consumeResult)
                .toString(), 
            true
        );
    }

    /**
     * Forwards activity results to the flow manager when one exists. payProcessor itself is not
     * checked, so it must be non-null.
     */
    @Override
    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (payProcessor.payFlowManager != null) {
            payProcessor.payFlowManager.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs only if this presenter was added as an observer of a lifecycle; it releases the manager
     * when a manager is set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (payProcessor != null) {
            payProcessor.release();
        }
    }

    /**
     * Returns false in every case; the null check on payProcessor does not change the result.
     */
    @Override
    public boolean canHandleCode(int code) {
        if (payProcessor != null) {
            Objects.requireNonNull(payProcessor);
        }
        return false;
    }
}
