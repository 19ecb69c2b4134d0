package cn.zenbedex.android.core.identity;

import android.content.Context;

import cn.zenbedex.android.core.identity.provider.Supplier2;

final class SettingsProvider implements Supplier2 {

    private Context context;

    private SettingsProvider(Context context) {
        this.context = context;
    }

    public static SettingsProvider of(Context context) {
        return new SettingsProvider(context);
    }

    @Override
    public Object get() {
        return ValueCollector.settingsValue(this.context);
    }
}
