package com.lorbenix.lmdialogcomponent.exception;

/**
 * Thrown when a dialog's window can't be set up.
 */
public class WindowInitializeExcetion extends Exception {

    public WindowInitializeExcetion(String message) {
        super(message);
    }
}
