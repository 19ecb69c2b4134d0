/*
 * Shared stateless click listener whose onClick only reads ChatGiftPanelFragment.TAG into a local
 * and changes no state.
 */
package chat.gift.ui;

import android.view.View;

import com.lorvavan.letter.gift.ChatGiftPanelFragment;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override final public void onClick(View view) {
        String tag = ChatGiftPanelFragment.TAG;
    }
}
