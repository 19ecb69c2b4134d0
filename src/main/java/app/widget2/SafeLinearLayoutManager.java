/*
 * Linear layout manager that turns off predictive item animations and catches
 * IndexOutOfBoundsException thrown while laying out children, writing a tagged log line through
 * FileLogger so the exception does not reach RecyclerView.
 */
package app.widget2;

import app.log.FileLogger;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass that predicts item movement
        // during adapter changes.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // XOR-decode the log tag and message prefix
            byte[] tagBytes = {};
            byte[] tagKey = {0x23, 0x5C};
            int tagKeyIndex = 0;
            for (int i = 0; i < tagBytes.length; i++, tagKeyIndex++) {
                if (tagKeyIndex >= tagKey.length) {
                    tagKeyIndex = 0;
                }
                tagBytes[i] ^= tagKey[tagKeyIndex];
            }
            byte[] messageBytes = {};
            byte[] messageKey = {(byte) 0xB7, 0x5D};
            int messageKeyIndex = 0;
            for (int i = 0; i < messageBytes.length; i++, messageKeyIndex++) {
                if (messageKeyIndex >= messageKey.length) {
                    messageKeyIndex = 0;
                }
                messageBytes[i] ^= messageKey[messageKeyIndex];
            }
            // The message is the decoded prefix followed by the layout state's string form,
            // recording the state at the moment of failure.
            FileLogger.logTagged(new String(tagBytes, StandardCharsets.UTF_8),
                new StringBuilder().append(new String(messageBytes,
                StandardCharsets.UTF_8)).append(state).toString());
        }
    }
}
