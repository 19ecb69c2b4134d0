/*
 * Minimal pager page that inflates one fixed layout. It writes each lifecycle step (creation
 * request, onCreate, visibility hint, onDestroy) to FileLogger under TAG, appending hashCode so
 * entries from the same instance can be matched.
 */
package app.ui8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.FileLogger;

import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;

public class ShellFragment extends BaseFra {

    public static final String TAG = decode(new byte[]{-108, -27}, new byte[]{-50, -96});

    /**
     * The position is only written to the log; the returned fragment has no arguments, so every
     * instance is alike.
     */
    public static ShellFragment newInstance(int position) {
        FileLogger.logTagged(TAG, new StringBuilder().append(decode(new byte[]{}, new byte[]{-63, -127})).append(position).toString());
        return new ShellFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The entry is written before super.onCreate, so it is logged even if the base-class setup
        // throws.
        FileLogger.logTagged(TAG, new StringBuilder().append(decode(new byte[]{}, new byte[]{-127, 106})).append(savedInstanceState).append(decode(new byte[]{}, new byte[]{-112, -50})).append(hashCode()).toString());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FileLogger.logTagged(TAG, new StringBuilder().append(decode(new byte[]{}, new byte[]{-51, 35})).append(isVisibleToUser).append(decode(new byte[]{}, new byte[]{-22, -79})).append(hashCode()).toString());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; rootView is the inherited field that keeps it.
        rootView = inflater.inflate(com.lorvavan.live.R.layout.im, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        FileLogger.logTagged(TAG, new StringBuilder(decode(new byte[]{}, new byte[]{-31, -4})).append(hashCode()).toString());
        super.onDestroy();
    }

    // XOR-decodes data with the repeating key
    private static String decode(byte[] data, byte[] key) {
        // Unlike the activity helpers, this decodes the whole array with no count limit, changing
        // it in place and cycling the key.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
