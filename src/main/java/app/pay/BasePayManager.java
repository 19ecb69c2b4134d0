/*
 * Runs a payment flow for an Activity and a result type T. initPayManager records the activity and
 * T's class and creates a template instance. It then builds a PayBuilder whose error callback
 * forwards flow errors to a PaymentStatusListener, settles on a process manager, schedules the
 * flow to start 50 ms later and keeps the resulting PayResultHandler as payFlowManager.
 * handleSuccess, handleRefresh and handleQuery copy response data into parsedData and pass it to
 * doPay, doRefund or doOrderCheck. Activity results and SKU lookups go through payFlowManager, so
 * initPayManager must run first, and room events reach callbackListener only through
 * forwardingListener, which posts each one to the main thread.
 */
package app.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galvatix.money.SessionTracker;
import com.galvatix.money.pay.listener.PayStatusListner;
import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.R;

import app.common.utils.AppUtils;
import app.billing.StatusInfo;
import app.events.RoomEventListener;
import app.payment.ActivityResultHandler;
import app.payment.PayErrorHandler;
import app.payment.PaymentStatusListener;
import app.payment.PurchaseListener;
import app.payment2.PayResultHandler;
import app.resource.ResourceHelper;
import app.util5.PayLifecycle;
import checks.Assert;
import im.logging.GpbLogger;
import app.payment.PayResultData;
import paycore.ActivityResultCallback2;
import app.pay.PayResponse;
import paybuilder.PayBuilder;
import paybuilder.PayStartTask;
import paybuilder.PayDelayedStart;
import commodity.SkuDetail;

import java.nio.charset.StandardCharsets;

public class BasePayManager<T> implements ActivityResultHandler,PayLifecycle {

    /**
     * Read once from HertzCommonFlavor.impl when the class loads, in the static block below, and
     * shared by every instance.
     */
    public static final int flavorType;
    public final Handler mainHandler;
    public int statusCode = -10;
    public String statusMessage = "";
    /**
     * Instance of dataClass created by initPayManager only while still null, so a template set
     * earlier survives repeated calls; it stays null if reflection fails.
     */
    public T dataTemplate;
    public Class<T> dataClass;
    public PayResultHandler payFlowManager;
    /**
     * Holds the last copy made by a handle method; each of the three overwrites it, and when
     * dataClass is null the previous value, or null, is passed on unchanged.
     */
    public T parsedData;
    public String orderId;
    public String channelName;
    public String orderNo;
    public Activity activity;
    public boolean paying;
    /**
     * Final receiver of room events; it is read when each posted Runnable runs, not when the event
     * arrives, so a listener set or cleared in between decides delivery.
     */
    public RoomEventListener callbackListener;

    static {
        new String(xor(new byte[] {51, -71, 55, -91}, new byte[] {71, -64}),
                StandardCharsets.UTF_8);
        flavorType = HertzCommonFlavor.impl.getFlavorType();
    }

    public String extraInfo = "";

    /**
     * Example: channel 1 is accepted on every flavor, 360 only when is360Flavor() holds, 300 only
     * when getProduct() equals the product constant tested below, and any other value such as 0 or
     * 2 is rejected.
     */
    public static boolean isSupportedChannel(int channel) {
        if (isOkCode(channel)) {
            return true;
        }
        if (isVersion360(channel)) {
            return HertzCommonFlavor.is360Flavor();
        }
        if (channel == 300) {
            return HertzCommonFlavor.impl.getProduct()
                    == HertzCommonFlavor.Product.Samsung;
        }
        return false;
    }

    public static boolean isOkCode(int code) {
        return code == 1;
    }

    public static boolean isVersion360(int code) {
        return code == 360;
    }

    public SessionTracker getPayConfig() {
        throw null;
    }

    public int getResultCode() {
        throw null;
    }

    @Override
    public boolean canHandleCode(int requestCode){
        // Returns false for every request code in this class.
        return false;
    }

    public void startPay(Activity activity, final PayStatusListner listener) {
        throw null;
    }

    public void release() {
        throw null;
    }

    public void reportPayEvent(boolean isAlipayPlugin, SessionTracker.StateRecord stateRecord, long startTime, long loadId, long loadId2, long otherParams1, String resultStatus, String memo) {
        throw null;
    }

    public int checkPayable(final boolean isAlipayPlugin, final PayResponse response, T data, final PurchaseListener listener) {
        return 0;
    }

    /**
     * The body here throws NullPointerException, so handleSuccess completes only through an
     * overriding version; the same holds for doRefund and doOrderCheck.
     */
    public int doPay(final boolean isAlipayPlugin, final PayResponse response, final T data, final PurchaseListener listener) {
        throw null;
    }

    public int doRefund(final boolean isAlipayPlugin, final PayResponse response, final T data, final PurchaseListener listener) {
        throw null;
    }

    public int doOrderCheck(final boolean isAlipayPlugin, final PayResponse response, final T data, final PurchaseListener listener) {
        throw null;
    }

    public void onPayError(int int1, String string1) {
        throw null;
    }

    /**
     * Returns -1 without calling doPay when the response or its data is null. Otherwise, once
     * initPayManager has set dataClass, the response data and dataTemplate go to
     * AppUtils.copyFieldValues, the result is cast to T, and doPay's return value becomes this
     * method's result.
     */
    public int handleSuccess(boolean isAlipayPlugin,
                                PayResponse response, final PurchaseListener listener) {
        int n = -1;
        if (response == null || response.getData() == null) {
            return n;
        }
        if (this.dataClass != null) {
            this.parsedData = (T) AppUtils.copyFieldValues(response.getData(), this.dataTemplate);
        }
        return this.doPay(isAlipayPlugin, response, this.parsedData, listener);
    }

    /**
     * Same guard and copy as handleSuccess, but the parsed data goes to doRefund.
     */
    public int handleRefresh(final boolean isAlipayPlugin, final PayResponse response, final PurchaseListener listener) {
        if (response == null || response.getData() == null) {
            return -1;
        }
        if (this.dataClass != null) {
            this.parsedData = (T) AppUtils.copyFieldValues(response.getData(), this.dataTemplate);
        }
        return this.doRefund(isAlipayPlugin, response, this.parsedData, listener);
    }

    /**
     * Same guard and copy as handleSuccess, routed to doOrderCheck.
     */
    public int handleQuery(final boolean isAlipayPlugin, final PayResponse response, final PurchaseListener listener) {
        if (response == null || response.getData() == null) {
            return -1;
        }
        if (this.dataClass != null) {
            this.parsedData = (T) AppUtils.copyFieldValues(response.getData(), this.dataTemplate);
        }
        return this.doOrderCheck(isAlipayPlugin, response, this.parsedData, listener);
    }

    public BasePayManager() {
        // Bound to the main looper so Runnables posted from any thread run on the UI thread;
        // forwardingListener and postResult depend on it.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null when initPayManager has not set payFlowManager, and also when its payContext is
     * null, in which case the error callback first gets 130000 and 2310006. The cast requires
     * payContext to be an ActivityResultCallback2.
     */
    public SkuDetail querySkuDetail(String sku) {
        SkuDetail skuDetail = null;
        if (this.payFlowManager != null) {
            ActivityResultCallback2 baseProcessMgr = (ActivityResultCallback2) this.payFlowManager.payContext;
            if (baseProcessMgr == null) {
                PayErrorHandler errorCallback = (PayErrorHandler) this.payFlowManager.callback;
                if (errorCallback != null) {
                    errorCallback.onFlowError(130000, 2310006, "findSkuDetail error :basePayProcessMgr is null");
                }
            } else {
                skuDetail = baseProcessMgr.findSkuDetail(sku);
            }
        }
        return skuDetail;
    }

    /**
     * classType needs an accessible no-argument constructor; otherwise the exception is only
     * printed and dataTemplate stays null.
     */
    public void initPayManager(Activity activity, String path, final PaymentStatusListener paymentStatusListener, Class<T> classType) {
        this.activity = activity;
        this.dataClass = classType;
        if (this.dataTemplate == null) {
            try {
                this.dataTemplate = classType.newInstance();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InstantiationException e3) {
                e3.printStackTrace();
            }
        }
        PayBuilder order = new PayBuilder(activity);
        order.path = path;
        order.errorCallback = new PayErrorHandler() {

            // Logs the message and reports status 130000 to paymentStatusListener with a result
            // carrying errorCode2 and the message; the first error code does not reach the
            // listener.
            public void onFlowError(int errorCode, int errorCode2, String errorMessage) {
                GpbLogger.logInfo(errorMessage);
                PayResultData payResultData = new PayResultData();
                payResultData.code = 130000;
                payResultData.code = errorCode2;
                payResultData.message = errorMessage;
                if (paymentStatusListener != null) {
                    paymentStatusListener.onPaymentStatusListner(130000, payResultData);
                }
            }
        };
        order.statusListener = paymentStatusListener;
        order.responseCallback = this;
        order.enabled = false;
        // A missing path with no process manager is reported as 100040/100041 but does not stop
        // setup; the else branch below then falls back to a default process manager.
        if (TextUtils.isEmpty(path) && order.processMgr == null) {
            if (order.errorCallback != null) {
                order.errorCallback.onFlowError(100040, 100041,
                        "path 和 BasePayProcessMgr 不能同时为null");
            } else {
                GpbLogger.logInfo("path 和 BasePayProcessMgr 不能同时为null 1000401");
            }
        }

        // A process manager already present is wired as is. new Handler() binds to the calling
        // thread's looper, so this method must run on a thread that has one, and the start task
        // fires 50 ms later on that thread.
        if (order.processMgr != null) {
            order.resultHandler = new PayResultHandler(order.payContext, order.processMgr, order.errorCallback);
            order.processMgr.setPayContext(order.payContext);
            order.processMgr.setPaymentStatusListner(order.statusListener);
            order.processMgr.setResponseCallBack(order.responseCallback);
            new Handler().postDelayed(new PayStartTask(order), 50);
        } else {
            if (!TextUtils.isEmpty(order.path)) {
                Object objBaseProcess;

                try {
                    // path must be a fully qualified class name with an accessible no-argument
                    // constructor; any failure is reported as 100040/100042 with the exception
                    // message and leaves objBaseProcess null.
                    objBaseProcess = Class.forName(order.path).newInstance();
                } catch (Exception e2) {
                    if (order.errorCallback != null) {
                        order.errorCallback.onFlowError(100040, 100042, e2.getMessage());
                    } else {
                        GpbLogger.logInfo("" + 100040 + e2.getMessage() + 100040 + 2);
                    }
                    GpbLogger.logInfo(e2.getMessage());
                    e2.printStackTrace();
                    objBaseProcess = null;
                }

                // A null from a failed load also fails this check and reports 100043, so
                // processMgr always ends non-null here by falling back to a default
                // ActivityResultCallback2.
                if (!(objBaseProcess instanceof ActivityResultCallback2)) {
                    if (order.errorCallback != null) {
                        order.errorCallback.onFlowError(100040, 100043,
                                "path 路径 没有继承 BasePayProcessMgr 或者 path路径错误");
                    } else {
                        GpbLogger.logInfo("100040path 路径 没有继承 BasePayProcessMgr 或者 path路径错误1000403");
                    }
                    order.processMgr = new ActivityResultCallback2();
                } else {
                    order.processMgr = (ActivityResultCallback2) objBaseProcess;
                }
            } else { // no base process and no path
                order.processMgr = new ActivityResultCallback2();
            }
            // Only this branch marks payContext inactive before wiring.
            if (order.payContext != null) {
                order.payContext.active = false;
            }
            order.resultHandler = new PayResultHandler(order.payContext, order.processMgr, order.errorCallback);
            order.processMgr.setPayContext(order.payContext);
            order.processMgr.setPaymentStatusListner(order.statusListener);
            order.processMgr.setResponseCallBack(order.responseCallback);
            // Started through PayDelayedStart here, whereas a preset process manager uses
            // PayStartTask.
            new Handler().postDelayed(new PayDelayedStart(order), 50);
        }
        // Assigned right away, before either delayed start runs, so onActivityResult and
        // querySkuDetail can reach the handler during the 50 ms wait.
        this.payFlowManager = order.resultHandler;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent output) {
        if (this.payFlowManager != null) {
            this.payFlowManager.dispatchActivityResult(requestCode, resultCode, output);
        }
        return false;
    }

    // Delivers the result to the forwarding listener, switching to the main thread when needed
    public void postResult(final boolean success, String message) {
        // A null or empty message is replaced by the R.string.vk resource text.
        if (TextUtils.isEmpty(message)) {
            message = ResourceHelper.getInstance().getString(R.string.vk);
        }
        // Both paths end in forwardingListener, which posts again to mainHandler, so
        // callbackListener gets the result asynchronously even when this runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (this.mainHandler != null) {
                final String finalMessage = message;
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (forwardingListener != null) {
                            forwardingListener.onMuteChanged(success, finalMessage);
                        }
                    }
                });
            }
        } else if (this.forwardingListener != null) {
            forwardingListener.onMuteChanged(success, message);
        }
    }

    /**
     * Each callback captures its arguments, posts one Runnable to mainHandler and checks
     * callbackListener only when it runs, dropping the event if none is set. Posts from one thread
     * run in the order they were made.
     */
    public RoomEventListener forwardingListener = new RoomEventListener() {

        @Override
        public void onMessageReceived(final String message, final int messageId) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackListener != null) {
                            callbackListener.onMessageReceived(message, messageId);
                        }
                    }
                });
            }
        }

        @Override
        public void onMuteChanged(final boolean z, final String str) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackListener != null) {
                            callbackListener.onMuteChanged(z, str);
                        }
                    }
                });
            }
        }


        @Override
        public void onGiftSent(final boolean success, final StatusInfo statusInfo,
                final int i,
                final String str, final Assert anchorInfo) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackListener != null) {
                            callbackListener.onGiftSent(success, statusInfo, i, str, anchorInfo);
                        }
                    }
                });
            }
        }

        @Override
        public void onSeatChanged(final boolean z, final boolean z2, final String str) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackListener != null) {
                            callbackListener.onSeatChanged(z, z2, str);
                        }
                    }
                });
            }
        }

        @Override
        public void onCountUpdated(final boolean success, final int count, final int newCountType, final String message) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackListener != null) {
                            callbackListener.onCountUpdated(success, count, newCountType, message);
                        }
                    }
                });
            }

        }
    };

    // Repeating-key XOR of the data bytes
    private static byte[] xor(byte[] data, byte[] key) {
        // Output has data's length; with a 2-byte key the key indices run 0, 1, 0, 1 for 4 data
        // bytes. An empty key throws ArrayIndexOutOfBoundsException as soon as data is non-empty.
        byte[] result = new byte[data.length];
        byte[] keyBytes = key;
        int index = 0;
        int keyIndex = 0;
        for (int value : data) {
            if (keyIndex >= keyBytes.length) {
                keyIndex = 0;
            }
            // The loop widens each byte to a sign-extended int; the cast back to byte keeps the
            // low 8 bits, which equal a plain byte XOR.
            result[index] = (byte) (keyBytes[keyIndex] ^ value);
            index++;
            keyIndex++;
        }
        return result;
    }
}
