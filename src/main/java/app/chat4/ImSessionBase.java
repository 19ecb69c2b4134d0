/*
 * Holds the connection state for one IM target, together with a ConnectStateListener that updates
 * it. The listener logs every event. Only when the reported id matches targetId and connected is
 * true does it set connected and move state to 2. The listener never resets either field on a
 * disconnect.
 */
package app.chat4;

import android.text.TextUtils;

import app.log.FileLogger;

import codec.DecoderHolder;

import com.live.imutil.IMManager;

import codec.StringDecoder;

public abstract class ImSessionBase {

    public boolean connected;
    public String targetId;
    public static String statusText;
    /**
     * Starts at 0; the listener only ever moves it to 2.
     */
    public int state = 0;

    /**
     * IM listener
     */
    public IMManager.ConnectStateListener imListener = new IMManager.ConnectStateListener() {
        @Override
        public void onConnectStateChanged(String targetId, boolean connected) {
            StringDecoder decoder = DecoderHolder.decoder;
            FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + targetId
                    + decoder.decode(new byte[]{}, new byte[]{}) + connected
                    + decoder.decode(new byte[]{}, new byte[]{}) + ImSessionBase.this.targetId
                    + decoder.decode(new byte[]{}, new byte[]{}) + ImSessionBase.this.connected);
            // TextUtils.equals treats two nulls as equal, so a null targetId matches a null
            // reported id.
            if (TextUtils.equals(ImSessionBase.this.targetId, targetId) && connected) {
                ImSessionBase.this.connected = connected;
                ImSessionBase.this.state = 2;
            }
        }
    };

}
