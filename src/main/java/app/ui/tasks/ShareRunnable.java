/*
 * Runnable that decodes a Base64 text sent by the page, logs the decoded value and hands it to
 * RoomWebLinks to try opening it in an external app from the fragment's context. Null or empty
 * input is ignored, and input that is not valid Base64 is caught, so nothing is logged or opened
 * in that case.
 */
package app.ui.tasks;

import android.text.TextUtils;

import app.billing.Base64Util;
import app.log6.AppLog;
import app.web.RoomWebLinks;

import com.galvatix.money.util.Base64DecoderException;

import java.nio.charset.StandardCharsets;

public class ShareRunnable implements Runnable
{
    public final OwnerHolder task;
    public final String text;

    public ShareRunnable(OwnerHolder task, String text)
    {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run()
    {
        if (!TextUtils.isEmpty(text))
        {
            try
            {
                // A decoding failure jumps to the catch block, so the log entry and the open
                // attempt below are both skipped.
                byte[] keyText = Base64Util.decode(text);
                String key = new String(keyText);
                byte[] tag = {-73, 113, -103, 115, -101, 112, -93, 123, -106, 72, -99, 123, -125};
                byte[] tagMask = {-12, 30};
                // Rebuilds the log tag in place by XORing each byte with the mask byte at index i
                // modulo 2.
                for (int i = 0, j = 0; i < tag.length; i++, j++)
                {
                    if (j >= tagMask.length)
                        j = 0;
                    tag[i] ^= tagMask[j];
                }
                byte[] message = {-113, 18, -33, 24, -63, 63, -35, 18, -40, 14, -54, 15, -113, 8, -35, 17, -113, 64, -113};
                byte[] messageMask = {-81, 125};
                // The message prefix is rebuilt the same way, then joined with the decoded text to
                // form the log line.
                for (int i = 0, j = 0; i < message.length; i++, j++)
                {
                    if (j >= messageMask.length)
                        j = 0;
                    message[i] ^= messageMask[j];
                }
                AppLog.logInfo(new String(tag, StandardCharsets.UTF_8), new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(key).toString(), true);
                // Logging happens first, so the decoded value is recorded even when no external
                // app takes it.
                RoomWebLinks.tryOpenExternalApp(task.owner.getContext(), key);
            } catch (Base64DecoderException e)
            {
                // decoded value is not used
                byte[] tag = {123, 127, 85, 125, 87, 126, 111, 117, 90, 70, 81, 117, 79};
                byte[] tagMask = {56, 16};
                for (int i = 0, j = 0; i < tag.length; i++, j++)
                {
                    if (j >= tagMask.length)
                        j = 0;
                    tag[i] ^= tagMask[j];
                }
                new String(tag, StandardCharsets.UTF_8);
            }
        }
    }
}
