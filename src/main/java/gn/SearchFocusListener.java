/*
 * Gives the contact search header its editing look when the search box gains focus. It hides the
 * index bar, shows the cancel text, sets a white header and a different box background, and
 * applies a hint colour decoded at run time. Losing focus changes nothing here;
 * SearchCloseListener restores the idle look.
 */
package gn;

import android.graphics.Color;
import android.view.View;

import com.lorvavan.letter.view.fragment.MsgContactFragment;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class SearchFocusListener implements View.OnFocusChangeListener {
    public final MsgContactFragment contactFragment;

    public SearchFocusListener(MsgContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            contactFragment.indexBar.setVisibility(View.GONE);
            contactFragment.cancelText.setVisibility(View.VISIBLE);
            // 0xFFFFFFFF is opaque white in ARGB.
            contactFragment.headerView.setBackgroundColor(0xFFFFFFFF);
            contactFragment.searchEdit.setBackgroundResource(R.drawable.mx);
            byte[] encoded = {85, 75, 16, 75, 16, 75, 16};
            byte[] mask = {118, 45};
            // XOR-decode the string with a repeating mask
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            contactFragment.searchEdit.setHintTextColor(Color.parseColor(new String(encoded, StandardCharsets.UTF_8)));
        }
    }
}
