package ts;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the view by the system bars' insets on top of its own padding, which the holder keeps.
 */
public class InsetsListenerAdapter implements OnApplyWindowInsetsListener {
    public final InsetsHolder holder;
    public final View view;

    public InsetsListenerAdapter(InsetsHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        holder.record(view);
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(holder.left + bars.left, holder.top + bars.top,
                holder.right + bars.right, holder.bottom + bars.bottom);
        return insets;
    }
}
