package cn.zenbedex.android.core.identity;

import cn.zenbedex.android.core.identity.provider.Supplier2;

final class SingletonProvider implements Supplier2 {

    private static SingletonProvider instance = new SingletonProvider();

    public SingletonProvider() {
    }

    public static SingletonProvider getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return ValueCollector.singletonValue();
    }
}
