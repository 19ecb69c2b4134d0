/*
 * Last link of the logout-only chain. It ignores the logout result, takes the session and failCode
 * from the LogoutCallback before it, and reports a start failure with a message built from bytes.
 */
package app.metrics2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LogoutFailCallback implements LiveSessionBase.ActionCallback {
	public final LogoutCallback logoutCallback;
	
	public LogoutFailCallback(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}
	
	@Override
	public void onResult(boolean isOK, int errorCode, Object object) {
	    LiveSessionBase liveSession = logoutCallback.liveSession;
	    int failCode = logoutCallback.failCode;
	    // Each data byte is XORed with the key bytes in turn, the key index wrapping to 0.
	    byte[] data = {};
	    byte[] key = {106, 96};
	    int dataLength = data.length;
	    int keyLength = key.length;
	    int i = 0;
	    int keyIndex = 0;
	    while (i < dataLength) {
	        if (keyIndex >= keyLength) {
	            keyIndex = 0;
	        }
	        data[i] ^= key[keyIndex];
	        i++;
	        keyIndex++;
	    }
	    Charset charset = StandardCharsets.UTF_8;
		liveSession.onStartFailed(failCode, new String(data, charset));
	}

}
