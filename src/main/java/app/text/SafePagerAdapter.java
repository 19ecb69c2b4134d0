/*
 * Wraps another PagerAdapter and forwards each overridden callback to it, so a ViewPager can use
 * the wrapped adapter unchanged. Only finishUpdate is guarded. An exception there is printed, then
 * passed to UiHelper.logException along with a decoded message, the container, a decoded suffix
 * and the class's log tag, and it is not rethrown. PagerAdapter methods not overridden here, such
 * as getItemPosition or getPageTitle, use the base defaults, not the wrapped adapter's versions.
 */
package app.text;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.nio.charset.StandardCharsets;

public class SafePagerAdapter extends PagerAdapter {

    /**
     * Set once in the static block, before any instance exists.
     */
    public static final String logTag;

    static {
        // XOR-decode with a repeating key
        byte[] tagBytes = {99, 30};
        byte[] tagKey = {45, 81};
        int keyIndex = 0;
        // Each byte is XORed with the key byte at the same position, cycling over two; the decoded
        // bytes become the tag as UTF-8.
        for (int i = 0; i < tagBytes.length; i++) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagBytes[i] ^= tagKey[keyIndex];
            keyIndex++;
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Every forwarded call goes to this adapter, and it is never replaced.
     */
    @NonNull
    public final PagerAdapter wrapped;

    /**
     * Constructor of {@code SafePagerAdapter}.
     *
     * @param wrapped the actual adapter.
     */
    public SafePagerAdapter(@NonNull PagerAdapter wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrapped.startUpdate(container);
    }

    /**
     * Finishes the update on the wrapped adapter, logging any exception instead of throwing it.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            wrapped.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
            // The message prefix is decoded the same way and joined with the container's string
            // form.
            byte[] messageBytes = {71, 53, 79, 53, 82, 52, 116, 44, 69, 61, 85, 57, 1, 63, 78, 50, 85, 61, 72, 50, 68,
                    46, 1, 97, 1};
            byte[] messageKey = {33, 92};
            int keyIndex = 0;
            for (int i = 0; i < messageBytes.length; i++) {
                if (keyIndex >= messageKey.length) {
                    keyIndex = 0;
                }
                messageBytes[i] ^= messageKey[keyIndex];
                keyIndex++;
            }
            StringBuilder message = new StringBuilder().append(new String(messageBytes, StandardCharsets.UTF_8)).append(container);
            // The suffix uses its own array and key, with a separate key index.
            byte[] suffixBytes = {-15, -11, -104, -83, -66, -80, -83, -95, -76, -70, -77, -11, -32, -11};
            byte[] suffixKey = {-35, -43};
            int suffixIndex = 0;
            for (int i = 0; i < suffixBytes.length; i++) {
                if (suffixIndex >= suffixKey.length) {
                    suffixIndex = 0;
                }
                suffixBytes[i] ^= suffixKey[suffixIndex];
                suffixIndex++;
            }
            // The exception is swallowed after logging, so the caller carries on as if the update
            // had finished.
            UiHelper.logException(message, new String(suffixBytes, StandardCharsets.UTF_8), e, logTag);
        }
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return wrapped.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        wrapped.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return wrapped.isViewFromObject(view, object);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        wrapped.restoreState(state, loader);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return wrapped.saveState();
    }

}
