/*
 * A frame layout that installs a window-insets listener on itself during construction, giving it a
 * fresh InsetsHolder and this view. The two-argument constructor chains here with defStyleAttr 0,
 * so both inflation paths register the listener.
 */
package ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.nio.charset.StandardCharsets;

import ts.InsetsHolder;
import ts.InsetsListenerAdapter;

public class InsetAwareLayout extends FrameLayout {

    public InsetAwareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsetAwareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // XOR-decoded string; the result is discarded
        byte[] encoded = {-70, 88, -70};
        byte[] key = {-8, 31};
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
        // One holder is created per instance and is passed only to this view's adapter.
        final InsetsHolder insetsHolder = new InsetsHolder();

        // ViewCompat keeps one such listener per view, so a later call to
        // setOnApplyWindowInsetsListener on this view would replace this adapter.
        ViewCompat.setOnApplyWindowInsetsListener(this, new InsetsListenerAdapter(
                insetsHolder, InsetAwareLayout.this));
    }
}
