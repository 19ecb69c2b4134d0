/*
 * Begins a teardown chain. Whatever result it is handed is ignored, and it asks the session to
 * uninitialise the AV context, with LogoutAfterUninitCallback as the next step.
 */
package app.metrics2;

public class AVUninitCallback implements LiveSessionBase.ActionCallback {
	public final LiveSessionBase liveSession;
	public final int failCode;

public AVUninitCallback(LiveSessionBase session, int failCode) {
    this.liveSession = session;
    this.failCode = failCode;
}

@Override
public void onResult(boolean isOK, int errorCode, Object object) {
        liveSession.internalAVContextUninit(new LogoutAfterUninitCallback(this));
}

}
