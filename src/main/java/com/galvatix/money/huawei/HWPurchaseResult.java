/*
 * Target type that HWCreateOrderCallback fills from the purchase reply JSON with Gson. The status
 * picks the branch taken there, and Data.total_gold decides whether gold is granted. Gson maps
 * JSON keys to fields by their exact names, which is why the underscored field names are kept as
 * they are.
 */
package com.galvatix.money.huawei;

public class HWPurchaseResult {

    private String msg;
    private String gdelay;
    /**
     * HWCreateOrderCallback consumes the order for 200 and 50 and reports any other parsed value
     * as failure 18002. A key missing from the JSON leaves this at 0, which counts as a failure.
     */
    private int status;
    private Data data;

    public String getMsg() {
        return msg;
    }

    public String getGdelay() {
        return gdelay;
    }

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setGdelay(String gdelay) {
        this.gdelay = gdelay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Block of gold figures from the reply. total_gold must be above 0 for HWCreateOrderCallback
     * to report success and pass the amount to the gold granter.
     */
    public class Data {

        public String com_id;
        public int    increment_gold;
        public int    pre_gold;
        public int    total_gold;
        public String code;

        public String getCom_id() {
            return com_id;
        }

        public int getIncrement_gold() {
            return increment_gold;
        }

        public int getPre_gold() {
            return pre_gold;
        }

        public int getTotal_gold() {
            return total_gold;
        }

        public String getCode() {
            return code;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public void setIncrement_gold(int increment_gold) {
            this.increment_gold = increment_gold;
        }

        public void setPre_gold(int pre_gold) {
            this.pre_gold = pre_gold;
        }

        public void setTotal_gold(int total_gold) {
            this.total_gold = total_gold;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
