/*
 * Shows a focusable, dimmed, non-cancelable dialog that loads an SVGA animation from assets and
 * offers a close icon. onPreCreate records an exposure count and decodes the asset name with an
 * XOR loop. It hands parsing to the shared SVGAParser along with a MatchingCallback holding this
 * dialog. Taps on the close icon go to a SwitchClickListener with the number 8. The static block
 * runs the same XOR loop once when the class loads.
 */
package com.lorvavan.match.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import app.dialog.actions.SwitchClickListener;
import app.exposure.EventReporter;
import app.match.ui.MatchingCallback;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.live.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class MatchingDialog extends LMDialogFragmentProxy {
    public SVGAImageView animationView;
    public ImageView closeIcon;

    public static final int DEFAULT_STATE = 0;

    static {
        // The decoded string is not used
        byte[] data = {};
        byte[] key = {113, 2};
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
        new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // Counted under group 2, code 200 on every view creation.
        EventReporter.saveCounts(2, 200);
        animationView = (SVGAImageView) findViewById3(R.id.clg);
        closeIcon = (ImageView) findViewById3(R.id.fp);
        // requireNonNull throws if the Kotlin companion object is null. The shared parser is then
        // read from its static field.
        Objects.requireNonNull(SVGAParser.Companion);
        SVGAParser parser = SVGAParser.shareParser;
        // Decode the name of the animation asset
        byte[] data = {};
        byte[] key = {37, 124};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            // The key index wraps at 2, the length of key.
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // The parse result is delivered to MatchingCallback, which holds this dialog.
        parser.decodeFromAssets(new String(data, StandardCharsets.UTF_8), new MatchingCallback(this), null);
        closeIcon.setOnClickListener(new SwitchClickListener(this, 8));
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // Focusable window from R.layout.gh with a 0.6 dim, wrapped in a TypedBuilder of type 2
        // with the background disabled and cancel disabled.
        DialogContract.Builder builder = new DialogContract.Builder(context);
        builder.setLayoutRes(R.layout.gh);
        builder.setFocusable(true);
        builder.dimAmount = 0.6f;
        DialogContract.TypedBuilder typedBuilder = new DialogContract.TypedBuilder(builder,2);
        typedBuilder.backgroundEnabled = false;
        typedBuilder.setCancelable(false);
        return typedBuilder.build();
    }
}
