package cn.zenbedex.android.core.identity;

import android.content.Context;

import cn.zenbedex.android.core.identity.provider.Supplier2;

final class PrefsProvider implements Supplier2 {

    private Context context;

    private PrefsProvider(Context context) {
        this.context = context;
    }

    public static PrefsProvider of(Context context) {
        return new PrefsProvider(context);
    }

    @Override
    public Object get() {
        return ValueCollector.prefsValue(this.context);
    }
}
