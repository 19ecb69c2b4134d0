/*
 * Binder-backed base for RemoteService implementations that only defines DEFAULT_CODE as zero.
 */
package app.remote2;

import android.os.Binder;

public abstract class BinderStub extends Binder implements RemoteService {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

}
