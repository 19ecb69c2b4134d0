package app.payment;

/** Told when a store request failed, with its code and message. */
public interface ErrorListener {
    void onFailure(int code, String message);
}
