/*
 * When the user picks a letter on the index bar, finds the first adapter row that matches it and
 * scrolls the contact list there, or to the top if no row matches.
 */
package gn;

import app.widget2.LetterIndexBar;

import com.lorvavan.letter.view.adapter.MsgContactAdapter;
import com.lorvavan.letter.view.fragment.MsgContactFragment;

public class ContactSearchCallback implements LetterIndexBar.LetterChangeListener {
    public final MsgContactFragment contactFragment;

    public ContactSearchCallback(MsgContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onLetterChanged(String letter, boolean initiative) {
        // Only user-initiated changes scroll; calls with initiative false do nothing.
        if (initiative) {
            MsgContactAdapter adapter = contactFragment.adapter;
            int position = -1;
            for (int i = 0; i < adapter.items.size(); i++) {
                // A row matches if it is a SectionHeader whose equals accepts the letter, or an
                // Integer whose decimal text equals it (Integer 3 matches "3"); the first match
                // wins.
                if (adapter.items.get(i) instanceof MsgContactAdapter.SectionHeader && adapter.items.get(i).equals(letter)
                        || adapter.items.get(i) instanceof Integer && String.valueOf(adapter.items.get(i)).equals(letter)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                MsgContactFragment.scrollRecyclerToPosition(contactFragment, position);
            } else {
                // A letter with no matching row scrolls to position 0.
                MsgContactFragment.scrollRecyclerToPosition(contactFragment, 0);
            }
        }
    }
}
