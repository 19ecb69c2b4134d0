/*
 * Unchecked login SDK exception that carries an int return code in ExceptionRet along with the
 * usual message and cause.
 */
package com.lorvavan.sdk.loginsdkjar;

public class LiveLoginSdkException extends RuntimeException {
    public static final long serialVersionUID = 1;
    /**
     * No constructor sets this field, so it reads 0 until setExceptionRet is called.
     */
    private int ExceptionRet;

    public int getExceptionRet() {
        return this.ExceptionRet;
    }

    public void setExceptionRet(int i) {
        this.ExceptionRet = i;
    }

    public LiveLoginSdkException(String str, Throwable th) {
        super(str, th);
    }

    public LiveLoginSdkException(String str) {
        super(str);
    }

    public LiveLoginSdkException(Throwable th) {
        super(th);
    }

    public LiveLoginSdkException() {
    }
}
