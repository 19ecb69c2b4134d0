/*
 * Dialog variant of the page parameters. It adds size, gravity, cancel behaviour and window
 * transparency as plain fields on top of H5Param.
 */
package com.lorvavan.audio.webview.bean;

public class H5ParamDialog extends H5Param {

    /**
     * Starts as true, so the dialog counts as cancelable unless setCancelable(false) is called.
     * The other fields start at 0 or false.
     */
    private boolean isCancelable = true;
    private int dialogWidth;
    private int dialogHeight;
    private int gravity;
    private boolean isWindowTransparent;

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public boolean isWindowTransparent() {
        return isWindowTransparent;
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWindowTransparent(boolean windowTransparent) {
        isWindowTransparent = windowTransparent;
    }
}
