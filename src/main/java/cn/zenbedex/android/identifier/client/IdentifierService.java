package cn.zenbedex.android.identifier.client;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote identifier service that answers a (package, signature, key) query.
 */
public interface IdentifierService extends IInterface {
    String callIdentifiers(String inAaid, String inVaid, String inOaid) throws RemoteException;
}
