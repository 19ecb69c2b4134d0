/*
 * Caps chat input at 500 characters. When the existing text plus the insertion reaches 500, a
 * toast reports the limit and the insertion is cut to what still fits.
 */
package app.bridge;

import android.text.InputFilter;
import android.text.Spanned;

import app.chat.letter.ChatInputView;
import codec.StringDecoder;
import app.live.config.ToastUtils;
import app.resource.ResourceHelper;
import app.util3.ChatUtils;

import com.lorvavan.live.R;

public class MaxLengthInputFilter implements InputFilter {
    public final ChatInputView owner;

    public MaxLengthInputFilter(ChatInputView chatInputView) {
        owner = chatInputView;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        if (spanned != null) {
            int length = charSequence.length();
            // The count uses the whole source rather than start..end and ignores the replaced
            // dstart..dend range. Example: 490 characters present and 15 pasted gives 505, so only
            // the first 10 are kept. At exactly 500 the whole insertion is kept, but the toast
            // still shows.
            int total = spanned.length() + length;
            StringDecoder decoder = codec.DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            charSequence.toString();
            decoder.decode(new byte[]{}, new byte[]{});
            spanned.toString();
            if (total >= 500) {
                ToastUtils.showToastText(owner.context, ResourceHelper.getInstance().getFormattedString(R.string.ff, 500), 0);
                charSequence = charSequence.toString().substring(0, 500 - spanned.length());
            }
        }
        return charSequence;
    }
}
