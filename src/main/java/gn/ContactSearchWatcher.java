/*
 * Filters the contact list as the search text changes by rebuilding the fragment's adapter items
 * in place. An empty query rebuilds the full list from the fragment's contacts, with letter
 * headers. A non-empty query replaces the items with the contacts whose nickname contains it,
 * ignoring case, and adds no headers. Both paths hide the index bar and show the empty view when
 * nothing is listed.
 */
package gn;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lorvavan.letter.view.adapter.MsgContactAdapter;
import com.lorvavan.letter.view.fragment.MsgContactFragment;

import java.util.ArrayList;

import app.session4.RecordItem;

public class ContactSearchWatcher implements TextWatcher {
    public final MsgContactFragment contactFragment;

    public ContactSearchWatcher(MsgContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    /**
     * Only afterTextChanged acts; TextWatcher requires the other two callbacks, which do nothing
     * here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        ArrayList<RecordItem> matched = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            // restore the full contact list
            MsgContactAdapter adapter = contactFragment.adapter;
            // Clearing first means the headers and contacts below are added to an empty list, not
            // appended to earlier search results.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            contactFragment.adapter.addLetterHeaders();
            contactFragment.adapter.addContacts(contactFragment.contacts);
            contactFragment.adapter.removeEmptyHeaders();
            contactFragment.indexBar.setVisibility(View.GONE);
            // Here the empty view tracks the whole contact list, not a filtered result.
            contactFragment.emptyView.setVisibility(contactFragment.contacts.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            // case-insensitive match on the contact's nickname
            for (int i = 0; i < contactFragment.contacts.size(); i++) {
                RecordItem contact = contactFragment.contacts.get(i);
                // Both sides are lowercased, so the keyword "an" matches the nickname "Anna".
                if (contact.info.nickname.toLowerCase().contains(keyword.toLowerCase())) {
                    matched.add(contact);
                }
            }
            MsgContactAdapter adapter = contactFragment.adapter;
            // The keyword is stored on the adapter before the items are replaced and the adapter
            // is notified.
            adapter.keyword = keyword;
            adapter.items.clear();
            for (int i = 0; i < matched.size(); i++) {
                // Skips entries already added, so a contact repeated in contacts is listed
                // once.
                if (!adapter.items.contains(matched.get(i))) {
                    adapter.items.add(matched.get(i));
                }
            }
            adapter.notifyDataSetChanged();
            contactFragment.indexBar.setVisibility(View.GONE);
            // The empty view shows when no nickname contains the keyword.
            contactFragment.emptyView.setVisibility(matched.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
