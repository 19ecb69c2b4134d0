/*
 * Turns an SMS retrieval broadcast into a one-time code delivered to a Handler. onReceive checks
 * the action against a decoded name and reads the Status extra, going on only when the status code
 * is 0. It then reads the message extra. If the lowercased text contains either of two decoded
 * words, the first match of a decoded regex becomes the code. A non-empty code is posted to the
 * handler with messageWhat and the code as obj, and the time since lastRetrieveTime is recorded
 * once. Log lines go through logMessage, with the message and code masked.
 */
package app.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

import codec.StringDecoder;

import textutil.BuilderUtils;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.report3.TrackEvent;

import app.content.ContentValuesBuilder;

import app.log.FileLogger;

import codec.DecoderHolder;

public class SmsConsentReceiver extends BroadcastReceiver implements SmsCodeReceiver {

    public static final String logTag;
    public Handler handler;
    public final int messageWhat;
    /**
     * Shared by all instances. A positive value is a pending start time that onReceive measures
     * and then resets to 0, so each start is measured at most once.
     */
    public static long lastRetrieveTime;

    static {
        byte[] encoded = {};
        byte[] key = {38, 121};
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] ^= key[i % key.length];
        }
        logTag = new String(encoded, StandardCharsets.UTF_8);
    }

    public SmsConsentReceiver(Handler handler, int what) {
        this.handler = handler;
        this.messageWhat = what;
    }

    /**
     * Prefixes msg with decoded text and writes the result through FileLogger under logTag.
     */
    public final void logMessage(String msg) {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        FileLogger.logTagged(logTag, BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), msg));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringDecoder decoder = DecoderHolder.decoder;
        logMessage(decoder.decode(new byte[]{}, new byte[]{}) + context + decoder.decode(new byte[]{}, new byte[]{}) + intent + decoder.decode(new byte[]{}, new byte[]{}));
        if (decoder.decode(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // If the extra is missing or is not a Status, handling ends without any further
                // logging.
                Object returnedStatus = extras.get(decoder.decode(new byte[]{}, new byte[]{}));
                if (returnedStatus instanceof Status) {
                    Status status = (Status) returnedStatus;
                    logMessage(decoder.decode(new byte[]{}, new byte[]{}) +
                            status.getStatusCode() + decoder.decode(new byte[]{}, new byte[]{}));

                    // Status code 0 is the Play services success code; any other code is only
                    // logged above.
                    if (status.getStatusCode() == 0) {
                        // Get SMS message content
                        String message = (String) extras.get(decoder.decode(new byte[]{}, new byte[]{}));
                        String verification = null;

                        // A null or empty message leaves verification null, so nothing is posted.
                        if (!TextUtils.isEmpty(message)) {
                            if (message.toLowerCase().contains(decoder.decode(new byte[]{}, new byte[]{})) || message.toLowerCase().contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                                // Extract the code from the message
                                Pattern pattern = Pattern.compile(decoder.decode(new byte[]{}, new byte[]{}));
                                Matcher matcher = pattern.matcher(message);
                                if (matcher.find()) {
                                    // group(0) is the whole matched text, and only the first match
                                    // is used.
                                    verification = matcher.group(0);
                                }
                            }
                        }

                        // Without a handler the code is extracted but neither delivered nor timed.
                        if (handler != null) {
                            if (!TextUtils.isEmpty(verification)) {
                                Message msg = handler.obtainMessage();
                                msg.what = messageWhat;
                                msg.obj = verification;
                                handler.sendMessage(msg);
                                // The elapsed milliseconds go into the event values under a
                                // decoded key. Resetting to 0 stops a second code from being timed
                                // against the same start.
                                if (lastRetrieveTime > 0) {
                                    long usedTime = System.currentTimeMillis() - lastRetrieveTime;
                                    ContentValuesBuilder event = TrackEvent.createEventForPush
                                            (decoder.decode(new byte[]{}, new byte[]{}));
                                    String key = decoder.decode(new byte[]{}, new byte[]{});
                                    event.values.put(key, Long.valueOf(usedTime));

                                    lastRetrieveTime = 0;
                                }
                            }
                        }

                        // Logs the message and code as *** when present and as null when absent,
                        // so SMS text never reaches the log.
                        logMessage(decoder.decode(new byte[]{}, new byte[]{}) + (message == null ? null : "***") + decoder.decode(new byte[]{}, new byte[]{}) + (verification == null ? null : "***") + decoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }
        }
    }

}
