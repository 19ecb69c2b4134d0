/*
 * Runnable that decodes a Base64 text sent by the page, logs the decoded text and shows it as the
 * title in the fragment's top bar. Null or empty input does nothing, and input that is not valid
 * Base64 is caught, so the title keeps its old text.
 */
package app.ui.tasks;

import android.text.TextUtils;

import app.billing.Base64Util;
import app.log6.AppLog;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.money.util.Base64DecoderException;

import java.nio.charset.StandardCharsets;

public class SetAppTextRunnable implements Runnable
{
    public final OwnerHolder task;
    public final String text;

    public SetAppTextRunnable(OwnerHolder task, String text)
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
                // Throws Base64DecoderException on bad input, which jumps to the catch and skips
                // both logging and the title update.
                byte[] keyText = Base64Util.decode(text);
                // Uses the platform default charset, which is UTF-8 on Android, so the decoded
                // bytes are read the same way as the log strings below.
                String key = new String(keyText);
                byte[] tag = {86, 19, 120, 17, 122, 18, 66, 25, 119, 42, 124, 25, 98};
                byte[] tagMask = {21, 124};
                // Each tag byte is XORed in place with the mask byte at index i modulo 2,
                // rebuilding the log tag before it is used.
                for (int i = 0, j = 0; i < tag.length; i++, j++)
                {
                    if (j >= tagMask.length)
                        j = 0;
                    tag[i] ^= tagMask[j];
                }
                byte[] message = {-120, -112, -64, -110, -58, -108, -51, -89, -63, -121, -60, -106, -120, -128, -36, -127,
                        -103, -45, -107, -45};
                byte[] messageMask = {-88, -13};
                // The message prefix is rebuilt the same way and then joined with the decoded text
                // to form the log line.
                for (int i = 0, j = 0; i < message.length; i++, j++)
                {
                    if (j >= messageMask.length)
                        j = 0;
                    message[i] ^= messageMask[j];
                }
                AppLog.logInfo(new String(tag, StandardCharsets.UTF_8), new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(key).toString(), true);
                LMTextView view = task.owner.topBarTitle;
                // The title view may not exist yet; the decoded text is then only logged and not
                // shown.
                if (view != null)
                {
                    view.setAppText(key);
                }
            } catch (Base64DecoderException e)
            {
                // decoded value is not used
                byte[] tag = {-81, 50, -127, 48, -125, 51, -69, 56, -114, 11, -123, 56, -101};
                byte[] tagMask = {-20, 93};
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
