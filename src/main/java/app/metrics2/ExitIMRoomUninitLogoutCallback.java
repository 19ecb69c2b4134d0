/*
 * Third link of the exit-room chain. It ignores its result and asks the session, reached through
 * the earlier links, to log out, with ExitIMRoomFailCallback as the final step.
 */
package app.metrics2;

public class ExitIMRoomUninitLogoutCallback implements LiveSessionBase.ActionCallback {
	public final ExitIMRoomUninitCallback exitIMRoomUninitCallback;

public ExitIMRoomUninitLogoutCallback(ExitIMRoomUninitCallback exitIMRoomUninitCallback) {
    this.exitIMRoomUninitCallback = exitIMRoomUninitCallback;
}

@Override
public void onResult(boolean isOK, int errorCode, Object object) {
    exitIMRoomUninitCallback.exitIMRoomCallback.liveSession.internalLogout(new ExitIMRoomFailCallback(this));
}

}
