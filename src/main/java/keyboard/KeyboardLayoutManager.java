/*
 * Detects the soft keyboard by comparing the window's visible display frame with the root view
 * height each time checkLayout runs. When the visible height changes, it reports the new state
 * through onKeyboardStateChanged. In fullscreen mode it also resizes the content view: it shrinks
 * the view to sit above the keyboard, adding the top inset that WindowInsetsListener records, and
 * restores fullHeight when the keyboard hides. Work is skipped while the visible height matches
 * lastVisibleHeight.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.galvatix.video.chat.manager.keyboard.IKeyboardManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class KeyboardLayoutManager extends IKeyboardManager {

    public int fullHeight;
    public int lastVisibleHeight;

    /**
     * The first checkLayout call captures the content height as fullHeight, the height restored
     * when the keyboard hides.
     */
    public boolean firstLayout = true;
    public FrameLayout.LayoutParams contentLayoutParams;
    public boolean fullscreen;
    /**
     * Stays 0 unless the insets listener, which is registered only in fullscreen mode, has fired.
     */
    public int windowInsetTop;

    static {
        byte[] bs = {};
        byte[] key = {-77, 88};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    public KeyboardLayoutManager(Activity activity, boolean isFullscreen) {
        super(activity);
        fullscreen = isFullscreen;
        if (fullscreen) {
            // These layout params are set only in fullscreen mode, and the cast requires the
            // content view's params to be FrameLayout params.
            contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            contentView.setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
        }
    }

    @Override
    public void checkLayout() {
        if (firstLayout) {
            fullHeight = contentView.getHeight();
            firstLayout = false;
        }

        Rect visibleRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleRect);

        int visibleHeight = visibleRect.bottom - visibleRect.top;
        // lastVisibleHeight starts at 0, so the first call with a non-zero visible height always
        // evaluates the keyboard state.
        if (visibleHeight != lastVisibleHeight) {
            int rootInvisibleHeight = contentView.getRootView().getHeight();

            int keyboardHeight = rootInvisibleHeight - visibleHeight;
            // the keyboard is treated as shown when it covers more than a quarter of the root view
            if (keyboardHeight > rootInvisibleHeight / 4) {
                // Continuing the example, differ is 2000 - 800 = 1200, which equals the visible
                // height. With a top inset of 60 it becomes 1260.
                int differ = rootInvisibleHeight - keyboardHeight;
                differ += windowInsetTop;
                View decorView = contentView;
                if (decorView != null && contentLayoutParams != null && fullscreen) {
                    contentLayoutParams.height = differ;
                    decorView.requestLayout();
                }

                keyboardShown = true;
                onKeyboardStateChanged(keyboardShown);
            } else {
                // When the keyboard hides, the height captured on the first call is restored.
                int differ = this.fullHeight;

                View decorView = contentView;
                if (decorView != null && contentLayoutParams != null && fullscreen) {
                    contentLayoutParams.height = differ;
                    decorView.requestLayout();
                }

                keyboardShown = false;
                onKeyboardStateChanged(keyboardShown);
            }
            lastVisibleHeight = visibleHeight;
        }
    }
}
