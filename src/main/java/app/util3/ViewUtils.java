/*
 * Small view helpers. setVisibilityIfChanged applies a visibility only when it differs from the
 * current one and reports whether anything changed. SimpleTextWatcher is a nested TextWatcher
 * whose callbacks do nothing, so callers can override only the ones they need.
 */
package app.util3;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class ViewUtils {

    /**
     * 根据需要更新 {@link View} 的可见性状态。
     *
     * @param target     目标视图
     * @param visibility 期望的可见性
     * @return {@code true} 表示实际发生了变化并已经应用
     */
    public static boolean setVisibilityIfChanged(View target, int visibility) {
        // A null view counts as no change instead of throwing.
        if (target == null) {
            return false;
        }

        int current = target.getVisibility();
        // For example, a view that is VISIBLE (0) asked for GONE (8) gets updated and returns
        // true, while asking for VISIBLE again returns false without calling setVisibility.
        if (visibility == current) {
            return false;
        }

        target.setVisibility(visibility);
        return true;
    }

    /**
     * 空实现的文本监听器，供调用方按需复写。
     */
    public static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s,
                                  int start,
                                  int before,
                                  int count) {
            // no-op
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
