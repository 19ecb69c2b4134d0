/*
 * A dialog fragment that logs show and dismiss calls and avoids committing fragment transactions
 * after state is saved. stateSaved becomes true in onSaveInstanceState and false again in
 * onResume. dismiss() uses the state-loss variant while the flag is set, and show() skips the
 * commit when the manager is destroyed or its state is saved. Each log line is a prefix built from
 * bytes, the class's simple name, a one-byte separator and the hash code, written under TAG. It
 * also has a helper that hides the soft keyboard for the activity's focused view, and it gives the
 * dialog view the locale's layout direction.
 */
package app.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.log.FileLogger;
import java.nio.charset.StandardCharsets;
import ui.overlay.LoadingOverlay;

public class SafeDialogFragment extends DialogFragment {
    /**
     * Set in the static block from two bytes XOR-ed with a two-byte key.
     */
    public static final String TAG;
    public LoadingOverlay delegate;
    /**
     * True between onSaveInstanceState and the next onResume, while a normal dismiss would commit
     * after state was saved.
     */
    public boolean stateSaved = false;

    static {
        byte[] name = {-57, 115};
        byte[] key = {-119, 35};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        TAG = new String(name, StandardCharsets.UTF_8);
    }

    /** The back key while the dialog shows; subclasses return true when they handled it. */
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void dismiss() {
        // The prefix and separator bytes are XOR-ed with repeating two-byte keys, then joined with
        // the simple class name and hashCode() for the log line.
        byte[] prefix = {-92, 13, -77, 9, -87, 23, -77, 68, -3, 68};
        byte[] prefixKey = {-64, 100};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        byte[] separator = {31};
        byte[] separatorKey = {64, -13};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        FileLogger.logTagged(TAG, new String(prefix, StandardCharsets.UTF_8) + getClass().getSimpleName()
                + new String(separator, StandardCharsets.UTF_8) + hashCode());
        // With no fragment manager the call logs and returns without dismissing.
        if (getFragmentManager() == null) {
            return;
        }

        if (stateSaved) {
            // This path logs twice, once here and once inside dismissAllowingStateLoss.
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        byte[] prefix = {64, -119, 87, -115, 77, -109, 87, -95, 72, -116, 75, -105, 77, -114, 67, -77, 80, -127, 80,
                -123, 104, -113, 87, -109, 4, -35, 4};
        byte[] prefixKey = {36, -32};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        byte[] separator = {91};
        byte[] separatorKey = {4, 67};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        FileLogger.logTagged(TAG, new String(prefix, StandardCharsets.UTF_8) + getClass().getSimpleName()
                + new String(separator, StandardCharsets.UTF_8) + hashCode());
        if (getFragmentManager() == null) {
            return;
        }
        // Reached only when a fragment manager exists.
        super.dismissAllowingStateLoss();
    }

    /**
     * Returns false when there is no activity, no focused view or no input method manager;
     * otherwise it returns the result of hideSoftInputFromWindow for the focused view's window.
     */
    public final boolean hideKeyboard() {
        if (getActivity() == null) {
            return false;
        }
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            return false;
        }
        // The service name passed to getSystemService is recovered by the same repeating-key XOR.
        byte[] service = {-34, 19, -57, 8, -61, 34, -38, 24, -61, 21, -40, 25};
        byte[] serviceKey = {-73, 125};
        for (int i = 0, k = 0; i < service.length; i++, k++) {
            if (k >= serviceKey.length) {
                k = 0;
            }
            service[i] ^= serviceKey[k];
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(new String(service, StandardCharsets.UTF_8));
        if (imm == null) {
            return false;
        }
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After resume, transactions can be committed normally again, so dismiss goes back to the
        // plain path.
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // LAYOUT_DIRECTION_LOCALE makes the dialog content follow the current locale's
            // direction.
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }
    }

    @Override
    public void show(FragmentManager manager, String transaction) {
        byte[] prefix = {-120, -1, -108, -32, -37, -86, -37};
        byte[] prefixKey = {-5, -105};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        byte[] separator = {7};
        byte[] separatorKey = {88, 3};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        FileLogger.logTagged(TAG, new String(prefix, StandardCharsets.UTF_8) + getClass().getSimpleName()
                + new String(separator, StandardCharsets.UTF_8) + hashCode());
        // The log line is always written, but when the manager is null, destroyed or has saved its
        // state, the dialog is not shown and the call returns silently.
        if (manager != null && !manager.isDestroyed() && !manager.isStateSaved()) {
            super.show(manager, transaction);
        }
    }
}
