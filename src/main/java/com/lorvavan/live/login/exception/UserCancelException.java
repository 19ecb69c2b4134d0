/*
 * Checked exception carrying only the message given to its constructor.
 */
package com.lorvavan.live.login.exception;

public class UserCancelException extends Exception {
    public UserCancelException(String cancelMessage) {
        super(cancelMessage);
    }
}
