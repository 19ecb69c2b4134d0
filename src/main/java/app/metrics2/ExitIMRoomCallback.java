/*
 * Begins the exit-room teardown chain. Whatever result it is handed is ignored, and it asks the
 * session to exit the IM room, with ExitIMRoomUninitCallback as the next step.
 */
package app.metrics2;

public class ExitIMRoomCallback implements LiveSessionBase.ActionCallback {
	public final LiveSessionBase liveSession;
	public final int failCode;

public ExitIMRoomCallback(LiveSessionBase session, int failCode) {
    this.liveSession = session;
    this.failCode = failCode;
}

@Override
public void onResult(boolean isOK, int errorCode, Object object) {
        liveSession.internalExitIMRoom(new ExitIMRoomUninitCallback(this));
}

}
