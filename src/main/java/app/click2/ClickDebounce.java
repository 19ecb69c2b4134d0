package app.click2;

import android.os.SystemClock;
import android.view.View;

/**
 * Debounces click events with a 600ms threshold using SystemClock.uptimeMillis().
 * Subclasses implement onDebouncedClick() to handle the actual click.
 */
public abstract class ClickDebounce implements View.OnClickListener {

    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastClickTime;
        // Updated even for dropped clicks, so taps 500 ms apart keep being dropped. At 1000, 1500
        // and 2000, only the first gets through.
        lastClickTime = now;
        // A gap of exactly 600 ms still counts as a repeat.
        if (elapsed <= 600L) {
            return;
        }
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
