/*
 * A SwipeRefreshLayout subclass that has only the two-argument constructor used by layout
 * inflation. requestLayout passes straight through to the base class, and a static block runs once
 * when the class loads.
 */
package app.channel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.nio.charset.StandardCharsets;

public class SwipeRefreshContainer extends SwipeRefreshLayout {

    static {
        //解码字符串，结果未使用
        byte[] data = {-104, -127};
        byte[] key = {-54, -59};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public SwipeRefreshContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds no behavior of its own; the override only delegates to SwipeRefreshLayout.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
    }
}
