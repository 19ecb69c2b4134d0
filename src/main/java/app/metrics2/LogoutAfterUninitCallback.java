/*
 * Second link of the AV-uninit chain. It ignores its result and asks the session to log out, with
 * LogoutAfterUninitFailCallback as the final step.
 */
package app.metrics2;

public class LogoutAfterUninitCallback implements LiveSessionBase.ActionCallback {
	public final AVUninitCallback avUninitCallback;

public LogoutAfterUninitCallback(AVUninitCallback avuCallback) {
    this.avUninitCallback = avuCallback;
}

@Override
public void onResult(boolean isOK, int errorCode, Object object) {
    avUninitCallback.liveSession.internalLogout(new LogoutAfterUninitFailCallback(this));
}

}
