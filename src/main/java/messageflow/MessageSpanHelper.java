/*
 * Puts an image, animated or static, over the first occurrence of a key inside styled message
 * text, with an optional click span over the same range. It then posts follow-up work for the text
 * view and drawable to the main thread.
 */
package messageflow;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

import app.bridge.MultiActionRunnable;
import app.context.AppGlobals;
import exec.MainThread;
import app.network3.DrawableSpan;
import app.widget.BaseInputView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class MessageSpanHelper {
    public MessageSpanHelper() {
        // XOR decoding whose result is discarded
        byte[] data = {};
        byte[] key = {113, -112};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public final SpannableStringBuilder addImageSpan(BaseInputView textView, SpannableStringBuilder spannable, AnimatedDrawable2 drawable, Bitmap bitmap, String key, ClickableSpan click) {
        // With no bitmap, the input is returned as is: no copy is made and nothing is posted.
        if (bitmap == null) {
            return spannable;
        }

        // A copy is modified, so the caller's spannable keeps its spans.
        SpannableStringBuilder result = new SpannableStringBuilder(spannable);
        String string = result.toString();
        // Only the first match gets the span. For "hi [k]" with key "[k]", the index is 3 and the
        // end is 6. With no match, the index is -1 and no span is set.
        int index = string.indexOf(key);
        int end = index + key.length();
        if (0 <= index) {
            Object span;
            // A drawable with more than one frame gets an animated span; otherwise the static
            // bitmap is used. The drawable must therefore be non-null when the key is found.
            if (drawable.getFrameCount() > 1) {
                span = new DrawableSpan(drawable);
            } else {
                span = new DrawableSpan(AppGlobals.application.getApplicationContext(), bitmap, 1);
            }

            // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range grows the span,
            // while text inserted at the end does not.
            result.setSpan(span, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (click != null) {
                result.setSpan(click, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Posted whether or not the key was found.
        MainThread.post(new MultiActionRunnable(this, textView, drawable, 5));
        return result;
    }

}
