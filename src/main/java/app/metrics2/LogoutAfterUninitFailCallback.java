/*
 * Last link of the AV-uninit chain. It ignores the logout result, walks back through the earlier
 * links to the session and the failCode given at the start, and reports a start failure with a
 * message built from bytes.
 */
package app.metrics2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LogoutAfterUninitFailCallback implements LiveSessionBase.ActionCallback {
	
public final LogoutAfterUninitCallback logoutAfterUninitCallback;

public LogoutAfterUninitFailCallback(LogoutAfterUninitCallback logoutAfterUninitCallback) {
    this.logoutAfterUninitCallback = logoutAfterUninitCallback;
}

@Override
public void onResult(boolean isOK, int errorCode, Object object) {
    LiveSessionBase liveSession = logoutAfterUninitCallback.avUninitCallback.liveSession;
    int failCode = logoutAfterUninitCallback.avUninitCallback.failCode;
    // Each data byte is XORed with the key bytes in turn, the key index wrapping to 0, and the
    // result is read as UTF-8.
    byte[] data = {};
    byte[] key = {-11, -123};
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
