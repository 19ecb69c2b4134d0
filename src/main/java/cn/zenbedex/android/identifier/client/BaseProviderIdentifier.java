package cn.zenbedex.android.identifier.client;

import android.content.Context;

/**
 * An identifier source that reads its values from a content provider.
 */
public abstract class BaseProviderIdentifier extends AbstractIdentifier {

    public BaseProviderIdentifier(Context context, Config config) {
        super(context, config);
    }
}
