/*
 * Passes both dialog buttons to one View.OnClickListener and marks which button fired by setting
 * an Integer tag on the view first. The bridge argument is not stored.
 */
package app.util3;

import android.view.View;

import app.bridge2.AppBridge;
import app.dialog.DialogHelper;

/**
 * {@link DialogHelper.ButtonClickListener} 的包装实现，
 * 在原有外部点击监听回调的基础上，在点击事件中设置按钮状态标记：
 * <ul>
 *     <li>取消按钮 -> tag = 2</li>
 *     <li>确定/其他按钮 -> tag = 1</li>
 * </ul>
 */
public class TaggedClickListener implements DialogHelper.ButtonClickListener {

    public final View.OnClickListener listener;

    public TaggedClickListener(@SuppressWarnings("unused") AppBridge bridge,
                               View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(View button) {
        // The tag is set before onClick runs, so the listener can read it with getTag().
        button.setTag(1);
        listener.onClick(button);
    }

    @Override
    public void onCancel(View button) {
        button.setTag(2);
        listener.onClick(button);
    }
}
