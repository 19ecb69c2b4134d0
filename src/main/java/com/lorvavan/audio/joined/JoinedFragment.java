/*
 * Fragment tab that inflates a fixed layout once and returns the same view on later calls. It
 * keeps the Activity it attaches to and counts live instances in a static field. Its other
 * lifecycle overrides only call through to the superclass, and exposure reporting does nothing.
 */
package com.lorvavan.audio.joined;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.exposure.ExposureReporter;

import com.lorvavan.audio.NewHomeTabBaseFragment;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class JoinedFragment extends NewHomeTabBaseFragment {

    /**
     * Static and shared: raised in onCreate and lowered in onDestroy, so it counts instances
     * between those callbacks.
     */
    public static int activeCount =0;
    /**
     * Null until onAttach runs, then holds the Activity passed to it.
     */
    public Activity activity2;

    // Decodes an XOR-masked string; the result is not used.
    static {
        byte[] data = {109, 30, 72, 2, 67, 39, 69, 24, 88, 45, 94, 10, 75, 6, 73, 5, 88};
        byte[] key = {44, 107};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Each byte is XORed with the key byte at index k, and k wraps to 0 at the key length, so
        // with a two-byte key the bytes alternate between key[0] and key[1].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity2 = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager; the cached root is returned as is afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ih, container, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activeCount++;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        activeCount--;
    }

    @Override
    public void submitReport(ExposureReporter reporter) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
