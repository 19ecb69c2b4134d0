/*
 * Mutable carrier for one payment report. PayStatusListner.reporteData passes its instance to
 * AppUtils.copyFieldValues together with the raw report object, keeps what comes back, and reads
 * it through the getters to choose the report type, error codes, messages and repair-mode flags.
 * Unset fields hold Java's defaults, so a missing code reads as 0, a missing flag as false and a
 * missing message as null. The boolean flags have both getX and isX accessors that return the same
 * field, and the paired setters such as setIsRepairConsumeMode and setRepairConsumeMode write the
 * same field, so either spelling has the same effect.
 */
package com.galvatix.money.pay.base;

import androidx.annotation.Keep;

@Keep
public class ReportParameter {

    private String SDKTransID;
    private long ecode1;
    private long ecode2;
    private long ecode3;
    private long ecode4;
    private String emsg;
    /**
     * Passed on as the charge type to onGiftSent for stop and abort reports.
     */
    private int etype;
    private boolean isRepairConsumeMode;
    private boolean isSilenceRepairConsumeMode;
    /**
     * Raw result object handed to stopConsume as its response argument.
     */
    private Object paymentResult;
    private String pendingorder_id;
    private String productId;
    /**
     * Forwarded to SessionTracker.markAttempt when type is 3.
     */
    private int reprotState;
    private String rmsg;
    private String serverOrderID;
    /**
     * In silent repair mode, endStep finishes the session only when this is above 0.
     */
    private int silenceRepairConsumeCount;
    private String skuID;
    private boolean succ;
    /**
     * Report kind: reporteData switches on it using the ReportType numbers, with -1 going straight
     * to endStep and any unmatched value, including 0, treated as an abort.
     */
    private int type;
    private String money;
    private String moneyDesc;
    private String gold;

    public long getEcode1() {
        return this.ecode1;
    }

    public long getEcode2() {
        return this.ecode2;
    }

    public long getEcode3() {
        return this.ecode3;
    }

    public long getEcode4() {
        return this.ecode4;
    }

    public String getEmsg() {
        return this.emsg;
    }

    public int getEtype() {
        return this.etype;
    }

    public boolean getIsRepairConsumeMode() {
        return this.isRepairConsumeMode;
    }

    public boolean getIsSilenceRepairConsumeMode() {
        return this.isSilenceRepairConsumeMode;
    }

    public Object getPaymentResult() {
        return this.paymentResult;
    }

    public String getPendingorderId() {
        return this.pendingorder_id;
    }

    public String getProductId() {
        return this.productId;
    }

    public int getReprotState() {
        return this.reprotState;
    }

    public String getRmsg() {
        return this.rmsg;
    }

    public String getSDKTransID() {
        return this.SDKTransID;
    }

    public String getServerOrderID() {
        return this.serverOrderID;
    }

    public int getSilenceRepairConsumeCount() {
        return this.silenceRepairConsumeCount;
    }

    public boolean getSucc() {
        return this.succ;
    }

    public int getType() {
        return this.type;
    }

    public boolean isRepairConsumeMode() {
        return this.isRepairConsumeMode;
    }

    public boolean isSilenceRepairConsumeMode() {
        return this.isSilenceRepairConsumeMode;
    }

    public boolean isSucc() {
        return this.succ;
    }

    public void setEcode1(long ecode1) {
        this.ecode1 = ecode1;
    }

    public void setEcode2(long ecode2) {
        this.ecode2 = ecode2;
    }

    public void setEcode3(long ecode3) {
        this.ecode3 = ecode3;
    }

    public void setEcode4(long ecode4) {
        this.ecode4 = ecode4;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }

    public void setIsRepairConsumeMode(boolean isRepairConsumeMode) {
        this.isRepairConsumeMode = isRepairConsumeMode;
    }

    public void setIsSilenceRepairConsumeMode(boolean isSilenceRepairConsumeMode) {
        this.isSilenceRepairConsumeMode = isSilenceRepairConsumeMode;
    }

    public void setPaymentResult(Object paymentResult) {
        this.paymentResult = paymentResult;
    }

    public void setPendingorderId(String pendingorder_id) {
        this.pendingorder_id = pendingorder_id;
    }

    public void setRepairConsumeMode(boolean isRepairConsumeMode) {
        this.isRepairConsumeMode = isRepairConsumeMode;
    }

    public void setReprotState(int reprotState) {
        this.reprotState = reprotState;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }

    public void setSDKTransID(String sdkTransID) {
        this.SDKTransID = sdkTransID;
    }

    public void setServerOrderID(String serverOrderID) {
        this.serverOrderID = serverOrderID;
    }

    public void setSilenceRepairConsumeCount(int silenceRepairConsumeCount) {
        this.silenceRepairConsumeCount = silenceRepairConsumeCount;
    }

    public void setSilenceRepairConsumeMode(boolean isSilenceRepairConsumeMode) {
        this.isSilenceRepairConsumeMode = isSilenceRepairConsumeMode;
    }

    public void setSkuId(String skuID) {
        this.skuID = skuID;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneyDesc(String moneyDesc) {
        this.moneyDesc = moneyDesc;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
