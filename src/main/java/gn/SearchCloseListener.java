/*
 * Closing the contact search puts the screen back in its idle state. It clears and unfocuses the
 * search box, hides the cancel text, posts a keyboard hide, shows the index bar again and scrolls
 * to the top. The header background and hint colours come from strings decoded at run time with
 * the repeating-mask loop used across this package.
 */
package gn;

import android.graphics.Color;
import android.view.View;

import com.lorvavan.letter.view.fragment.MsgContactFragment;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class SearchCloseListener implements View.OnClickListener {
    public final MsgContactFragment contactFragment;

    public SearchCloseListener(MsgContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onClick(View v) {
        contactFragment.searchEdit.clearFocus();
        contactFragment.searchEdit.getText().clear();
        contactFragment.cancelText.setVisibility(View.GONE);
        // This resource colour is replaced by the decoded colour set below, so the decoded colour
        // is the one that stays.
        contactFragment.headerView.setBackgroundColor(contactFragment.getResources().getColor(R.color.mp));
        // Posted instead of run now, so the keyboard is hidden on a later pass of the view's
        // message queue.
        v.post(new HideKeyboardTask(contactFragment, v));
        // Brings back the index bar that SearchFocusListener hides when the box gains focus.
        contactFragment.indexBar.setVisibility(View.VISIBLE);
        contactFragment.recyclerView.scrollToPosition(0);
        byte[] encodedBackground = {-24, 77, -8, 77, -8, 77, -6};
        byte[] backgroundMask = {-53, 9};
        // XOR-decode the string with a repeating mask
        for (int i = 0, j = 0; i < encodedBackground.length; i++, j++) {
            if (j >= backgroundMask.length) {
                j = 0;
            }
            encodedBackground[i] ^= backgroundMask[j];
        }
        // Color.parseColor throws if the decoded text is not a colour string it accepts.
        contactFragment.headerView.setBackgroundColor(Color.parseColor(new String(encodedBackground, StandardCharsets.UTF_8)));
        contactFragment.searchEdit.setBackgroundResource(R.drawable.abu);
        // The hint colour uses its own two-byte mask, decoded with the same wrapping loop.
        byte[] encodedHint = {33, 71, 53, 71, 53, 71, 65};
        byte[] hintMask = {2, 4};
        for (int i = 0, j = 0; i < encodedHint.length; i++, j++) {
            if (j >= hintMask.length) {
                j = 0;
            }
            encodedHint[i] ^= hintMask[j];
        }
        contactFragment.searchEdit.setHintTextColor(Color.parseColor(new String(encodedHint, StandardCharsets.UTF_8)));
        contactFragment.clearButton.setImageResource(R.drawable.ait);
    }
}
