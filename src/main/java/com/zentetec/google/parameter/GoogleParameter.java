/*
 * Holds the state of one Google Play payment on top of PayResponse: the Play Purchase and
 * SkuDetails, price, currency and coin values, order and transaction IDs, and the flags that steer
 * consumption. Most fields are private with plain accessors. isStartPay, isRepairConsumeMode and
 * isCreateRepairConsumeMode are public, so callers such as ConsumeCallback read and clear them
 * directly as well as through the setters. Several fields used by the accessors are declared at
 * the end of the class, which Java allows for instance fields.
 */
package com.zentetec.google.parameter;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import billing.TextInfo;

import app.pay.PayResponse;

import commodity.CommodityItem;

/**
 * Extends PayResponse, overriding its current-user accessors and calling its setCurrency.
 */
public class GoogleParameter extends PayResponse {
    private String mGold;
    private String mMoney;
    private String mMoneyDesc;
    private boolean isStopPayment;
    private String mPendingOrderID;
    private String currentUserId;
    private String plVCode;
    private String priceMicros;
    private String currencyCode;
    private String packageName;
    private SkuDetails skuDetails;
    private String pendingSkuID;
    private CommodityItem commodity;
    private List<Object> commodityLsit;
    private String transactionID;
    private String serverStransID;
    /**
     * coins, money and inAppSkuDetail are typed Object, so callers must cast when they read them.
     */
    private Object coins;
    private Object money;
    private Object inAppSkuDetail;
    private String SDKTransID;
    private String server_order_id;

    public Object getCoins() {
        return this.coins;
    }

    public CommodityItem getCommodity() {
        return this.commodity;
    }

    public List<Object> getCommodityLsit() {
        return this.commodityLsit;
    }

    /**
     * Overrides PayResponse and returns this class's own private field, not any user ID that
     * PayResponse keeps.
     */
    @Override
    public String getCurrentUserId() {
        return this.currentUserId;
    }

    public Object getInAppSkuDetail() {
        return this.inAppSkuDetail;
    }

    public boolean getIsVip() {
        return this.isVip;
    }

    public Object getMoney() {
        return this.money;
    }

    public String getPendingSkuID() {
        return this.pendingSkuID;
    }

    public Purchase getPurchase() {
        return this.purchase;
    }

    public String getServer_order_id() {
        return this.server_order_id;
    }

    public SkuDetails getSkuDetails() {
        return this.skuDetails;
    }

    public String getmGold() {
        return this.mGold;
    }

    public String getmMoney() {
        return this.mMoney;
    }

    public String getmMoneyDesc() {
        return this.mMoneyDesc;
    }

    public void setCoins(Object coins) {
        this.coins = coins;
    }

    public void setCommodity(CommodityItem commodity) {
        this.commodity = commodity;
    }

    public void setCommodityLsit(List<Object> commodityLsit) {
        this.commodityLsit = commodityLsit;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        // Also passes the code to PayResponse's setCurrency, so both copies hold the same value
        // when it is set through this method.
        setCurrency(currencyCode);
    }

    @Override
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setGpOrderId(String gpOrderId) {
        this.gpOrderId = gpOrderId;
    }

    public void setGpSign(String gpSign) {
        this.gpSign = gpSign;
    }

    public void setInAppSkuDetail(Object inAppSkuDetail) {
        this.inAppSkuDetail = inAppSkuDetail;
    }

    /**
     * Setter for a public flag; ConsumeCallback also clears it by writing the field directly after
     * a create-repair consume.
     */
    public void setIsCreateRepairConsumeMode(boolean isCreateRepairConsumeMode) {
        this.isCreateRepairConsumeMode = isCreateRepairConsumeMode;
    }

    public void setIsRepairConsumeMode(boolean isRepairConsumeMode) {
        this.isRepairConsumeMode = isRepairConsumeMode;
    }

    /**
     * ConsumeCallback sets this true before a normal consume reports success, and false when a
     * create-repair consume starts a new payment.
     */
    public void setIsStopPayment(boolean isStopPayment) {
        this.isStopPayment = isStopPayment;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setMoney(Object money) {
        this.money = money;
    }

    /**
     * This order ID is a TextInfo, unlike gpOrderId and server_order_id, which are Strings.
     */
    public void setOrderId(TextInfo orderId) {
        this.orderId = orderId;
    }

    public void setPackName(String packageName) {
        this.packageName = packageName;
    }

    public void setPendingOrderID(String mPendingOrderID) {
        this.mPendingOrderID = mPendingOrderID;
    }

    /**
     * ConsumeCallback's create-repair path fills this from getSkuID() before it calls the server.
     */
    public void setPendingSkuID(String pendingSkuID) {
        this.pendingSkuID = pendingSkuID;
    }

    public void setPlVCode(String plVCode) {
        this.plVCode = plVCode;
    }

    public void setPriceMicros(String priceMicros) {
        this.priceMicros = priceMicros;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public void setSDKTransID(String stransID) {
        this.SDKTransID = stransID;
    }

    public void setServerStransID(String serverStransID) {
        this.serverStransID = serverStransID;
    }

    public void setServer_order_id(String server_order_id) {
        this.server_order_id = server_order_id;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setmGold(String gold) {
        this.mGold = gold;
    }

    public void setmMoney(String money) {
        this.mMoney = money;
    }

    public void setmMoneyDesc(String moneyDesc) {
        this.mMoneyDesc = moneyDesc;
    }

    /**
     * None of these fields has an initializer, so the booleans start false and the references
     * start null, wherever they are declared.
     */
    private boolean isVip;
    private String gpOrderId;
    private String gpSign;
    private TextInfo orderId;
    private Purchase purchase;
    /**
     * Public, default false, and read or written directly by other classes without going through
     * accessors.
     */
    public boolean isStartPay;
    public boolean isRepairConsumeMode;
    public boolean isCreateRepairConsumeMode;
}
