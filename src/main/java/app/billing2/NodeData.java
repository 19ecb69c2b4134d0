package app.billing2;

/**
 * The outcome of one billing step: kind 0 is success; any other kind says which step failed
 * (-1 the store's answer, then 1 closed connection, 2 wrong sku type, 3 unsupported feature,
 * 4 no account id, 6 pending). responseCode is the store's BillingResponseCode where there is one.
 */
public class NodeData {
    public final int kind;
    public final int responseCode;
    public final String message;

    public NodeData(int kind, int responseCode, String message) {
        this.kind = kind;
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return kind == 0 && responseCode == 0;
    }
}
