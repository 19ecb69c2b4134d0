/*
 * Creates and drives the presenters for an ordered list of button types. Callers fill buttonTypes,
 * then call setup, which creates one presenter per type by reflection. The LinkedHashMap keeps
 * insertion order, so every later fan-out call reaches presenters in display order. The other
 * methods forward host attach, view creation, lifecycle events and checked state to each presenter
 * in turn.
 */
package app.room.bottombutton;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;

import app.logging4.FileLogger;
import app.modules.ModuleHostDelegate;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ButtonPresenterManager {
    /**
     * Log tag for instantiation failures, built once in the static block below.
     */
    public static final String TAG;
    //按照顺序排列
    public final List<ButtonType> buttonTypes = new ArrayList<>();

    //保存Presenter
    public final LinkedHashMap<ButtonType, ButtonPresenter> presenters = new LinkedHashMap<>();

    static {
        // XOR-encoded log tag
        byte[] data = {};
        byte[] key = {-104, 37};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XORs the data bytes in place, cycling through the two key bytes: index 0 uses key[0],
        // index 1 uses key[1], and index 2 wraps back to key[0].
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public final void setup(@NonNull BottomButtonListener listener) {
        for (ButtonType type : buttonTypes) {
            try {
                // The type's class needs an accessible no-argument constructor. A class that is
                // not a ButtonPresenter throws ClassCastException, which is not caught here.
                ButtonPresenter presenter = (ButtonPresenter) type.getClazz().newInstance();
                presenter.listener = listener;
                // A repeated type replaces the earlier presenter, so the map holds at most one
                // presenter per type.
                presenters.put(type, presenter);
            } catch (IllegalAccessException | InstantiationException e) {
                // A class that cannot be instantiated is logged and skipped, and getPresenter then
                // returns null for its type.
                FileLogger.logException(TAG, e, true);
            }
        }
    }

    @Nullable
    public ButtonPresenter getPresenter(@NonNull ButtonType buttonType) {
        // Returns null for a type that was not in buttonTypes at setup time or whose class failed
        // to instantiate.
        return presenters.get(buttonType);
    }

    public void bindAll(@NonNull ModuleHostDelegate host) {
        // Only presenters that setup created are visited, so calling this before setup does
        // nothing.
        for (ButtonType type : presenters.keySet()) {
            presenters.get(type).attach(host);
        }
    }

    public void startAll() {
        for (ButtonType type : presenters.keySet()) {
            presenters.get(type).onStart();
        }
    }

    public void destroyAll() {
        for (ButtonType type : presenters.keySet()) {
            presenters.get(type).onDestroy();
        }
    }

    public void bindViews(@NonNull View container) {
        for (ButtonType type : presenters.keySet()) {
            presenters.get(type).onViewCreated(container);
        }
    }

    public void resumeAll() {
        for (ButtonType type : presenters.keySet()) {
            presenters.get(type).onResume();
        }
    }

    /**
     * Forwards onStop, not a pause event, to each presenter.
     */
    public void pauseAll() {
        for (ButtonType type : presenters.keySet()) {
            presenters.get(type).onStop();
        }
    }

    public void refreshStates() {
        for (ButtonType type : presenters.keySet()) {
            ButtonPresenter presenter = presenters.get(type);
            // The type reported comes from the presenter's own getButtonType rather than from the
            // map key.
            boolean checked = presenter.isChecked();
            // Presenters without a listener are skipped.
            if (presenter.listener != null) {
                presenter.listener.onButtonStateChanged(presenter.getButtonType(), checked);
            }
        }
    }
}
