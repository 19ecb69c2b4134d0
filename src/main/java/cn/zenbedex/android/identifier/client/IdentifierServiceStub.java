package cn.zenbedex.android.identifier.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import codec.DecoderHolder;

public abstract class IdentifierServiceStub extends Binder implements IdentifierService {
    public static final String DESCRIPTOR = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public static IdentifierService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IdentifierService) {
            return (IdentifierService) local;
        }
        return new ServiceProxy(binder);
    }
}
