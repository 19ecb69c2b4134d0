package cn.zenbedex.android.core.identity;

import android.content.Context;

import cn.zenbedex.android.core.identity.provider.Supplier2;

final class AppProvider implements Supplier2 {

    private Context context;

    private AppProvider(Context context) {
        this.context = context;
    }

    public static AppProvider of(Context context) {
        return new AppProvider(context);
    }

    @Override
    public Object get() {
        return ValueCollector.appValue(this.context);
    }
}
