/*
 * Tracks and hides the soft keyboard for a room page through a KeyboardLayoutManager that is
 * created in onViewCreated. Until that call keyboardManager is null, and the other methods return
 * false or do nothing. Listener registration goes straight to the manager's listeners list with a
 * duplicate check. hideKeyboard asks the InputMethodManager to hide the keyboard and changes the
 * manager's visible flag only when the system reports success. onDestroy detaches the manager's
 * layout listener from its content view.
 */
package app.keyboard;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.galvatix.video.chat.manager.keyboard.IKeyboardManager;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.context.AppGlobals;
import keyboard.KeyboardLayoutManager;

public class KeyboardHandler extends KeyboardHandlerBase {
    /**
     * Null until onViewCreated runs. It is public, so other code may read or replace it.
     */
    public IKeyboardManager keyboardManager;
    @Override
    public boolean isKeyboardVisible() {
        // Reports false when no manager exists yet; otherwise it returns the manager's own
        // keyboardVisible flag.
        if (keyboardManager != null){
            if (keyboardManager.keyboardVisible) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        this.rootView = view;
        IKeyboardManager.Type type = IKeyboardManager.Type.VisibleChange;
        FragmentActivity activity = presenter.getActivity();
        int threshold = IKeyboardManager.DEFAULT_THRESHOLD;
        // Built from the presenter's activity. A second onViewCreated call replaces the earlier
        // manager.
        keyboardManager = new KeyboardLayoutManager(activity, false);
    }

    @Override
    public void onDestroy() {
        if (keyboardManager != null) {
            // Only the global layout listener is removed; the manager reference and its listener
            // list stay in place after destroy.
            keyboardManager.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardManager.layoutListener);
        }
    }

    @Override
    public void removeListener(IKeyboardManager.KeyboardListener listener) {
        if (keyboardManager != null) {
            CommonsSDK.checkThread();
            if (keyboardManager.listeners.contains(listener)) {
                keyboardManager.listeners.remove(listener);
            }
        }
    }

    public void addListener(IKeyboardManager.KeyboardListener listener) {
        if (keyboardManager != null) {
            CommonsSDK.checkThread();
            // Skipping a listener that is already in the list keeps each one registered at most
            // once, so it is not called twice for the same event.
            if (!keyboardManager.listeners.contains(listener)) {
                keyboardManager.listeners.add(listener);
            }
        }
    }

    public void hideKeyboard() {
        IKeyboardManager manager = this.keyboardManager;
        if (manager != null) {
            Objects.requireNonNull(manager);
            CommonsSDK.checkThread();
            byte[] firstData = {};
            byte[] firstKey = {31, -29};
            int index = 0;
            int keyIndex = 0;
            while (index < firstData.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                firstData[index] ^= firstKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(firstData, charset);
            // Nothing is asked of the system when the manager already believes the keyboard is
            // hidden.
            if (manager.keyboardVisible) {
                View contentView = manager.contentView;
                // A missing content view yields a null window token, which is still passed to
                // hideSoftInputFromWindow.
                IBinder binder = contentView != null ? contentView.getWindowToken() : null;
                boolean hidden;
                try {
                    Context context = AppGlobals.getContext();
                    byte[] secondData = {};
                    byte[] secondKey = {15, 109};
                    int position = 0;
                    int keyPosition = 0;
                    while (position < secondData.length) {
                        if (keyPosition >= 2) {
                            keyPosition = 0;
                        }
                        secondData[position] ^= secondKey[keyPosition];
                        position++;
                        keyPosition++;
                    }
                    Charset secondCharset = StandardCharsets.UTF_8;
                    // The service name is decoded from secondData with the same two-byte repeating
                    // XOR used elsewhere in this class.
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(new String(secondData, secondCharset));
                    if (inputMethodManager != null) {
                        // A flags value of 0 requests a plain hide; the returned boolean is the
                        // system's result for the request.
                        hidden = inputMethodManager.hideSoftInputFromWindow(binder, 0);
                        byte[] thirdData = {};
                        byte[] thirdKey = {32, 4};
                        int offset = 0;
                        int keyOffset = 0;
                        while (offset < thirdData.length) {
                            if (keyOffset >= 2) {
                                keyOffset = 0;
                            }
                            thirdData[offset] ^= thirdKey[keyOffset];
                            offset++;
                            keyOffset++;
                        }
                        Charset thirdCharset = StandardCharsets.UTF_8;
                        new String(thirdData, thirdCharset);
                    } else {
                        hidden = false;
                    }
                } catch (Exception e) {
                    // Any failure, including a missing context or a failed cast, counts as not
                    // hidden, so the manager's state is left unchanged.
                    hidden = false;
                }
                // Changing the flag only on success keeps keyboardVisible in step with the system,
                // and onVisibilityChanged(false) runs once for each successful hide.
                if (hidden) {
                    manager.keyboardVisible = false;
                    manager.onVisibilityChanged(false);
                }
            }
        }
    }
}
