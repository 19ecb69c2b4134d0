/*
 * Image-load listener bound to a marquee fragment. On failure it reads the fragment's bubble text
 * view, and on success it starts building a spannable text.
 */
package live.marquee;

import app.widget.MarqueeTextView;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;

import imageload.ImageLoadInfo;

import com.lorvavan.live.utils.ImageUtils;

import java.nio.charset.StandardCharsets;

public class MarqueeImageCallback implements ImageUtils.ImageLoadListener {

    /**
     * Fragment whose bubble view the failure path reads. It must be non-null when a callback runs.
     */
    public final MarqueeFragment owner;

    public MarqueeImageCallback(MarqueeFragment owner, String nickname) {
        this.owner = owner;
    }

    @Override
    public void onLoadFailed(String s, View view, ImageLoadInfo imageLoadInfo) {
        // Reads the owner's bubble field, so a null owner throws at this line.
        MarqueeTextView bubble = owner.bubble;
        byte[] obfuscatedBytes = {-29}; byte[] obfuscationKeys = {-36, 81}; for(int i = 0, i2 = 0; i < 1; i++, i2++ ) { if(i2 >= 2) { i2 = 0; } obfuscatedBytes[i] ^= obfuscationKeys[i2]; } new String(obfuscatedBytes, StandardCharsets.UTF_8);
        throw null;
    }

    @Override
    public void onLoadSuccess(String s, View view, Bitmap bitmap) {
        new SpannableStringBuilder(null);
        byte[] obfuscatedBytes = {24}; byte[] obfuscationKeys = {39, 78}; for(int i = 0, i2 = 0; i < 1; i++, i2++ ) { if(i2 >= 2) { i2 = 0; } obfuscatedBytes[i] ^= obfuscationKeys[i2]; } new String(obfuscatedBytes, StandardCharsets.UTF_8);
        throw null;
    }
}
