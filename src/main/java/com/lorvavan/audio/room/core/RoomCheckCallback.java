/*
 * Turns an asynchronous event into a Settings2 result for a Consumer, and always delivers it on
 * the main thread by posting through the view model's mainHandler. When the event type is 1 and
 * the payload is already a Settings2, it is passed straight through. A String payload is parsed as
 * JSON, and one integer field is read from it; the key for that field is rebuilt by XOR when the
 * event arrives. That integer decides whether the consumer gets a new Settings2 carrying the code
 * or gets null. Any other payload, or a parse failure, gives null.
 */
package com.lorvavan.audio.room.core;

import androidx.core.util.Consumer;

import app.model7.Settings2;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class RoomCheckCallback implements EventCallback {

    public final RoomViewModel viewModel;
    public final Consumer consumer;

    public RoomCheckCallback(RoomViewModel viewModel, Consumer consumer) {
        this.viewModel = viewModel;
        this.consumer = consumer;
    }

    @Override
    public void onEvent(final int eventType, final Object data) {

        viewModel.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This is the only branch that checks the consumer for null; it returns at once,
                // so the String handling below never sees this payload.
                if (eventType == 1 && data instanceof Settings2) {
                    if (consumer != null) {
                        consumer.accept((Settings2) data);
                    }
                    return;
                }

                if (data instanceof String) {
                    try {
                        String content = (String) data;
                        JSONObject jsonObject = new JSONObject(content);
                        // The JSON key is stored XOR-encoded with a repeating key
                        byte[] key = new byte[]{(byte) 0xef, (byte) 0xd6};
                        byte[] bytes = new byte[]{(byte) 0x9c, (byte) 0xa2, (byte) 0x8e, (byte) 0xa2, (byte) 0x9a, (byte) 0xa5};
                        // k walks the key in a cycle, so with a 2-byte key, bytes 0 and 1 use
                        // key[0] and key[1], and byte 2 wraps k back to key[0].
                        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                            if (k >= key.length) {
                                k = 0;
                            }
                            bytes[i] = (byte) (bytes[i] ^ key[k]);
                        }

                        // optInt returns 0 when the key is absent or its value is not numeric, and
                        // that result ends in the null branch.
                        int code = jsonObject.optInt(new String(bytes, StandardCharsets.UTF_8));

                        if (code == 203007) {
                            Settings2 overLapInfo = new Settings2();
                            // The matched code itself is stored in timeoutMs, so a listener can
                            // tell this result apart from a passed-through Settings2.
                            overLapInfo.timeoutMs = code;
                            consumer.accept(overLapInfo);
                        } else {
                            consumer.accept(null);
                        }
                    } catch (Exception e) {
                        consumer.accept(null);
                    }
                } else {
                    consumer.accept(null);
                }
            }
        });
    }

}
