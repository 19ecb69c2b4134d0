/*
 * A text span that only restyles its text: it is underlined, in a colour parsed from a string that
 * is XOR-unmasked on every draw. The dialog passed to the constructor is not kept.
 */
package app.dialog3;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorvavan.live.activity.dialog.UsageAgreeDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UsageLinkSpan extends ClickableSpan {
    public UsageLinkSpan(UsageAgreeDialog dialog) {
    }

    /**
     * The body is empty, so tapping the span has no effect.
     */
    @Override public void onClick(View widget) {
    }

    @Override public void updateDrawState(TextPaint ds) {
        // super applies the default link colour and underline; the two calls after it override
        // them.
        super.updateDrawState(ds);

        // XOR-decode
        byte[] data = {-97, -55, -6, -65, -116, -65, -116, -65, -116};
        byte[] mask = {-68, -113};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // Each data byte is XORed with the mask bytes in turn, wrapping the mask index at 2.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ds.setColor(Color.parseColor(new String(data, charset)));
        ds.setUnderlineText(true);
    }
}
