/*
 * Starts the capture countdown on click. It runs only when isWaitingPermission is true and
 * isCapturing is false. It writes decoded text to the countdown view, schedules the owner's
 * countdown timer and marks capture as started.
 */
package app.invite2;

import android.view.View;

import com.lorvavan.util.timer.Tinker;

import app.feed.VideoCaptureActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StartTimerOnClickListener implements View.OnClickListener {
    public final VideoCaptureActivity owner;

    public StartTimerOnClickListener(VideoCaptureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.isWaitingPermission.get()) {
            return;
        }

        // Setting isCapturing after scheduling makes a second tap a no-op; PermissionClickListener
        // reads this flag, and ResetOnClickListener clears it.
        if (!owner.isCapturing.get()) {
            // XOR-decode the countdown text bytes
            byte[] textBytes = {125};
            byte[] keyBytes = {78, 104};
            int length = textBytes.length;
            int keyLength = keyBytes.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                textBytes[index] ^= keyBytes[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            owner.countdownText.setAppText(new String(textBytes, charset));
            Tinker.schedule(owner.countdownTimer);
            owner.isCapturing.set(true);
        }
    }
}
