package cn.zenbedex.android.core.identity;

import android.content.Context;

import cn.zenbedex.android.core.identity.provider.Supplier2;

final class KeyedProvider implements Supplier2 {

    private final Context context;

    private KeyedProvider(Context context) {
        this.context = context;
    }

    public static KeyedProvider of(Context context) {
        return new KeyedProvider(context);
    }

    @Override
    public Object get() {
        return ValueCollector.keyedValue(context);
    }
}
