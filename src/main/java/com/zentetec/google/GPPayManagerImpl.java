/*
 * Drives in-app purchases through the Play Billing library: it connects a BillingManager, caches
 * product details, launches the purchase flow, finds purchases the store still holds, consumes
 * them, and hands each stage to the inherited server client. Connecting is asynchronous. Entry
 * points that find the client not ready set flags on payContext (isStartPayment, isPayRepairMode)
 * or park a product list on parameter, and onClientSucceeded resumes that work. The shared
 * GoogleParameter carries the current order's SKU, purchase, payload and mode flags from step to
 * step. Progress and failures are reported by filling the single reportParameter object and
 * passing it through errorCallBack.
 */
package com.zentetec.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zentetec.google.parameter.GoogleParameter;
import com.galvatix.money.pay.base.ReportParameter;

import app.common.utils.AppUtils;
import commodity.CommodityItem;
import commodity.SkuDetail;
import codec.DecoderHolder;
import google.purchase.PurchaseCallback;
import im.logging.GpbLogger;
import billing.PurchaseData;
import billing.StatusInfo;
import billing.TextInfo;
import app.payment.ErrorListener;
import paycore.ActivityResultCallback2;
import app.pay.PayResponse;
import app.pay.BasePayManager;
import app.net5.ErrorCallback;
import app.payment.PurchaseListener;
import text.BuilderHelper;
import textutil.TextHelper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Google支付实现
 */
public class GPPayManagerImpl extends ActivityResultCallback2 implements ActivityResultCallback2.ClientStateListener, PurchaseListener {

    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public static final int GPB_CLIENT_VCODE = 1;

    /**
     * Passed as the error type in the abort and stop reports of the purchase path.
     */
    public static final int PAY_TYPE_BUY = 1;

    /**
     * Purchases found for the silent repair run. Each call of continueRepairUnFinishOrders clears
     * and refills it from the helper, then removes the purchase it handles from the front. The
     * consume callback checks whether it is still non-empty to decide whether to start the next
     * one. It is set to null when collecting purchases fails.
     */
    List<Purchase> mSilenceRepairInAppOrders;
    /**
     * Result of the most recent step, overwritten by most operations; the failure branch of the
     * consume callback reads it to decide whether to send a stop report.
     */
    public int code;
    /**
     * SKU of an in-app purchase about to continue, copied into every end, abort and stop report;
     * continueConsumeInApp clears it once its checks pass.
     */
    private String pendingorderId;

    /**
     * Created lazily by getExtraParameters and reused for every error callback, so its fields keep
     * the last values written.
     */
    private StatusInfo extraParameters;

    private Activity mActivity;

    /**
     * 是否第一次连接
     */
    private boolean mIsFirstConnect = true;

    /**
     * Product-detail cache keyed by SKU, filled by a successful continueRefreshCommoditys query;
     * each successful query replaces the whole map.
     */
    private HashMap<String, SkuDetail> mInAppSkuDetaiMap = null;

    /**
     * Billing helper; released and rebuilt by chekClientState and repairUnFinishOrders, and set to
     * null by destroy.
     */
    private BillingManager helper;


    /**
     * Count of silently repaired orders. It starts at -1 and is incremented before it is reported,
     * so the first repaired order reports 0 and the third reports 2.
     */
    private int mSilenceRepairConsumeCount = -1;

    /**
     * Callback of a product refresh that is waiting for the billing connection; onClientSucceeded,
     * onClientFailed and onServiceDisconnected run or fail it and then clear it. Every
     * notification casts it to ErrorCallback, so it must implement that type.
     */
    private ErrorListener mQueryInventoryFinished;

    /**
     * Listener created in initPay and put into helper.listeners by beginPayment() and
     * registerStateListener().
     */
    private ActivityResultCallback2.PurchasesStateListener iNappPurchasesStateListener;

    GoogleParameter parameter;

    /**
     * Error code and message used by onServiceDisconnected; they stay 0 and null until a failed
     * client init in repairUnFinishOrders sets them.
     */
    private int disClineError;

    private String disClineMsg;

    /**
     * Single report object reused by every report helper. Each helper overwrites only some fields,
     * so values such as the SKU and price set by beginPayment carry into later step reports.
     */
    private ReportParameter reportParameter;

    /**
     * 普通充值模式
     */
    public static final int RECHARGE_MODE_NORMAL = 0;

    /**
     * 补单模式充值模式
     */
    public static final int RECHARGE_MODE_REPAIR = 1;

    /**
     * Stop code sent when a run in repair-consume mode finds no purchase to consume.
     */
    public static final int PAY_STOP_CODE_NO_REPAIR = 40001;


    /**
     * Needs an Activity, because purchase() later launches the billing flow from it; any other
     * Context fails with 11003. Creates the shared parameter and report objects only when absent,
     * builds the helper and returns the connection result of chekClientState.
     */
    @Override
    public int initPay(Context aContext, boolean aBind) {
        if (aContext instanceof Activity) {
            mActivity = (Activity) aContext;
        } else {
            errorCallBack(130000, 11002, decodeText(new byte[]{}, new byte[]{-85, -75}), parameter.getSkuID(), null);
            return 11003;
        }
        // payContext is inherited and must already be set; without it initPay returns -1 and
        // creates nothing.
        if (payContext == null) {
            return -1;
        }
        if (parameter == null) {
            parameter = new GoogleParameter();
        }
        parameter.setData(parameter);

        if (reportParameter == null) {
            reportParameter = new ReportParameter();
        }
        // The listener receives the shared parameter and this manager; registerStateListener adds
        // it to the helper whenever chekClientState rebuilds the client.
        iNappPurchasesStateListener = new PurchaseCallback(parameter, this);
        // The billing helper and the SKU queries get the application context, not the Activity.
        Context lContext = aContext.getApplicationContext();
        mContext = lContext;
        helper = new BillingManager(mContext, this);
        decodeText(new byte[]{}, new byte[]{10, -100});
        // A nonzero result also clears isConnectState, so the next chekClientState rebuilds the
        // client instead of taking the fast path.
        if ((code = chekClientState(false)) != 0) {
            payContext.isConnectState = false;
            errorCallBack(130000, 10002, decodeText(new byte[]{}, new byte[]{34, 122}) + code, parameter.getSkuID(), null);
        }
        return code;
    }

    /**
     * Returns 0 at once when the helper reports state 0 and payContext is marked connected.
     * Otherwise it tears the client down, re-registers the listener, initialises a new client and
     * starts a connect, passing 3 as the retry argument. The connect result arrives later in
     * onClientSucceeded or onClientFailed, and the flag stored in isStartPayment tells
     * onClientSucceeded whether to resume a purchase.
     */
    private int chekClientState(boolean aInAppConnectByInitPay) {
        // Set before the fast-path return as well, so every call overwrites any earlier
        // pending-purchase flag.
        payContext.isStartPayment = aInAppConnectByInitPay;
        int lCurState = helper.checkBillingState();
        if (lCurState == 0 && payContext.isConnectState) {
            return 0;
        }
        helper.release();
        registerStateListener();
        // connectWithRetry runs only when init returned 0; either result is kept in the code
        // field.
        if ((code = helper.initBillingClient()) == 0) {
            code = helper.connectWithRetry(this, 3);
        }

        return code;
    }

    /**
     * Entry point for buying one product. It resets parameter to a normal, non-repair purchase,
     * reports the price and makes sure the client is connected. It then goes straight to the
     * unfinished-order check when product details are cached, or queries the details first. A
     * nonzero return means the purchase stopped; 0 can also mean the work goes on in a callback.
     */
    @Override
    public int startConsume(CommodityItem aCommodityItem) {
        if (payContext == null) {
            return -1;
        }
        if(chekCoreNullParameters(444001)){
            return -1;
        }
        // Clears flags left by an earlier repair run and the previous payload, so createPayLoad
        // and purchase() work only from this order.
        parameter.setIsRepairConsumeMode(false);
        parameter.isStartPay = true;
        parameter.isCreateRepairConsumeMode = false;
        parameter.setIsStopPayment(true);
        parameter.setPayLoad(null);
        beginStep(2);
        if (aCommodityItem == null) {
            // A null commodity is reported with 12990 and returns 101, after step 2 has already
            // been reported.
            abortConsume(PAY_TYPE_BUY, 12990, 0, 0, 0, decodeText(new byte[]{}, new byte[]{-46, 9}), null);
            return 101;
        }
        parameter.setCommodity(aCommodityItem);
        // Cached details, when present, supply the store price in micros and its currency instead
        // of the item's own money fields.
        SkuDetail lFindSkuDetail = findSkuDetail(aCommodityItem.skuId);
        if (lFindSkuDetail != null) {
            // The price text is the micros amount as a string, e.g. 990000 for a price of 0.99.
            beginPayment(aCommodityItem.skuId,
                    BuilderHelper.appendAndBuild(new StringBuilder(), "", lFindSkuDetail.priceAmountMicros),
                    aCommodityItem.gold,
                    lFindSkuDetail.priceCurrencyCode);
        } else {
            beginPayment(aCommodityItem.skuId,
                    aCommodityItem.money,
                    aCommodityItem.gold,
                    aCommodityItem.moneyDesc);
        }
        if (lFindSkuDetail != null) {
            parameter.setPriceMicros(lFindSkuDetail.priceAmountMicros + "");
            parameter.setCurrencyCode(lFindSkuDetail.priceCurrencyCode);
            parameter.setmGold(aCommodityItem.gold);
        } else {
            parameter.setmMoney(aCommodityItem.money);
            parameter.setmGold(aCommodityItem.gold);
            parameter.setmMoneyDesc(aCommodityItem.moneyDesc);
        }
        parameter.setInAppSkuDetail(lFindSkuDetail);

        if (mContext == null || helper == null) {
            abortConsume(PAY_TYPE_BUY, 13001, 0, 0, 0, decodeText(new byte[]{}, new byte[]{57, 68}), null);
            return 13002;
        }
        // Passing true marks a pending purchase, so if the client has to be rebuilt,
        // onClientSucceeded resumes with the commodity stored above.
        if ((code = chekClientState(true)) != 0) {
            return code;
        }
        if (parameter.getInAppSkuDetail() != null) {
            // pendingorderId carries the SKU into reports made by continueConsumeInApp until that
            // method clears it.
            pendingorderId = aCommodityItem.skuId;
            continueConsumeInApp(aCommodityItem);
        } else {
            code = startQuerySkudetail(aCommodityItem);
        }
        return code;
    }

    /**
     * Finds product details for one commodity before the purchase continues. It uses the cache
     * when it has the SKU and otherwise asks the store for that single SKU. It returns -1 for a
     * null item, -2 for an empty SKU and otherwise the query's immediate result; the outcome of
     * the query is reported inside the callback.
     */
    private int startQuerySkudetail(final CommodityItem aCommodityItem) {
        if (aCommodityItem == null) {
            return -1;
        }

        final String skuId = aCommodityItem.skuId;
        if (TextUtils.isEmpty(skuId)) {
            return -2;
        }
        SkuDetail finalInAppInfo = findSkuDetail(skuId);
        if (finalInAppInfo != null) {
            continueConsumeInApp(aCommodityItem);
            return 0;
        }
        code = queryOneSkuDetail(skuId, new BillingManager.SkuQueryCallback() {
            @Override
            public void onSkuDetailsLoaded(int i, String s, List<SkuDetails> list, Object object) {
                // Only a response of 0 that contains an exactly matching SKU continues the
                // purchase; an empty list, no match or a null parameter all lead to the 13016
                // abort below.
                if (i == 0) {
                    if (!list.isEmpty() && parameter != null) {
                        for (SkuDetails skus : list) {
                            if (skuId.contentEquals(skus.getSku())) {
                                parameter.setPriceMicros(skus.getPriceAmountMicros() + "");
                                parameter.setCurrencyCode(skus.getPriceCurrencyCode());
                                parameter.setmGold(aCommodityItem.gold);
                                // The queried details are stored only on parameter, not in the
                                // product cache, so a later startConsume for the same SKU queries
                                // the store again.
                                parameter.setInAppSkuDetail(skus);
                                continueConsumeInApp(aCommodityItem);
                                return;
                            }
                        }
                    }
                }
                abortConsume(PAY_TYPE_BUY, 13016, i, 0, 0,
                        decodeText(new byte[]{}, new byte[]{-3, 86}, 40) + i + " " + skuId, null);
            }

            @Override
            public void onSkuDetailsFailed(int i, int responseCode, String result, String error, Object skip) {
                abortConsume(PAY_TYPE_BUY, 13015, responseCode, 0, 0,
                        decodeText(new byte[]{}, new byte[]{97, -43}) + responseCode + " " + skuId, null);
            }
        });
        return code;
    }

    /**
     * Runs once the client is connected and the product is known. It looks for purchases of this
     * SKU that the store still holds. When there are none, it asks the server client to start a
     * new order through handleQuery. When there is one, it is handled as an order to repair:
     * createPayLoad rebuilds its payload, and the pay type it returns decides between
     * handleRefresh and checkPayable.
     */
    private void continueConsumeInApp(CommodityItem aCommodityItem) {
        if (payContext == null) {
            return;
        }
        if(chekCoreNullParameters(444004)){
            return;
        }
        // Needs both a ready helper and the connect flag; failing either stops the purchase with
        // its own abort code.
        if (helper != null && helper.checkBillingState() != 0) {
            abortConsume(PAY_TYPE_BUY, 14002, 0, 0, 0, decodeText(new byte[]{}, new byte[]{-16, 13}), null);
            return;
        }
        if (payContext != null && !payContext.isConnectState) {
            abortConsume(PAY_TYPE_BUY, 14003, 0, 0, 0, decodeText(new byte[]{}, new byte[]{-6, 111}), null);
            return;
        }

        // Drops the previous order id and pendingorderId, so reports from here on carry no order
        // id.
        parameter.setPendingSkuID(aCommodityItem.skuId);
        parameter.setPendingOrderID(null);
        pendingorderId = null;

        ArrayList<Purchase> findPurchases;
        final String skuId = parameter.getPendingSkuID();
        if (skuId == null || skuId.isEmpty()) {
            abortConsume(PAY_TYPE_BUY, 14004, 0, 0, 0, decodeText(new byte[]{}, new byte[]{30, -49}), null);
            return;
        }
        findPurchases = new ArrayList<>();
        code = queryUnFinishOrderFromGP(aCommodityItem.skuId, findPurchases);
        if (code != 0) {
            abortConsume(PAY_TYPE_BUY, 14005, code, 0, 0, decodeText(new byte[]{}, new byte[]{73, -84}) + code, null);
            return;
        }
        parameter.setProductId(aCommodityItem.skuId);
        parameter.setSkuID(aCommodityItem.skuId);

        if (!findPurchases.isEmpty()) {
            // Switches to create-repair mode; the consume callback uses isCreateRepairConsumeMode
            // to run handleSuccess and handleQuery after this older purchase is consumed.
            parameter.isStartPay = false;
            parameter.isCreateRepairConsumeMode = true;
            Purchase lFindConsumePurchases = null;

            // The loop does not break, so when several purchases match, the last one is used.
            for (int index = 0; index < findPurchases.size(); index++) {
                if ((findPurchases.get(index)).getSkus().get(0).equals(aCommodityItem.skuId)) {
                    lFindConsumePurchases = findPurchases.get(index);
                }
            }

            if (lFindConsumePurchases == null) {
                lFindConsumePurchases = findPurchases.get(0);
            }
            GpbLogger.logError(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + lFindConsumePurchases.toString());
            PurchaseData lData = new PurchaseData(lFindConsumePurchases);
            int p_FlowControl = lData.status;
            parameter.setTransactionID(lFindConsumePurchases.getOrderId());
            String mGpOrderID = lFindConsumePurchases.getOrderId();
            parameter.setPurchase(lFindConsumePurchases);
            parameter.setGpOrderId(mGpOrderID);
            String lInAppPurchaseData = lFindConsumePurchases.getOriginalJson();
            parameter.setInAppPurchaseData(lInAppPurchaseData);
            // Pay type from the payload: 0 (RECHARGE_MODE_NORMAL) stops here with nothing sent, 1
            // or more goes to handleRefresh, and a negative value goes to checkPayable and then
            // also to the handleQuery call after this block.
            int lPayType = createPayLoad(lFindConsumePurchases, lData, p_FlowControl);
            if (lPayType == RECHARGE_MODE_NORMAL) {
                return;
            }
            parameter.setServerOrderID(lData.value);
            parameter.setSDKTransID(lFindConsumePurchases.getOrderId());
            endStep(true, 0, 0, 0, 0, null, null);
            if (lPayType >= 1) {
                String lInAppPurchaseSignature = lFindConsumePurchases.getSignature();
                String lInAppSkuID = (lFindConsumePurchases.getSkus()).get(0);
                String lPlVCode = "" + lPayType;
                parameter.setSkuID(lInAppSkuID);
                parameter.setPlVCode(lPlVCode);
                parameter.setPackName(lFindConsumePurchases.getPackageName());
                parameter.setInAppPurchaseSignature(lInAppPurchaseSignature);
                parameter.setServer_order_id(lData.value);
                // The cast requires the inherited server client to be a BasePayManager; the
                // plVCode text is the pay type, e.g. 1 becomes "1".
                code = ((BasePayManager) mCallPayFromServer).handleRefresh(false, parameter, this);
                if (code != 0) {
                    abortConsume(PAY_TYPE_BUY, 14007, code, 0, 0,
                            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + code, null);
                }
                return;
            } else {
                // In this branch the transaction id is replaced with the purchase's original JSON
                // before checkPayable runs.
                parameter.setTransactionID(lData.originalJson);
                BasePayManager lServerClient = (BasePayManager) mCallPayFromServer;
                PayResponse lPayData = parameter;
                if (lPayData != null) {
                    // When the server client has a data class, parameter's data is copied onto its
                    // template and stored in parsedData, which checkPayable receives.
                    if (lServerClient.dataClass != null) {
                        lServerClient.parsedData = AppUtils.copyFieldValues(lPayData.getData(), lServerClient.dataTemplate);
                    }
                    code = lServerClient.checkPayable(false, lPayData, lServerClient.parsedData, this);
                } else {
                    code = 0;
                }
                if (code != 0) {
                    abortConsume(PAY_TYPE_BUY, 14006, code, 0, 0,
                            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + code, null);
                }
            }

        }
        // Reached when no purchase is waiting and after the checkPayable branch; a nonzero
        // handleQuery result is reported as 14020, the same code onClientFailed uses.
        endStep(true, 0, 0, 0, 0, null, null);
        code = ((BasePayManager) mCallPayFromServer).handleQuery(false, parameter, this);
        if (code != 0) {
            abortConsume(PAY_TYPE_BUY, 14020, code, 0, 0, decodeText(new byte[]{}, new byte[]{-10, -83}) + code, null);
        }

    }


    /**
     * Collects the purchases the helper returns and appends those whose first SKU equals skuId to
     * the caller's list. It returns -1 for a missing helper or SKU, -2 when collecting fails, and
     * 0 otherwise, including when nothing matched, so callers test the list for that case.
     */
    private int queryUnFinishOrderFromGP(String skuId, List<Purchase> findPurchases) {
        beginStep(4);
        if (helper == null || skuId == null || skuId.isEmpty()) {
            return -1;
        }
        ArrayList<Purchase> mFindPurchases = new ArrayList<>();
        int p_Ret = helper.collectPurchases(mFindPurchases);
        if (p_Ret != 0) {
            return -2;
        }
        for (Purchase lFindPurchases : mFindPurchases) {
            // Only the first SKU of each purchase is compared, so a purchase that lists this SKU
            // in a later position is skipped.
            if (!skuId.contentEquals(lFindPurchases.getSkus().get(0))) {
                continue;
            }
            findPurchases.add(lFindPurchases);
        }
        return 0;
    }

    /**
     * Starts a silent run that consumes purchases the store still holds; stopGAds is inverted into
     * isRepairConsumeMode. When the client is ready the run starts at once. Otherwise
     * isPayRepairMode is set, the client is rebuilt and onClientSucceeded starts the run after
     * connecting. Once the core-object check passes it returns 0, even when client init fails.
     */
    @Override
    public int repairUnFinishOrders(boolean stopGAds) {
        beginPayment();
        if(chekCoreNullParameters(444006)){
            return -1;
        }
        parameter.setIsRepairConsumeMode(!stopGAds);
        int lCurState = helper.checkBillingState();
        if (lCurState == 0 && payContext.isConnectState) {
            continueRepairUnFinishOrders();
            return 0;
        }
        registerStateListener();
        // Set before the rebuild so onClientSucceeded calls continueRepairUnFinishOrders, which
        // clears it again.
        payContext.isPayRepairMode = true;
        helper.release();
        code = helper.initBillingClient();
        if (code != 0) {
            // Stored so that onServiceDisconnected reports this init failure if the service later
            // disconnects.
            disClineMsg = decodeText(new byte[]{}, new byte[]{36, 21});
            disClineError = 11003;
            abortConsume(PAY_TYPE_BUY, 11004, code, 0, 0, decodeText(new byte[]{}, new byte[]{-98, 81}) + code, null);
        }
        return 0;
    }

    /**
     * Handles at most one purchase per call: it refills mSilenceRepairInAppOrders, takes the first
     * non-null entry, rebuilds its payload, fills parameter for it and calls handleRefresh. The
     * consume callback in consumesOrder calls it again while the list still holds purchases. With
     * no purchases the run ends: stopConsume with PAY_STOP_CODE_NO_REPAIR in repair-consume mode,
     * otherwise the 12020 abort, which also ends a list that holds only null entries.
     */
    final void continueRepairUnFinishOrders() {
        if(chekCoreNullParameters(444007)){
            return;
        }
        if (helper.checkBillingState() != 0) {
            abortConsume(PAY_TYPE_BUY, 12002, 0, 0, 0,
                    decodeText(new byte[]{}, new byte[]{7, 23}, 47) + parameter.isRepairConsumeMode, null);
            return;
        }
        if (!payContext.isConnectState) {
            abortConsume(PAY_TYPE_BUY, 12003, 0, 0, 0,
                    decodeText(new byte[]{}, new byte[]{-30, 70}, 45) + parameter.isRepairConsumeMode, null);
            return;
        }
        // Cleared once the run starts, so later onClientSucceeded calls do not start it again.
        payContext.isPayRepairMode = false;
        if (mSilenceRepairInAppOrders == null) {
            mSilenceRepairInAppOrders = new ArrayList<>();
        } else {
            mSilenceRepairInAppOrders.clear();
        }
        int lRet = helper.collectPurchases(mSilenceRepairInAppOrders);
        if (lRet != 0) {
            // A failed collect is treated like an empty list, which then ends the run below.
            mSilenceRepairInAppOrders = null;
            GpbLogger.logInfo(decodeText(new byte[]{}, new byte[]{-52, 49}, 67) + lRet);
        }
        if (mSilenceRepairInAppOrders != null && !mSilenceRepairInAppOrders.isEmpty()) {
            for (int index = 0; index < mSilenceRepairInAppOrders.size(); index++) {
                Purchase lPurchase = mSilenceRepairInAppOrders.get(index);
                if (lPurchase != null) {
                    GpbLogger.logError(decodeText(new byte[]{}, new byte[]{-95, -33}, 59) + lPurchase.toString());
                }

            }
        }
        if ((mSilenceRepairInAppOrders != null && !mSilenceRepairInAppOrders.isEmpty())
                || !parameter.isRepairConsumeMode) {
            if (mSilenceRepairInAppOrders != null && !mSilenceRepairInAppOrders.isEmpty()) {
                while (true) {
                    Purchase lPurchase = mSilenceRepairInAppOrders.remove(0);
                    if (lPurchase != null) {
                        PurchaseData lData = new PurchaseData(lPurchase);
                        // The flow-control value picks how the order is filled in: 0 means no
                        // server order id and the original JSON as server transaction id; any
                        // other value uses the parsed order value as both server and pending order
                        // id.
                        int p_FlowControl = createPayLoad(lPurchase, lData, lData.status);
                        // Reports use the commodity stored by startConsume when there is one,
                        // otherwise only the purchase's first SKU without price.
                        CommodityItem lCommodity = parameter.getCommodity();
                        if(lCommodity!=null) {
                            beginPayment(lCommodity.skuId, lCommodity.money,
                                    lCommodity.gold, lCommodity.moneyDesc);
                        }else {
                            beginPayment(lPurchase.getSkus().get(0), null,
                                null, null);
                        }
                        beginStep(97);
                        parameter.setPendingSkuID((lPurchase.getSkus()).get(0));
                        if (p_FlowControl == 0) {
                            parameter.setServerOrderID(null);
                            parameter.setServerStransID(lData.originalJson);
                            parameter.setSDKTransID(lPurchase.getOrderId());
                            parameter.setPendingOrderID(null);
                        } else {
                            parameter.setServerOrderID(lData.value);
                            parameter.setServerStransID(null);
                            parameter.setSDKTransID(lPurchase.getOrderId());
                            parameter.setPendingOrderID(lData.value);

                        }
                        endStep(true, 0, 0, 0, 0, "", decodeText(new byte[]{}, new byte[]{58, 100}, 12));
                        // The counter goes from -1 to 0 on the first repaired order, and the
                        // report object is updated right away.
                        mSilenceRepairConsumeCount++;
                        reportParameter.setSilenceRepairConsumeCount(mSilenceRepairConsumeCount);
                        String mInAppSkuID = (lPurchase.getSkus()).get(0);
                        String mInAppOrderId = lData.value;
                        // TextInfo pairs the parsed order value (label) with the SKU (name); its
                        // null tag becomes the transaction id further down.
                        TextInfo lInAppOrderId = new TextInfo();
                        lInAppOrderId.label = mInAppOrderId;
                        lInAppOrderId.name = mInAppSkuID;
                        lInAppOrderId.tag = null;
                        parameter.setOrderId(lInAppOrderId);
                        parameter.setSkuID((lPurchase.getSkus()).get(0));
                        parameter.setGpOrderId(lPurchase.getOrderId());
                        parameter.setPurchase(lPurchase);
                        parameter.setInAppPurchaseData(lPurchase.getOriginalJson());
                        parameter.setInAppPurchaseSignature(lPurchase.getSignature());
                        parameter.setServer_order_id(lInAppOrderId.label);
                        parameter.setPackName(lPurchase.getPackageName());
                        parameter.setTransactionID(lInAppOrderId.tag);
                        parameter.setIsStopPayment(true);
                        parameter.setPlVCode(p_FlowControl + "");
                        // Marks this as a repair consume, so the consume callback later runs its
                        // create-repair branch.
                        parameter.isCreateRepairConsumeMode = true;
                        code = ((BasePayManager) mCallPayFromServer).handleRefresh(false, parameter, this);
                        // Returns after one purchase; the remaining entries stay in the list for
                        // the consume callback's check.
                        return;
                    }

                    // Reached only for a null entry; the loop keeps taking entries until a real
                    // purchase is found or the list is empty.
                    if (mSilenceRepairInAppOrders.isEmpty()) {
                        break;
                    }
                }
            }
            abortConsume(PAY_TYPE_BUY, 12020, 0, 0, 0,
                    decodeText(new byte[]{}, new byte[]{109, 0}, 69) + parameter.isRepairConsumeMode, null);
            return;
        }
        // Repair-consume mode with nothing to consume ends with stop code 40001 and error type 0.
        stopConsume(null, 0, PAY_STOP_CODE_NO_REPAIR, 0, 0, null, null);
    }

    /**
     * Consumes the purchase held in parameter and continues the order from the async result. It
     * returns 0 when consumeAsync was issued, 71000 for a purchase without a token, 71002 when the
     * client is not ready and 107 when core objects are missing. The actual outcome arrives later
     * in onConsumeFailed.
     */
    @Override
    public int consumesOrder() {

        // Step 99 marks a repair consume and step 8 a normal one in the progress report.
        if (parameter.isRepairConsumeMode) {
            beginStep(99);
        } else {
            beginStep(8);
        }
        if(chekCoreNullParameters(444012)){
            return 107;
        }

        ConsumeListener lConsumeCallback = new ConsumeListener() {
            @Override
            public void onConsumeFailed(int result, int succ, final String error, final String purData, final String serialId, final String packName, final Object another) {
                if(chekCoreNullParameters(444014)){
                    return;
                }
                // Only succ equal to 8 takes the completion path; every other value goes to the
                // failure branch below.
                if (8 == succ) {
                    endStep(true, 0, result, succ, 0, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), null);
                    GpbLogger.logDebug(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    if(chekCoreNullParameters(444015)){
                        return;
                    }
                    // In repair-consume mode a non-empty list means more purchases are waiting, so
                    // the next one starts instead of finishing the run.
                    if (parameter.isRepairConsumeMode) {
                        if (mSilenceRepairInAppOrders != null && !mSilenceRepairInAppOrders.isEmpty()) {
                            continueRepairUnFinishOrders();
                            return;
                        }
                        // This block does not return after handleSuccess, so the
                        // isCreateRepairConsumeMode check below also runs; in a repair run that
                        // flag is set, so handleSuccess is called again there.
                        parameter.setIsStopPayment(true);
                        code = ((BasePayManager) mCallPayFromServer).handleSuccess(false, parameter, GPPayManagerImpl.this);
                        if (code != 0) {
                            stopConsume(packName, PAY_TYPE_BUY, 20020, result, succ,
                                    TextHelper.appendDecoded(DecoderHolder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), succ), null);
                        }
                    }

                    if (parameter.isCreateRepairConsumeMode) {
                        // Sends a type-4 report before the server calls; handleQuery's result
                        // overwrites handleSuccess's in code, and only that result is checked.
                        refreshPaymentID();

                        code = ((BasePayManager) mCallPayFromServer).handleSuccess(false, parameter, GPPayManagerImpl.this);
                        code = ((BasePayManager) mCallPayFromServer).handleQuery(false, parameter, GPPayManagerImpl.this);
                        if (code != 0) {
                            stopConsume(packName, PAY_TYPE_BUY, 20021, result, succ,
                                    DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + code, null);
                        }
                    } else {
                        parameter.setIsStopPayment(true);
                        code = ((BasePayManager) mCallPayFromServer).handleSuccess(false, parameter, GPPayManagerImpl.this);
                        if (code != 0) {
                            stopConsume(packName, PAY_TYPE_BUY, 20022, result, succ,
                                    TextHelper.appendDecoded(DecoderHolder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), succ), null);
                        }
                    }
                } else {
                    // On a failed consume in create-repair mode, code still holds what the last
                    // step stored, e.g. 0 from consumesOrder when the request was issued, and a
                    // stop report is sent only when it is nonzero.
                    if (parameter.isCreateRepairConsumeMode) {
                        if (code != 0) {
                            stopConsume(purData, PAY_TYPE_BUY, 20010, result, succ,
                                    BuilderHelper.appendInt(new StringBuilder()
                                                    .append(decodeText(new byte[]{}, new byte[]{9, 93})).append(result),
                                            decodeText(new byte[]{28}, new byte[]{48, 26}), succ), error);
                        }
                        return;
                    }
                    code = ((BasePayManager) mCallPayFromServer).handleSuccess(false, parameter, GPPayManagerImpl.this);
                    if (code != 0 && parameter.isCreateRepairConsumeMode) {
                        stopConsume(purData, PAY_TYPE_BUY, 20011, result, succ,
                                BuilderHelper.appendInt(new StringBuilder()
                                                .append(decodeText(new byte[]{}, new byte[]{-80, -112})).append(result),
                                        decodeText(new byte[]{108}, new byte[]{64, -38}), succ), error);
                    }
                }
            }
        };

        int lRet = 0;
        if (parameter == null) {
            lRet = 72000;
        } else {
            Purchase lPurchase = parameter.getPurchase();
            String lSkuId = lPurchase.getSkus().get(0);
            String lOrderId = lPurchase.getOrderId();
            lPurchase.getPackageName();
            lPurchase.getPurchaseTime();
            String lPurchaseToken = lPurchase.getPurchaseToken();
            lPurchase.getSignature();
            lPurchase.getDeveloperPayload();
            int lConsumeRet;
            // ConsumeParams is built from the purchase token; without a token nothing is sent.
            if (lPurchaseToken != null && !lPurchaseToken.isEmpty()) {
                // Locks on the BillingManager class, the same lock purchase() holds while
                // launching the flow, so a consume and a launch do not interleave their state
                // check and client use.
                synchronized (BillingManager.class) {
                    if (helper.checkBillingState() != 0) {
                        lConsumeRet = 71002;
                    } else {
                        ConsumeCallback lHandler = new ConsumeCallback(helper, lSkuId, lOrderId,
                                lPurchaseToken, this, lConsumeCallback);
                        ConsumeParams lParams = ConsumeParams.newBuilder().setPurchaseToken(lPurchaseToken).build();
                        helper.billingClient.consumeAsync(lParams, lHandler);
                        lConsumeRet = 0;
                    }
                }
            } else {
                lConsumeRet = 71000;
            }
            if (lConsumeRet != 0) {
                lRet = lConsumeRet;
            }
        }
        // The issue result is also kept in code, which the failure branch of the consume callback
        // reads.
        code = lRet;
        return lRet;
    }

    /**
     * Every report and error passes through here. Before calling the inherited handler it fills
     * the shared StatusInfo with 1 in repair-consume mode or 0 otherwise, and with the order id,
     * or the current SKU when that is empty. A caller's extra such as reportParameter is passed on
     * as it is; only a null extra is replaced by the StatusInfo's string form. Nothing happens
     * while parameter is null.
     */
    @Override
    public void errorCallBack(int aAppId, int aErrorCode,
                              String aErrorInfomation, String aOrderId,
                              Object aExtra) {
        StatusInfo lExtr = getExtraParameters();
        if (parameter == null) {
            return;
        }
        if (parameter.isRepairConsumeMode) {
            lExtr.code = 1;
        } else {
            lExtr.code = 0;
        }
        lExtr.message = TextUtils.isEmpty(aOrderId) ? parameter.getSkuID() : aOrderId;
        aExtra = aExtra == null ? lExtr.toString() : aExtra;
        super.errorCallBack(aAppId, aErrorCode, aErrorInfomation, TextUtils.isEmpty(aOrderId) ? parameter.getSkuID() : aOrderId, aExtra);
    }


    /**
     * Creates the StatusInfo on first use and reuses it for every error callback.
     */
    public StatusInfo getExtraParameters() {
        if (extraParameters == null) {
            extraParameters = new StatusInfo();
        }

        return extraParameters;
    }

    /**
     * Looks up cached product details. It returns null for an empty id, an absent or empty cache
     * or an unknown SKU, and callers then fall back to the commodity's own price or a fresh query.
     */
    @Override
    public SkuDetail findSkuDetail(String aSkuID) {
        if (TextUtils.isEmpty(aSkuID)) {
            return null;
        }
        if (mInAppSkuDetaiMap == null || mInAppSkuDetaiMap.isEmpty()) {
            return null;
        }
        return mInAppSkuDetaiMap.get(aSkuID);
    }

    /**
     * Returns the map's live values view, or null rather than an empty collection when nothing is
     * cached; a later refresh replaces the map, so a view kept from before does not show the new
     * details.
     */
    @Override
    public Collection<SkuDetail> getAllSkuDetails() {
        if (mInAppSkuDetaiMap == null || mInAppSkuDetaiMap.isEmpty()) {
            return null;
        }

        return mInAppSkuDetaiMap.values();
    }


    /**
     * Registers the purchase state listener with the billing helper.
     */
    private void beginPayment() {
        synchronized (this) {
            if (helper == null) {
                // A missing helper is reported as 14017; registerStateListener uses 14018 for the
                // same case.
                abortConsume(PAY_TYPE_BUY, 14017, 0, 0, 0, decodeText(new byte[]{}, new byte[]{75, 91}, 17), null);
                return;
            }
            String lKey = decodeText(new byte[]{}, new byte[]{-78, 9}, 16);
            HashMap<String, ActivityResultCallback2.PurchasesStateListener> lListeners = helper.listeners;
            // Adds the listener only when nothing is stored under the key yet, so repeated calls
            // keep the first listener; nothing is added when helper.listeners is null.
            if (lListeners != null && lListeners.get(lKey) == null) {
                helper.listeners.put(lKey, iNappPurchasesStateListener);
            }
        }
    }

    /**
     * Same registration as beginPayment() with its own key bytes; chekClientState and
     * repairUnFinishOrders call it before rebuilding the client.
     */
    private void registerStateListener() {
        synchronized (this) {
            if (helper == null) {
                abortConsume(PAY_TYPE_BUY, 14018, 0, 0, 0, decodeText(new byte[]{}, new byte[]{-63, 115}, 17), null);
                return;
            }
            String lKey = decodeText(new byte[]{}, new byte[]{-91, -46}, 16);
            HashMap<String, ActivityResultCallback2.PurchasesStateListener> lListeners = helper.listeners;
            if (lListeners != null && lListeners.get(lKey) == null) {
                helper.listeners.put(lKey, iNappPurchasesStateListener);
            }
        }
    }

    /**
     * Sends a type-4 report through errorCallBack; the consume callback calls it before the
     * create-repair server calls.
     */
    final void refreshPaymentID() {
        if (reportParameter == null) {
            reportParameter = new ReportParameter();
        }
        if (parameter == null) {
            return;
        }
        reportParameter.setType(4);
        errorCallBack(666666666, 0, "", parameter.getSkuID(), reportParameter);
    }

    /**
     * Records product and price on the report object and sends it as type 2; these fields stay on
     * the shared object for later reports until overwritten.
     */
    private void beginPayment(String aSkuId, String ap_Money, String ap_Gold,
                              String ap_MoneyDesc) {
        if (reportParameter == null || parameter == null) {
            return;
        }
        reportParameter.setSkuId(aSkuId);
        reportParameter.setMoney(ap_Money);
        reportParameter.setMoneyDesc(ap_MoneyDesc);
        reportParameter.setGold(ap_Gold);
        reportParameter.setType(2);
        errorCallBack(666666666, 0, "", parameter.getSkuID(), reportParameter);
    }

    /**
     * Type-3 progress report that changes only the step number; the steps used are 2 in
     * startConsume, 4 for the unfinished-order lookup, 8 and 99 for a consume and 97 for a
     * repaired order.
     */
    public void beginStep(int aStep) {
        if (reportParameter == null || parameter == null) {
            return;
        }
        reportParameter.setReprotState(aStep);
        reportParameter.setType(3);
        errorCallBack(666666666, 0, "", parameter.getSkuID(), reportParameter);
    }

    /**
     * Type -1 report for a finished step. The arguments map to fields in this order:
     * aPaymentResult to Ecode1, ap_EkoCode to Ecode2, p_Type to Ecode3, ap_EkoCode_2 to Ecode4,
     * ap_Msg1 to Emsg and ap_Msg2 to Rmsg.
     */
    public void endStep(boolean aSucc, long aPaymentResult, long ap_EkoCode,
                        long p_Type, long ap_EkoCode_2, String ap_Msg1, String ap_Msg2) {
        if (reportParameter == null || parameter == null) {
            return;
        }

        reportParameter.setType(-1);
        reportParameter.setEcode1(aPaymentResult);
        reportParameter.setEcode2(ap_EkoCode);
        reportParameter.setSucc(aSucc);
        reportParameter.setEcode3(p_Type);
        reportParameter.setRmsg(ap_Msg2);
        reportParameter.setEmsg(ap_Msg1);
        reportParameter.setEcode4(ap_EkoCode_2);
        reportParameter.setPendingorderId(pendingorderId);
        reportParameter.setIsRepairConsumeMode(parameter.isRepairConsumeMode);
        reportParameter.setSilenceRepairConsumeCount(mSilenceRepairConsumeCount);
        errorCallBack(666666666, 0, ap_Msg1, parameter.getSkuID(), reportParameter);
    }

    /**
     * Type 0 report for a step that stopped: p_Type is the error type, p_Type_1 the abort code in
     * Ecode1 (e.g. 14005), aPaymentResult the underlying result in Ecode2, then Ecode3 and Ecode4,
     * and aMsg1 becomes Emsg. It is skipped while parameter or reportParameter is null.
     */
    public void abortConsume(int p_Type, long p_Type_1,
                             long aPaymentResult, long ap_EkoCode, long p_ConsumeStep,
                             String aMsg1, String aMsg2) {
        if (reportParameter == null || parameter == null) {
            return;
        }

        reportParameter.setType(0);
        reportParameter.setEtype(p_Type);
        reportParameter.setEcode1(p_Type_1);
        reportParameter.setEcode2(aPaymentResult);
        reportParameter.setRmsg(aMsg2);
        reportParameter.setEmsg(aMsg1);
        reportParameter.setEcode3(ap_EkoCode);
        reportParameter.setEcode4(p_ConsumeStep);
        reportParameter.setPendingorderId(pendingorderId);
        reportParameter.setIsRepairConsumeMode(parameter.isRepairConsumeMode);
        reportParameter.setSilenceRepairConsumeCount(mSilenceRepairConsumeCount);
        errorCallBack(666666666, 0, aMsg1, parameter.getSkuID(), reportParameter);
    }

    /**
     * Type 1 report for a payment that ended without success: succ is forced to false, and payment
     * result and Ecode4 to 0. Its first argument is written to the report's SKU field, and callers
     * pass a package name, purchase data or null there.
     */
    final void stopConsume(String aOrderId, int p_Type, long p_Type_1, long aPaymentResult,
                           long ap_EkoCode, String ap_Msg, String ap_Msg2) {
        if (reportParameter == null || parameter == null) {
            return;
        }
        reportParameter.setEtype(p_Type);
        reportParameter.setSkuId(aOrderId);
        reportParameter.setPaymentResult(0);
        reportParameter.setType(1);
        reportParameter.setEcode1(p_Type_1);
        reportParameter.setEcode2(aPaymentResult);
        reportParameter.setSucc(false);
        reportParameter.setEcode3(ap_EkoCode);
        reportParameter.setEmsg(ap_Msg);
        reportParameter.setRmsg(ap_Msg2);
        reportParameter.setEcode4(0);
        reportParameter.setPendingorderId(pendingorderId);
        reportParameter.setIsRepairConsumeMode(parameter.isRepairConsumeMode);
        reportParameter.setSilenceRepairConsumeCount(mSilenceRepairConsumeCount);
        errorCallBack(666666666, 0, ap_Msg, parameter.getSkuID(), reportParameter);
    }

    /**
     * Handles a connect failure. A failure that carries a BillingResult still runs a parked
     * product refresh with its stored callback and then ends the payment; any other object is
     * reported as 140005.
     */
    @Override
    public void onClientFailed(int aState, Object another) {
        if (payContext == null) {
            return;
        }
        abortConsume(PAY_TYPE_BUY, 14020, aState, 0, 0,
                decodeText(new byte[]{}, new byte[]{-107, 86}) + another.toString(), null);
        // The first connect callback of either kind sends app id 101 once; mIsFirstConnect is
        // shared by onClientFailed and onClientSucceeded.
        if (mIsFirstConnect) {
            errorCallBack(101, 0, "", parameter.getSkuID(), null);
            mIsFirstConnect = false;
        }
        if (!(another instanceof BillingResult)) {
            errorCallBack(140005, aState, decodeText(new byte[]{}, new byte[]{-27, -4}), parameter.getSkuID(), null);
        } else {
            // The parked refresh is cleared right after it runs, so neither connect callback runs
            // it again.
            if (parameter.getCommodityLsit() != null) {
                if (mQueryInventoryFinished != null) {
                    continueRefreshCommoditys(parameter.getCommodityLsit(), mQueryInventoryFinished);
                    parameter.setCommodityLsit(null);
                    mQueryInventoryFinished = null;
                }
            }
            endPayment();
        }
    }

    /**
     * Resumes work that was parked while the client was connecting: a pending product refresh, a
     * purchase flagged by isStartPayment (through the cached-detail or the query path) and a
     * repair run flagged by isPayRepairMode. Only a BillingResult counts as success; any other
     * object ends the payment with error 140005.
     */
    @Override
    public void onClientSucceeded(int aState, Object another) {
        if (payContext == null) {
            return;
        }
        if(chekCoreNullParameters(444011)){
            return;
        }
        if ((another instanceof BillingResult)) {
            if (mIsFirstConnect) {
                errorCallBack(101, 0, "", parameter.getSkuID(), null);
                mIsFirstConnect = false;
            }
            // Set before resuming, because continueConsumeInApp and continueRepairUnFinishOrders
            // abort while isConnectState is false.
            payContext.isConnectState = true;
            if (parameter.getCommodityLsit() != null) {
                if (mQueryInventoryFinished != null) {
                    continueRefreshCommoditys(parameter.getCommodityLsit(), mQueryInventoryFinished);
                    parameter.setCommodityLsit(null);
                    mQueryInventoryFinished = null;
                }
            }
            if (payContext.isStartPayment) {
                if (parameter.getInAppSkuDetail() != null) {
                    continueConsumeInApp(parameter.getCommodity());
                } else {
                    int p_Res = startQuerySkudetail(parameter.getCommodity());
                    if (p_Res != 0) {
                        abortConsume(PAY_TYPE_BUY, 13007, p_Res, 0, 0, decodeText(new byte[]{}, new byte[]{-100, 121}), null);
                    }
                }
                // Cleared after resuming, so a later reconnect does not restart the same purchase.
                payContext.isStartPayment = false;
            }
            if (payContext.isPayRepairMode) {
                continueRepairUnFinishOrders();
            }
        } else {
            endPayment();
            errorCallBack(140005, aState, decodeText(new byte[]{}, new byte[]{50, -13}), parameter.getSkuID(), null);
        }


    }

    /**
     * Forwards a billing error with app id 240000 and the current SKU.
     */
    @Override
    public void onError(int aResponseCode, String aMsg) {
        errorCallBack(240000, aResponseCode, aMsg, parameter.getSkuID(), null);
    }

    /**
     * Marks the connection lost, so the next chekClientState rebuilds the client, and fails any
     * parked product refresh with 330000. The abort report carries disClineError and disClineMsg,
     * which are 0 and null unless a client init in repairUnFinishOrders failed.
     */
    @Override
    public void onServiceDisconnected() {
        if (payContext == null) {
            return;
        }
        abortConsume(PAY_TYPE_BUY, disClineError, 0, 0, 0, disClineMsg, null);
        payContext.isConnectState = false;
        if (parameter.getCommodityLsit() != null) {
            parameter.setCommodityLsit(null);
            if (mQueryInventoryFinished != null) {
                ((ErrorCallback) mQueryInventoryFinished).onFailure(330000, decodeText(new byte[]{}, new byte[]{-111, 91}));
            }
            mQueryInventoryFinished = null;
        }
    }

    /**
     * Loads store details for a list of commodity-like objects into the cache. The list and
     * callback are parked on parameter and mQueryInventoryFinished before connecting, so a connect
     * that finishes later can run the query from onClientSucceeded or onClientFailed. When the
     * client is already ready the query runs here.
     */
    @Override
    public void refreshCommoditys(Object aSkuIds, ErrorListener aQueryInventoryFinished) {
        if (payContext == null) {
            return;
        }
        // The cast is unchecked; a non-null argument that is not a List fails here with
        // ClassCastException.
        List<Object> sublist = (List<Object>) aSkuIds;
        if (aQueryInventoryFinished == null) {
            errorCallBack(330000, 300002, decodeText(new byte[]{}, new byte[]{-57, -92}), null, null);
            return;
        } else {
            // Stored before validation, so the field keeps this callback even when the checks
            // below fail.
            mQueryInventoryFinished = aQueryInventoryFinished;
            if (aSkuIds == null || sublist.isEmpty()) {
                ((ErrorCallback) aQueryInventoryFinished).onFailure(330001, decodeText(new byte[]{}, new byte[]{-11, 90}));
                errorCallBack(330000, 300002, decodeText(new byte[]{}, new byte[]{88, -47}), null, null);
                return;
            }
            if (helper == null) {
                ((ErrorCallback) aQueryInventoryFinished).onFailure(330002, decodeText(new byte[]{}, new byte[]{8, 105}));
                errorCallBack(330000, 300002, decodeText(new byte[]{}, new byte[]{-95, -94}), null, null);
                return;
            }
        }
        if(chekCoreNullParameters(444002)){
            errorCallBack(330000, 300203, decodeText(new byte[]{}, new byte[]{-3, -97}), null, null);
            return;
        }
        // Parked so that onClientSucceeded can run the query if chekClientState had to rebuild the
        // client.
        parameter.setCommodityLsit(sublist);
        int p_StateCode = chekClientState(false);
        if (p_StateCode != 0) {
            ((ErrorCallback) aQueryInventoryFinished).onFailure(330000,
                    decodeText(new byte[]{}, new byte[]{-127, -27}) + p_StateCode);
            errorCallBack(330000, 300002, decodeText(new byte[]{}, new byte[]{-59, 37}), null, null);
            return;
        }
        continueRefreshCommoditys((List<Object>) aSkuIds, aQueryInventoryFinished);
    }


    /**
     * Turns each object in aSkuIds into a CommodityItem by copying same-named fields through
     * reflection, collects the non-empty SKUs and queries their details. On success the cache is
     * replaced and the callback receives code 102 through onFailure; failures receive 330000.
     */
    private void continueRefreshCommoditys(List<Object> aSkuIds, ErrorListener aQueryInventoryFinished) {
        if(chekCoreNullParameters(444003)){
            errorCallBack(330000, 300203, decodeText(new byte[]{}, new byte[]{57, 41}), null, null);
            return;
        }
        final ArrayList<String> list = new ArrayList<>();
        for (Object aItem : aSkuIds) {
            HashMap<String, Object> resultsMap = new HashMap<>();
            Class<?> clazz = aItem.getClass();
            // Only fields declared on the object's own class are read, not inherited ones; a field
            // that cannot be read is logged and left out of the map.
            for (Field field : clazz.getDeclaredFields()) {
                try {
                    boolean accessFlag = field.isAccessible();
                    field.setAccessible(true);
                    Object param = field.get(aItem);
                    resultsMap.put(field.getName(), param);
                    field.setAccessible(accessFlag);
                } catch (Exception e) {
                    GpbLogger.logInfo("convertBeanToMap Error {}" + e);
                }
            }
            Object instance = null;
            try {
                // Needs a no-argument constructor on CommodityItem; if creating it fails, instance
                // stays null and is skipped below, and if a later field set fails, the item keeps
                // the fields copied so far.
                instance = CommodityItem.class.newInstance();
                for (Field field : CommodityItem.class.getDeclaredFields()) {
                    if (!resultsMap.containsKey(field.getName())) {
                        continue;
                    }
                    boolean accInfo = field.isAccessible();
                    field.setAccessible(true);
                    Object valueInfo = resultsMap.get(field.getName());
                    // A value is copied only when it is non-null and its type fits the target
                    // field, e.g. an Integer named gold is not copied into CommodityItem's String
                    // gold, which keeps its default.
                    if (valueInfo != null && field.getType().isAssignableFrom(valueInfo.getClass())) {
                        field.set(instance, valueInfo);
                    }
                    field.setAccessible(accInfo);
                }
            } catch (Exception e) {
                GpbLogger.logInfo("convertBeanToMap Error {}" + e);
                e.printStackTrace();
            }

            CommodityItem p_Item = (CommodityItem) instance;
            // Objects left without a SKU are dropped, so the query can receive fewer ids than the
            // input list, or none.
            if (p_Item == null || TextUtils.isEmpty(p_Item.skuId)) {
                continue;
            }
            list.add(p_Item.skuId);
        }
        code = helper.querySkuDetails(list, mContext,
                new BillingManager.SkuQueryCallback() {
                    @Override
                    public void onSkuDetailsLoaded(int responseId, String a_N_Result,
                                                   List<SkuDetails> skus, Object aSkuId) {
                        // A new map replaces the old cache, so SKUs missing from this response are
                        // no longer found by findSkuDetail.
                        mInAppSkuDetaiMap = new HashMap<String, SkuDetail>();
                        for (SkuDetails lSkus : skus) {
                            // Each SkuDetail is built from the raw result text; sku and productId
                            // share the id, price and formattedPrice share the formatted price,
                            // and the SkuDetails object is kept so purchase() can launch the flow
                            // with it.
                            SkuDetail lInAppSkuDetail = new SkuDetail(a_N_Result);
                            lInAppSkuDetail.sku = lInAppSkuDetail.productId = lSkus.getSku();
                            lInAppSkuDetail.type = lSkus.getType();
                            lInAppSkuDetail.price = lInAppSkuDetail.formattedPrice = lSkus.getPrice();
                            lInAppSkuDetail.title = lSkus.getTitle();
                            lInAppSkuDetail.description = lSkus.getDescription();
                            lInAppSkuDetail.priceAmountMicros = lSkus.getPriceAmountMicros();
                            lInAppSkuDetail.priceCurrencyCode = lSkus
                                    .getPriceCurrencyCode();
                            lInAppSkuDetail.skuDetails = lSkus;
                            mInAppSkuDetaiMap.put(lSkus.getSku(), lInAppSkuDetail);
                        }

                        if (aQueryInventoryFinished != null) {
                            ((ErrorCallback) aQueryInventoryFinished).onFailure(102, "");
                        }
                    }

                    @Override
                    public void onSkuDetailsFailed(int a_CODE_INFO, int error, String a_N_Result,
                                                   String msg, Object aSkuId) {
                        if (aQueryInventoryFinished != null) {
                            ((ErrorCallback) aQueryInventoryFinished).onFailure(330000,
                                    BuilderHelper.appendInt(new StringBuilder()
                                                    .append(decodeText(new byte[]{}, new byte[]{30, 103}))
                                                    .append(a_CODE_INFO),
                                            decodeText(new byte[]{-67}, new byte[]{-111, 53}), error));
                        }
                    }
                });
        // A nonzero immediate result from querySkuDetails is also passed to the callback as a
        // 330000 failure.
        if (code != 0 && aQueryInventoryFinished != null) {
            ((ErrorCallback) aQueryInventoryFinished).onFailure(330000, decodeText(new byte[]{}, new byte[]{-18, 56}));
        }
    }

    /**
     * Wraps one SKU in a list for helper.querySkuDetails; it returns -1 for an empty SKU, -2 for a
     * null callback and otherwise the helper's result.
     */
    private int queryOneSkuDetail(String aSkuId, BillingManager.SkuQueryCallback skuQueryCallback) {
        if (TextUtils.isEmpty(aSkuId)) {
            return -1;
        }
        if (skuQueryCallback == null) {
            return -2;
        }

        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(aSkuId);
        return helper.querySkuDetails(skuList, mContext,
                skuQueryCallback);
    }

    /**
     * Releases the billing helper and drops the listener, callback and context references;
     * afterwards chekCoreNullParameters reports the missing helper, so methods that call it stop
     * early.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (helper != null) {
            helper.release();
            helper = null;
        }
        if (mQueryInventoryFinished != null) {
            mQueryInventoryFinished = null;
        }
        if (iNappPurchasesStateListener != null) {
            iNappPurchasesStateListener = null;
        }
        if (mActivity != null) {
            mActivity = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * Works out a purchase's payload and the pay type for it. A developer payload on the purchase
     * is stored and the caller's default returned. Without one, a payload already on parameter is
     * parsed and its status returned. Otherwise missing account identifiers return the default, a
     * missing account or profile id returns 1 with the payload set to empty, and both ids present
     * rebuild the payload around the account id and return 1. Null inputs return 102.
     */
    private int createPayLoad(Purchase aPurchase, PurchaseData aData, int aDefaultResult) {
        int p_Ret = 1;
        if (parameter == null || aPurchase == null || aData == null) {
            abortConsume(PAY_TYPE_BUY, 14010, 0, 0, 0, decodeText(new byte[]{}, new byte[]{-61, -111}), null);
            return 102;
        }


        final String accountId;
        String profileId;

        if (TextUtils.isEmpty(aPurchase.getDeveloperPayload())) {
            if (!TextUtils.isEmpty(parameter.getPayLoad())) {
                aData.parseJson(parameter.getPayLoad());
                p_Ret = aData.status;
            } else {
                AccountIdentifiers lAccountIdentifiers = aPurchase.getAccountIdentifiers();
                if (lAccountIdentifiers == null) {
                    abortConsume(PAY_TYPE_BUY, 140112, 0, 0, 0, decodeText(new byte[]{}, new byte[]{91, 72}), null);
                    return aDefaultResult;
                }
                accountId = lAccountIdentifiers.getObfuscatedAccountId();
                profileId = lAccountIdentifiers.getObfuscatedProfileId();
                if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(profileId)) {
                    parameter.setPayLoad("");
                    return 1;
                }
                if (!TextUtils.isEmpty(accountId)) {
                    // The rebuilt text combines decoded fragments, the digit 1 and the account id,
                    // which purchase() set from the parsed payload value; parseJson reads it into
                    // aData and it becomes parameter's payload.
                    profileId = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + "1"
                            + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + accountId
                            + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                    aData.parseJson(profileId);
                    parameter.setPayLoad(profileId);
                } else {
                    p_Ret = aDefaultResult;
                }
            }
        } else {
            // A payload carried by the purchase itself takes precedence over one stored on
            // parameter.
            parameter.setPayLoad(aPurchase.getDeveloperPayload());
            p_Ret = aDefaultResult;
        }

        return p_Ret;
    }

    /**
     * Launches the store purchase flow for the SKU in aPayData, using cached details and the
     * Activity from initPay. Each failed precondition has its own negative code, and a store
     * response other than 0 is moved to 5000 plus its absolute value when negative or 6000 plus it
     * when positive. Every nonzero result then becomes 80000 plus its absolute value: a response
     * of 1 (user canceled) gives 6001 and then 86001, -1 gives 5001 and then 85001, and a
     * finishing Activity gives 81002.
     */
    @Override
    public int purchase(boolean aTest, PayResponse aPayData) {
        if(chekCoreNullParameters(444016)){
            return 11;
        }
        int p_r;
        SkuDetail lFindInAppSkuInfo = findSkuDetail(aPayData.getSkuID());
        if (lFindInAppSkuInfo == null) {
            // Returned without the 80000 mapping and without updating code; the product must first
            // have been loaded by refreshCommoditys.
            return 131001;
        }

        SkuDetails lInAppSkuInfo = (SkuDetails) lFindInAppSkuInfo.skuDetails;
        parameter.setPayLoad(aPayData.getPayLoad());
        String lSkuID = aPayData.getSkuID();
        aPayData.getPayLoad();
        String lBillingType = decodeText(new byte[]{}, new byte[]{-11, -51}, 5);
        if (mActivity == null) {
            p_r = -1001;
        } else if (mActivity.isFinishing()) {
            p_r = -1002;
        } else if (mActivity.isDestroyed()) {
            p_r = -1003;
        } else if (lSkuID == null || lSkuID.isEmpty()) {
            p_r = -1004;
        } else if (lBillingType.isEmpty()) {
            p_r = -1005;
        } else if (lInAppSkuInfo == null) {
            p_r = -1007;
        } else {
            // Same class-level lock as consumesOrder, so the state check and the launch do not
            // interleave with a consume.
            synchronized (BillingManager.class) {
                if (helper.checkBillingState() != 0) {
                    p_r = -1006;
                } else {
                    BillingFlowParams.Builder lBuilder = BillingFlowParams.newBuilder();
                    lBuilder.setSkuDetails(lInAppSkuInfo);
                    // Account and profile ids are attached only when the payload parses to a
                    // non-empty value and a current user id exists.
                    if (parameter.getPayLoad() != null) {
                        PurchaseData lData = new PurchaseData(null);
                        lData.parseJson(parameter.getPayLoad());
                        if (!TextUtils.isEmpty(lData.value) && !TextUtils.isEmpty(parameter.getCurrentUserId())) {
                            lBuilder.setObfuscatedAccountId(lData.value);
                            lBuilder.setObfuscatedProfileId(parameter.getCurrentUserId());
                        }
                    }
                    BillingFlowParams lParams = lBuilder.build();
                    try {
                        p_r = helper.billingClient.launchBillingFlow(mActivity, lParams).getResponseCode();
                        if (p_r != 0) {
                            if (p_r < 0) {
                                p_r = Math.abs(p_r) + 5000;
                            } else {
                                p_r += 6000;
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions map to -1100 and other Throwables to -1101, which become
                        // 81100 and 81101 after the final mapping.
                        e.printStackTrace();
                        p_r = -1100;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        p_r = -1101;
                    }
                }
            }
        }

        code = p_r != 0 ? (Math.abs(p_r) + 80000) : 0;
        return code;
    }

    @Override
    public void endPayment() {
        super.endPayment();
    }

    /**
     * Returns true when a core object is missing. It checks parameter, payContext, helper and the
     * inherited server client in that order and reports only the first one missing, with the
     * caller's tag (e.g. 444012) as Ecode1 and 101111 to 101113 or 4 as Ecode2. A missing
     * parameter produces no report, because abortConsume returns early without it.
     */
    public boolean chekCoreNullParameters(int aType) {
        int p_Type = 0;
        if(parameter == null){
            p_Type = -1;
            abortConsume(PAY_TYPE_BUY, aType, 101111, 0, 0, decodeText(new byte[]{}, new byte[]{104, -5}), null);
        }else if(payContext == null){
            p_Type = -2;
            abortConsume(PAY_TYPE_BUY, aType, 101112, 0, 0, decodeText(new byte[]{}, new byte[]{-100, 55}), null);
        }else if(helper == null){
            p_Type = -3;
            abortConsume(PAY_TYPE_BUY, aType, 101113, 0, 0, decodeText(new byte[]{}, new byte[]{-53, 27}), null);
        }else if(mCallPayFromServer == null){
            p_Type = -4;
            abortConsume(PAY_TYPE_BUY, aType, 4, 0, 0, decodeText(new byte[]{}, new byte[]{97, -90}), null);
        }
        return p_Type < 0;
    }

    /**
     * XOR-decodes the first {@code length} bytes of {@code data} in place with the repeating {@code key}.
     */
    private static String decodeText(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        // Stops at the smaller of length and data.length, so a length beyond the array is
        // harmless; bytes past length stay unchanged but are still part of the returned string.
        for (int index = 0; index < Math.min(length, data.length); index++) {
            // The key wraps around: with 5 data bytes and a 2-byte key, key positions 0, 1, 0, 1,
            // 0 are used.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Changes the caller's array, so decoding the same array twice with the same key gives
            // back the original bytes.
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes over the full length of the array.
     */
    private static String decodeText(byte[] data, byte[] key) {
        return decodeText(data, key, data.length);
    }

    /**
     * Hears how a consume ended: the consume request hands it back to this manager.
     */
    public abstract class ConsumeListener implements BillingManager.PurchaseCallback {
        /**
         * Gives implementations an explicit reference to the enclosing manager.
         */
        public final GPPayManagerImpl outer = GPPayManagerImpl.this;

        /**
         * Called with the consume outcome; the implementation in consumesOrder treats succ equal
         * to 8 as a completed consume, despite the method name.
         */
        public abstract void onConsumeFailed(int result, int succ, String error, String purData, String serialId, String packName, Object another);
    }
}
