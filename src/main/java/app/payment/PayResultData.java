package app.payment;

/** What a payment flow reports to its status listener: a code, its message, the product and the channel's data. */
public class PayResultData {
    public int code;
    public String message;
    public String skuId;
    public Object data;
}
