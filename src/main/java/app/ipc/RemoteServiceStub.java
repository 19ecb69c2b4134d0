/*
 * An abstract Binder base for RemoteService implementations; it only adds a MARKER constant of 0.
 */
package app.ipc;

import android.os.Binder;

public abstract class RemoteServiceStub extends Binder implements RemoteService {
  public static final int MARKER;

  static {
    MARKER = 0;
  }

}
