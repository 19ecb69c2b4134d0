/*
 * Holds the per-order values passed to HuaweiPaymentManager.createOrder, which copies getMoney
 * into the session's platform field and getCoins into its appVersion field. Only the currency code
 * and price micros have setters here, so the other private fields can change only through
 * reflection, as JSON mapping does.
 */
package com.galvatix.money.huawei;

public class HuaweiParameter {
    private String currencyCode;
    private String priceMicros;
    private HWCreateServerOrderResult HWCreateServerOrderResult;
    private String serverStransID;
    private String serverOrderID;
    private String SDKTransID;
    private Object inAppSkuDetail;
    private String purchaseResult;
    /**
     * Read through getIsUnConsumesOrder, and false unless reflection sets it.
     */
    private boolean isUnConsumesOrder;

    private String money;
    private String coins;

    public String getCoins() {
        return coins;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public boolean getIsUnConsumesOrder(){
        return isUnConsumesOrder;
    }
    public String getMoney() {
        return money;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public String getPurchaseResult() {
        return purchaseResult;
    }

    public String getSDKTransID() {
        return SDKTransID;
    }

    public String getServerOrderID() {
        return serverOrderID;
    }

    public void setCurrencyCode(String str){
        currencyCode = str;
    }

    public void setPriceMicros(String str){
        priceMicros = str;
    }

    public boolean mIsRepairConsumeMode = false;
}
