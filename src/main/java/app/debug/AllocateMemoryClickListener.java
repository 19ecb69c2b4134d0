/*
 * Handles a debug button that reads a megabyte count from a text field and schedules a memory
 * allocation. The input is checked in order: empty, pattern match, integer parse, then an upper
 * bound of 512. Any failure shows a toast on the host activity and returns. A value that passes
 * all four checks triggers System.gc() and posts a MemoryAllocTask on the host's handler to run
 * one second later. Every toast text is built by XORing a byte array with a repeating two-byte
 * key.
 */
package app.debug;

import android.text.TextUtils;
import android.view.View;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import app.ui8.DebugSettingsActivity;

public class AllocateMemoryClickListener implements View.OnClickListener {

    /**
     * Activity used for toasts, and whose handler runs the allocation task.
     */
    public final DebugSettingsActivity host;
    /**
     * Field holding the requested size in megabytes as text.
     */
    public final LMEditText input;

    public AllocateMemoryClickListener(DebugSettingsActivity host, LMEditText input) {
        this.host = host;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String n = input.getText().toString();
        if (TextUtils.isEmpty(n)) {
            // Toast text bytes are XORed in place below with messageKey, whose index wraps to 0
            // when it reaches the key length.
            byte[] message = {};
            byte[] messageKey = {-102, -54};
            int pos = 0;
            int keyPos = 0;
            while (pos < message.length) {
                if (keyPos >= messageKey.length) {
                    keyPos = 0;
                }
                message[pos] ^= messageKey[keyPos];
                pos++;
                keyPos++;
            }
            host.showToastText(new String(message, StandardCharsets.UTF_8));
            return;
        }

        // The match pattern is built the same way, by XORing these bytes with regexKey cycled over
        // two positions, and is compiled again on every click.
        byte[] regex = {};
        byte[] regexKey = {-75, 13};
        int pos = 0;
        int keyPos = 0;
        while (pos < regex.length) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            regex[pos] ^= regexKey[keyPos];
            pos++;
            keyPos++;
        }
        Pattern pattern = Pattern.compile(new String(regex, StandardCharsets.UTF_8));
        // matches() requires the whole input to fit the pattern, not just a prefix.
        if (!pattern.matcher(n).matches()) {
            byte[] message = {};
            byte[] messageKey = {7, -34};
            int messagePos = 0;
            int messageKeyPos = 0;
            while (messagePos < message.length) {
                if (messageKeyPos >= messageKey.length) {
                    messageKeyPos = 0;
                }
                message[messagePos] ^= messageKey[messageKeyPos];
                messagePos++;
                messageKeyPos++;
            }
            host.showToastText(new String(message, StandardCharsets.UTF_8));
            return;
        }

        int size = 0;
        // Parsing can still fail after the pattern check, for instance on a digit string too long
        // for an int; that case prints the stack trace and shows a toast.
        try {
            size = Integer.parseInt(n);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            byte[] message = {};
            byte[] messageKey = {-115, -75};
            int messagePos = 0;
            int messageKeyPos = 0;
            while (messagePos < message.length) {
                if (messageKeyPos >= messageKey.length) {
                    messageKeyPos = 0;
                }
                message[messagePos] ^= messageKey[messageKeyPos];
                messagePos++;
                messageKeyPos++;
            }
            host.showToastText(new String(message, StandardCharsets.UTF_8));
            return;
        }

        // Caps the request at 512 MB: 512 * 1024 * 1024 = 536,870,912 bytes, which still fits in
        // an int when MemoryAllocTask multiplies it out. An input that parses to 600 stops here.
        if (size > 512) {
            byte[] message = {};
            byte[] messageKey = {-52, -126};
            int messagePos = 0;
            int messageKeyPos = 0;
            while (messagePos < message.length) {
                if (messageKeyPos >= messageKey.length) {
                    messageKeyPos = 0;
                }
                message[messagePos] ^= messageKey[messageKeyPos];
                messagePos++;
                messageKeyPos++;
            }
            host.showToastText(new String(message, StandardCharsets.UTF_8));
            return;
        }
        // Requests a garbage collection, then defers the allocation by 1000 ms to the handler's
        // thread instead of allocating inside the click.
        System.gc();
        host.handler.postDelayed(new MemoryAllocTask(host, size), 1000L);
    }
}
