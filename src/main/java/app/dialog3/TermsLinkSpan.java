/*
 * A clickable text span that starts WebHelpActivity with code 3 from the application instance when
 * tapped. It draws its text underlined, in a colour parsed from a string that is XOR-unmasked on
 * every draw. The dialog passed to the constructor is not kept.
 */
package app.dialog3;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorvavan.live.activity.dialog.UsageAgreeDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.config8.MainApplication;
import app.ui7.WebHelpActivity;

public class TermsLinkSpan extends ClickableSpan {
    public TermsLinkSpan(UsageAgreeDialog dialog) {
    }

    @Override public void onClick(View widget) {
        WebHelpActivity.start(MainApplication.instance, 3);
    }

    @Override public void updateDrawState(TextPaint ds) {
        // super applies the default link colour and underline; the two calls after it override
        // them.
        super.updateDrawState(ds);

        // XOR-decode
        byte[] data = {-60, -34, -95, -88, -41, -88, -41, -88, -41};
        byte[] mask = {-25, -104};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // Each data byte is XORed with the mask bytes in turn, at mask index 0, 1, 0, 1 and so on,
        // wrapping back to 0 when the index reaches the mask length.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Color.parseColor throws IllegalArgumentException if the unmasked text is not a colour it
        // accepts.
        ds.setColor(Color.parseColor(new String(data, charset)));
        ds.setUnderlineText(true);
    }
}
