/*
 * Last link of the exit-room chain. It ignores the logout result, walks back through the earlier
 * callbacks to the session and the failCode stored at the chain's start, and reports a start
 * failure with a message built from bytes.
 */
package app.metrics2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ExitIMRoomFailCallback implements LiveSessionBase.ActionCallback {
	
public final ExitIMRoomUninitLogoutCallback uninitLogoutCallback;

public ExitIMRoomFailCallback(ExitIMRoomUninitLogoutCallback uninitLogouCallback) {
    this.uninitLogoutCallback = uninitLogouCallback;
}

@Override
public void onResult(boolean isOK, int errorCode, Object object) {
    // The session and the code are not stored here. Each link keeps a reference to the one before
    // it, so none of those fields may be dropped.
    LiveSessionBase liveSession = uninitLogoutCallback.exitIMRoomUninitCallback.exitIMRoomCallback.liveSession;
    int failCode = uninitLogoutCallback.exitIMRoomUninitCallback.exitIMRoomCallback.failCode;
    // Each data byte is XORed with the key bytes in turn, the key index wrapping to 0, and the
    // result is read as UTF-8.
    byte[] data = {};
    byte[] key = {-119, -66};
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
