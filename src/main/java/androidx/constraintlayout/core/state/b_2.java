package androidx.constraintlayout.core.state;

import app.camera.CameraBase;
import app.log.NetworkMonitor;

import android.util.Pair;

import app.model6.ItemGroup;
import app.util3.OptionalValue;

import data.observable.ItemComparator;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stateless lambdas (lost in decompiling, placed in this package by the shrinker), one
 * static instance each; the kind picks the body.
 * w: view type of the profile's seat tags (their holders are registered as type 1).
 * u: the gift panel's transform of its zipped pair: the tab list's groups, then the extra group.
 * t: the RTC camera's event listener; d takes a camera error (-2: the camera failed to open), for
 * which no caller shows any work.
 * v: NetworkMonitor's listener of network changes; its work (the DNS caches dropped) stands inlined in
 * NetworkMonitor.refreshNetworkState.
 */
public final class b_2 implements ItemComparator, CameraBase.CameraListener, NetworkMonitor.NetworkChangeListener,
        Function<Object, Object> {
    public static final b_2 u = new b_2(0);
    public static final b_2 w = new b_2(1);
    public static final b_2 t = new b_2(2);
    public static final b_2 v = new b_2(3);

    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override // data.observable.ItemComparator
    public int compareItem(int position, Object item) {
        return 1;
    }

    @Override // io.reactivex.functions.Function (u)
    @SuppressWarnings("unchecked")
    public Object apply(Object zipped) {
        Pair<Object, Object> pair = (Pair<Object, Object>) zipped;
        List<ItemGroup> groups = new ArrayList<>();
        OptionalValue<List<ItemGroup>> tabs = (OptionalValue<List<ItemGroup>>) pair.first;
        if (tabs != null && tabs.value != null) {
            groups.addAll(tabs.value);
        }
        OptionalValue<ItemGroup> extraGroup = (OptionalValue<ItemGroup>) pair.second;
        if (extraGroup != null && extraGroup.value != null) {
            groups.add(extraGroup.value);
        }
        return groups;
    }

    /** A camera error code; nothing in the app shows a reaction to it. */
    public void d(int code) {
    }
}
