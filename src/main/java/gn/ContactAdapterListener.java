/*
 * Click listener for the contact adapter; its only state is the contact fragment passed to the
 * constructor, kept in a final field.
 */
package gn;

import com.lorvavan.letter.view.adapter.MsgContactAdapter;
import com.lorvavan.letter.view.fragment.MsgContactFragment;

public class ContactAdapterListener implements MsgContactAdapter.OnContactClickListener {
    public final MsgContactFragment contactFragment;

    public ContactAdapterListener(MsgContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

}
