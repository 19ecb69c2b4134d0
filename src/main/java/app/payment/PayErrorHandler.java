package app.payment;

/** Told when a payment flow cannot go on: the flow's status code, the error code and its message. */
public interface PayErrorHandler {
    void onFlowError(int statusCode, int errorCode, String errorMessage);
}
