/*
 * First link of the logout-only chain. It ignores its result and asks the session to log out, with
 * LogoutFailCallback as the last step.
 */
package app.metrics2;

public class LogoutCallback implements LiveSessionBase.ActionCallback {
	public final LiveSessionBase liveSession;
	public final int failCode;

    public LogoutCallback(LiveSessionBase session, int failCode) {
        this.liveSession = session;
        this.failCode = failCode;
    }

    @Override
    public void onResult(boolean ok, int errCode, Object obj) {
        liveSession.internalLogout(new LogoutFailCallback(this));
    }
    
}
