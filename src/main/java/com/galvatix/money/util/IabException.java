package com.galvatix.money.util;

import app.billing.StatusInfo;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated StatusInfo object that can be used
 * to inspect the results of the operation.
 */
public class IabException extends Exception {
    public StatusInfo mResult;

    public IabException(StatusInfo result) {
        this(result, null);
    }
    public IabException(int response, String message) {
        this(new StatusInfo(response, message));
    }
    public IabException(int response, String message, Exception cause) {
        this(new StatusInfo(response, message), cause);
    }
    public IabException(StatusInfo r, Exception cause) {
        super(r.message, cause);
        mResult = r;
    }

    public StatusInfo getResult() { return mResult; }
}
