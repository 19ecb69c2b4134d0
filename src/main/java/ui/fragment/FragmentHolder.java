package ui.fragment;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/** Holds the fragment that a presenter works for without keeping it alive. */
public class FragmentHolder {
    public final WeakReference<Fragment> fragmentRef;

    public FragmentHolder(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }
}
