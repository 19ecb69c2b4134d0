/*
 * Callback surface a recharge screen implements. It receives a loaded catalog page with a one-shot
 * flag, errors with a code and message, progress counts, dismissal, retry requests and
 * loading-state changes.
 */
package app.recharge;

import app.net5.ItemPage;

public interface RechargeView {

    void onResult(ItemPage page, boolean oneShot);

    void onError(int code, String message);

    void onProgress(int step, int extra, long commodities);

    void onDismiss();

    void onRetry();

    void onLoadingChanged(boolean loading);

}
