package cn.zenbedex.android.core.identity;

import android.content.Context;

import cn.zenbedex.android.core.identity.provider.Supplier2;

final class FilesDirProvider implements Supplier2 {

    private final Context context;

    private FilesDirProvider(Context context) {
        this.context = context;
    }

    public static FilesDirProvider of(Context context) {
        return new FilesDirProvider(context);
    }

    @Override
    public Object get() {
        return ValueCollector.filesDirValue(context);
    }
}
