/*
 * Adapts a DialogHelper button listener so that only cancel clicks reach the wrapped
 * View.OnClickListener, while confirm clicks are dropped. The bridge argument is accepted but not
 * stored.
 */
package app.util3;

import android.view.View;

import app.bridge2.AppBridge;
import app.dialog.DialogHelper;

public class ClickTrigger implements DialogHelper.ButtonClickListener {

    public final View.OnClickListener listener;

    public ClickTrigger(@SuppressWarnings("unused") AppBridge bridge, View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 确认按钮被点击时，不触发监听器。
     */
    @Override
    public void onConfirm(View button) {
        // no-op
    }

    /**
     * 取消按钮被点击时，将点击事件转发给外部的 OnClickListener。
     */
    @Override
    public void onCancel(View button) {
        // There is no null check, so a null listener throws here on cancel.
        listener.onClick(button);
    }
}
