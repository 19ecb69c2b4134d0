/*
 * Forwards one activity lifecycle change to a listener reached through the owner. The constructor
 * records owner, activity and mode, and a() then sends the activity, wrapped with ObjectWrapper,
 * to onActivityStarted or onActivityDestroyed. The listener is read from owner.m.f only when a()
 * runs and must not be null by then.
 */
package app.json;

import android.app.Activity;
import android.os.RemoteException;

import java.util.Objects;

public final class ActivityLifecycleEvent extends v1_2 {
    public final Activity activity;
    public final a2 owner;
    // 0 reports the activity as started, anything else as destroyed
    public final int mode;

    public ActivityLifecycleEvent(a2 owner, Activity activity, int mode) {
        // The superclass is built from owner.m and true; n, passed to both callbacks, is not
        // declared in this class.
        super(owner.m, true);
        this.mode = mode;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void a() throws RemoteException {
        switch (this.mode) {
            case 0: {
                v0_2 listener = this.owner.m.f;
                Objects.requireNonNull(listener, "null reference");
                Activity started = this.activity;
                listener.onActivityStarted(com.google.android.gms.dynamic.ObjectWrapper.wrap(started), n);
                return;
            }
            default: {
                v0_2 listener = this.owner.m.f;
                Objects.requireNonNull(listener, "null reference");
                Activity destroyed = this.activity;
                listener.onActivityDestroyed(com.google.android.gms.dynamic.ObjectWrapper.wrap(destroyed), n);
                return;
            }
        }
    }
}
