/*
 * Second link of the exit-room chain. It ignores its result and uninitialises the AV context, with
 * ExitIMRoomUninitLogoutCallback as the next step.
 */
package app.metrics2;

public class ExitIMRoomUninitCallback implements LiveSessionBase.ActionCallback {
	public final ExitIMRoomCallback exitIMRoomCallback;

public ExitIMRoomUninitCallback(ExitIMRoomCallback exitIMRoomCallback) {
    this.exitIMRoomCallback = exitIMRoomCallback;
}

@Override
public void onResult(boolean isOK, int errorCode, Object object) {
    exitIMRoomCallback.liveSession.internalAVContextUninit(new ExitIMRoomUninitLogoutCallback(this));
}

}
