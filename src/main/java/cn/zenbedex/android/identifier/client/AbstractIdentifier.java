package cn.zenbedex.android.identifier.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

/**
 * One source of the device identifiers (oaid, vaid, aaid). A source reached through a bound
 * service gives its intent in buildIntent(); refresh() binds it and the source registers once connected.
 */
public abstract class AbstractIdentifier implements ServiceConnection {

    protected final Context context;
    protected final Config config;
    protected final IdentifierHelper registry = new IdentifierHelper();

    public AbstractIdentifier(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    @Nullable
    public abstract String getOaid();

    @Nullable
    public abstract String getVaid();

    @Nullable
    public abstract String getAaid();

    public abstract boolean isSupported();

    @Nullable
    public String getFallbackId() {
        return null;
    }

    @Nullable
    public Intent buildIntent() {
        return null;
    }

    public void refresh() {
        Intent intent = buildIntent();
        if (intent == null || !context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            registry.register(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        registry.register(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /** Reads a system property, or null where there is none. */
    @Nullable
    public String lookupValue(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            String value = (String) method.invoke(null, key, "");
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    public void logError(String message) {
        Log.e(getClass().getSimpleName(), String.valueOf(message));
    }
}
