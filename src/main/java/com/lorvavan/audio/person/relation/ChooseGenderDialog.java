/*
 * Presents a bottom-anchored, cancelable dialog with two gender options and marks one as chosen.
 * selectGender builds two short strings at run time from byte arrays and compares its argument
 * against each. On a match it switches the background, check mark and selected state of both
 * options together, so exactly one option looks chosen. Tapping an option passes a string built
 * the same way to selectGender, and two other views close the dialog. The choice lives only in
 * view state, and no field records it.
 */
package com.lorvavan.audio.person.relation;

import app.widget.ShapeImageView;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import controller.DefaultDialogController;

public class ChooseGenderDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public ConstraintLayout firstOptionLayout;
    public ShapeImageView firstOptionCheck;
    public LMTextView firstOptionLabel;

    public ConstraintLayout secondOptionLayout;
    public ShapeImageView secondOptionCheck;
    public LMTextView secondOptionLabel;

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // The content fills the width and wraps its height, and the window is placed at the bottom
        // of the screen.
        DialogContract.Builder<DialogContract.Builder> builder =
                new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.ex,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        builder.setCancelable(true);
        builder.gravity = Gravity.BOTTOM;

        return builder.build();
    }

    /**
     * getDialogHelper must return a DefaultDialogController, or the cast below throws. Views are
     * looked up here, so selectGender and onClick both depend on onPreCreate having run first.
     */
    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // set window size
        ((DefaultDialogController) getDialogHelper()).setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // init views
        firstOptionLayout = findViewById3(R.id.nz);
        firstOptionCheck = findViewById3(R.id.apq);
        firstOptionLabel = findViewById3(R.id.cwi);
        // Taps on the option layout and on this separate view both reach onClick. This view's id
        // leads to dismiss.
        findViewById3(R.id.cuv).setOnClickListener(this);
        firstOptionLayout.setOnClickListener(this);

        secondOptionLayout = findViewById3(R.id.np);
        secondOptionCheck = findViewById3(R.id.aoi);
        secondOptionLabel = findViewById3(R.id.cuj);
        findViewById3(R.id.cuw).setOnClickListener(this);
        secondOptionLayout.setOnClickListener(this);

        // Called with null, which matches neither built string, so both options keep their look
        // from the layout until a tap.
        selectGender(null);
    }

    public final void selectGender(String gender) {
        // Each one-byte array is XORed in place with a two-byte repeating key and then read as
        // UTF-8. Because the length is 1, only the first key byte is ever used.
        byte[] firstBytes = {-31};
        byte[] firstKey = {-48, 29};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            firstBytes[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // equals is called on the built string, so a null gender fails this test without throwing.
        // A match styles the first option as chosen and the second as not chosen.
        if (new String(firstBytes, charset).equals(gender)) {
            firstOptionLayout.setBackgroundResource(R.drawable.aos);
            firstOptionCheck.setVisibility(View.VISIBLE);
            firstOptionLabel.setSelected(true);

            secondOptionLayout.setBackgroundResource(R.drawable.aoq);
            secondOptionCheck.setVisibility(View.GONE);
            secondOptionLabel.setSelected(false);
        } else {
            // The second string is built only when the first comparison fails. If neither string
            // matches, no view changes.
            byte[] secondBytes = {99};
            byte[] secondKey = {83, -33};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < 1) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            if (new String(secondBytes, secondCharset).equals(gender)) {
                firstOptionLayout.setBackgroundResource(R.drawable.aoq);
                firstOptionCheck.setVisibility(View.GONE);
                firstOptionLabel.setSelected(false);

                secondOptionLayout.setBackgroundResource(R.drawable.aor);
                secondOptionCheck.setVisibility(View.VISIBLE);
                secondOptionLabel.setSelected(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each option tap builds its string with the same XOR scheme and hands it to selectGender.
        // Which option ends up marked depends on which built string it equals there.
        if (v.getId() == R.id.nz) {
            byte[] bytes = {-53};
            byte[] key = {-6, -41};
            int length = bytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            selectGender(new String(bytes, charset));
        }else if (v.getId() == R.id.np) {
            byte[] bytes = {98};
            byte[] key = {82, 94};
            int length = bytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            selectGender(new String(bytes, charset));
        } else if (v.getId() == R.id.cuv) {
            // Both close views dismiss the dialog without selecting anything.
            dismiss();
        } else if (v.getId() == R.id.cuw) {
            dismiss();
        }
    }
}
