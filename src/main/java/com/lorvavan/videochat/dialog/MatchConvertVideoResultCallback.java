/*
 * Turns an event reported for a MatchConvertVideoDialog into either a choice passed to its
 * listener or an error toast. onEvent returns at once when the dialog's cancelable flag is set.
 * Otherwise it posts the work to the dialog's mainHandler and checks the flag again there, because
 * it may change before the Runnable runs. The posted work always dismisses the dialog before
 * handling the result.
 */
package com.lorvavan.videochat.dialog;

import app.util5.EventCallback;
import app.context.AppGlobals;
import app.live.config.ToastUtils;

import android.widget.Toast;

import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchConvertVideoResultCallback implements EventCallback {

    public final MatchConvertVideoDialog dialog;

    public MatchConvertVideoResultCallback(MatchConvertVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(final int type, final Object data) {
        if (dialog.cancelable) {
            return;
        }
        final int errorCode = MatchConvertVideoDialog.DEFAULT_VALUE;
        dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.cancelable) {
                    return;
                }
                dialog.dismiss();

                // Type 1 with an Integer payload is a choice: the value goes to the listener and
                // no toast is shown. Type 1 with any other payload falls through to the error
                // handling below.
                if (type == 1) {
                    if (data instanceof Integer) {
                        int value = (int) data;
                        if (dialog.listener != null) {
                            dialog.listener.onChoose(value);
                        }
                        return;
                    }
                }

                // Stays -1 when data is not a String or does not parse as JSON. When the JSON
                // lacks the key or its value is not numeric, optInt yields 0.
                int resIds = -1;
                if (data instanceof String) {
                    try {
                        JSONObject object = new JSONObject((String) data);
                        // XOR-decode the JSON key
                        byte[] keyData = {123, 67, 105, 67, 125, 68};
                        byte[] key = {8, 55};
                        int length = keyData.length;
                        int keyLength = key.length;
                        int index = 0;
                        int keyIndex = 0;
                        while (index < length) {
                            if (keyIndex >= keyLength) {
                                keyIndex = 0;
                            }
                            keyData[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        resIds = object.optInt(new String(keyData, charset));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A toast is shown only when a listener is set. Code 100005 shows zv, and any
                // other code, including -1 and 0, shows zw.
                if (dialog.listener != null) {
                    if (resIds == 100005) {
                        ToastUtils.showToastRes(AppGlobals.getContext(), R.string.zv, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToastRes(AppGlobals.getContext(), R.string.zw, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }
}
