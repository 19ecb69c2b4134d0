/*
 * Inflates a layout holding a background container and two child views, and switches between them.
 * updateState shows one child, hides the other with GONE, swaps the container background to match,
 * and can record an event through EventReporter. The three views are looked up once in the
 * constructor, and if any is missing updateState does nothing.
 */
package app.ui6;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import codec.DecoderHolder;

import com.lorvavan.live.R;

import app.exposure.EventReporter;

import codec.StringDecoder;

public class StateToggleLayout extends ConstraintLayout {
    public ConstraintLayout container;
    public View firstView;
    public View secondView;
    public StateToggleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * parentSecond true shows secondView with background dv. False shows firstView with background
     * du.
     */
    public void updateState(boolean parentSecond, boolean report) {
        if (container == null || firstView == null || secondView == null) {
            return;
        }
        container.setBackgroundResource(parentSecond ? R.drawable.dv : R.drawable.du);
        if (parentSecond) {
            // The three strings for EventReporter.saveStrings are decoded through the shared
            // DecoderHolder.decoder. The event is saved before the visibility change.
            if (report) {
                StringDecoder stringDecoder = DecoderHolder.decoder;
                EventReporter.saveStrings(stringDecoder.decode(new byte[]{}, new byte[]{}), stringDecoder.decode(new byte[]{}, new byte[]{}), stringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            firstView.setVisibility(GONE);
            secondView.setVisibility(VISIBLE);
        } else {
            if (report) {
                StringDecoder stringDecoder = DecoderHolder.decoder;
                EventReporter.saveStrings(stringDecoder.decode(new byte[]{}, new byte[]{}), stringDecoder.decode(new byte[]{}, new byte[]{}), stringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            firstView.setVisibility(VISIBLE);
            secondView.setVisibility(GONE);
        }
    }

    public StateToggleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly. That lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.oc, this);
        container = (ConstraintLayout) findViewById(R.id.bgp);
        firstView = findViewById(R.id.bgq);
        secondView = findViewById(R.id.bgr);
    }
}
