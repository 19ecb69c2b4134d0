/*
 * Receives CountdownTimer ticks and the finish event for one PlayerController. Ticks with a
 * timeline set check that frame and timeline are non-null. The 500 threshold picks one of two
 * branches, and only the second computes whether current and start times differ. On finish it logs
 * a decoded tag and message, resets the controller, and, when a listener is set, asks that
 * listener's panel view to lay out the player panels.
 */
package player;

import app.imageload.PkBattleView;
import app.live.room.PkGameView;
import app.log.FileLogger;
import app.util3.CountdownTimer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class PlaybackHandler implements CountdownTimer.TickListener {
    public final PlayerController state;

    public PlaybackHandler(PlayerController state) {
        this.state = state;
    }

    @Override
    public void onTick(long timeMillis) {
        // The long tick value is widened to float for the comparison with 500.
        if (timeMillis < 500.0f) {
            if (state.timeline != null) {
                // Throws NullPointerException when a timeline is set but frame is null.
                Objects.requireNonNull(state.frame);
                AnimationCallback cb = state.timeline;
                Frame frame = state.frame;
                Objects.requireNonNull(cb);
            }
        } else {
            if (state.timeline != null) {
                Frame frame = state.frame;
                // A null frame throws here, before the requireNonNull below. For example,
                // currentTime 1200 and startTime 1000 give diff 200 and hasDiff true.
                long diff = frame.currentTime - frame.startTime;
                boolean hasDiff = diff != 0;
                Objects.requireNonNull(frame);
                AnimationCallback cb = state.timeline;
                Frame f2 = state.frame;
                Objects.requireNonNull(cb);
            }
        }
    }

    @Override
    public void onFinish() {
        // The tag and message are decoded by XOR with separate two-byte keys before logging.
        byte[] tagBytes = {-42, -58, -11, -42, -9, -32, -26, -63, -32, -42, -21, -5, -32, -33, -11, -42, -9};
        byte[] tagKey = {-123, -77};
        int index = 0;
        int keyIndex = 0;
        while (index < 17) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        byte[] messageBytes = {-51, 102, -28, 97, -52, 97, -47, 96, -104, 40, -49, 91, -41, 120, -57, 122, -15, 107,
                -48, 109, -57, 102, -10, 97, -49, 109, -48};
        byte[] messageKey = {-94, 8};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < 27) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, new String(messageBytes, messageCharset));
        // Reset runs before the listener is reached, so the worker is cancelled and the frame
        // rewound before the panels are laid out.
        state.reset();
        PlayerController.Listener listener = state.listener;
        if (listener != null) {
            // Assumes the listener is a PkGameView; any other Listener throws ClassCastException.
            PkGameView gameView = (PkGameView) listener;
            PkBattleView panelView = gameView.panelView;
            if (panelView != null) {
                panelView.layoutPlayerPanels();
            }
        }
    }
}
