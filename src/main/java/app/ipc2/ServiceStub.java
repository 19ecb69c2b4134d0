package app.ipc2;

import android.os.Binder;

public abstract class ServiceStub extends Binder implements ServiceApi {

    public static final int state;

    static {
        state = 0;
    }

}
