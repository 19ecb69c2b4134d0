package cn.zenbedex.android.core.identity;

import cn.zenbedex.android.core.identity.provider.Supplier2;

final class StaticProvider implements Supplier2 {

    private static StaticProvider instance = new StaticProvider();

    public StaticProvider() {
    }

    public static StaticProvider getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return ValueCollector.staticValue();
    }
}
