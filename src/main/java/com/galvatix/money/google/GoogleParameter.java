/*
 * A data holder for one in-app purchase flow, kept through code shrinking by @Keep. It carries
 * repair and consume mode flags, order and transaction ids, price, currency and user data. The
 * flags and the repeat count are public and set directly. Other values go through plain getters
 * and setters.
 */
package com.galvatix.money.google;

import androidx.annotation.Keep;

@Keep
public class GoogleParameter {
    public boolean isCreatePay;
    public boolean isCreateRepairMode;
    /**
     * Typed as Object, so callers must cast what getInAppSkuDetail returns.
     */
    private Object inAppSkuDetail;

    public boolean isCreateRepairConsumeMode;
    public boolean isRepairConsumeMode;

    /**
     * Three separate transaction ids are held. Only transactionID is read back here.
     */
    private String transactionID;
    private String SDKTransID;
    private String serverStransID;

    private String money;
    private String mPendingOrderID;
    /**
     * A public field kept apart from the private money that setMoney and getMoney use.
     */
    public String mMoney;
    private String plVCode;
    public boolean isStopPayment;
    private String productID;
    private String sku;
    private String priceMicros;
    private String packageName;
    private String currency;
    private String currencyCode;
    private String gpOrderId;

    private String currentUserId;
    private String server_order_id;
    private String coins;


    public boolean isSilenceRepairConsumeMode;

    /**
     * Stored alongside isSilenceRepairConsumeMode.
     */
    public int silenceRepairConsumeCount;

    public void setPendingOrderID(final String mPendingOrderID) {
        this.mPendingOrderID = mPendingOrderID;

    }

    /**
     * Stores the display price string as given, with no parsing or formatting.
     */
    public void setMoney(final String strDisplayPrice) {
        this.money = strDisplayPrice;
    }

    public void setCurrency(final String strCurrency) {
        this.currency = strCurrency;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(final String strProductID) {
        this.productID = strProductID;
    }

    public String getMoney() {
        return money;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlVCode() {
        return plVCode;
    }

    public String getGpOrderId() {
        return gpOrderId;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(final String strUID) {
        this.currentUserId = strUID;
    }

    public String getServer_order_id() {
        return server_order_id;
    }

    public void setServer_order_id(final String server_order_id) {
        this.server_order_id = server_order_id;
    }

    public void setCoins(final String coins) {
        this.coins = coins;
    }

    public String getCoins() {
        return coins;
    }

    public Object getInAppSkuDetail() { return inAppSkuDetail; }

}
