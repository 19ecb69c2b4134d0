package gn;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lorvavan.letter.view.adapter.MsgContactAdapter;
import com.lorvavan.letter.view.fragment.MsgContactFragment;

import java.util.ArrayList;

import app.session4.ContactItem;

/**
 * Filters contacts by nickname on every edit. An empty box rebuilds the full list instead.
 */
public class ContactSearchWatcher implements TextWatcher {
    public final MsgContactFragment contactFragment;

    public ContactSearchWatcher(MsgContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        ArrayList<ContactItem> matched = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            // restore the full contact list
            MsgContactAdapter adapter = contactFragment.adapter;
            adapter.dataList.clear();
            adapter.notifyDataSetChanged();
            // Items are appended in order: headers, then contacts, then footers.
            contactFragment.adapter.addHeaderItems();
            contactFragment.adapter.addContacts(contactFragment.contactList);
            contactFragment.adapter.addFooterItems();
            contactFragment.indexBar.setVisibility(View.GONE);
            // The empty view shows only when there are no contacts at all.
            contactFragment.emptyView.setVisibility(contactFragment.contactList.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            // case-insensitive match on the contact's nickname
            for (int i = 0; i < contactFragment.contactList.size(); i++) {
                ContactItem contact = contactFragment.contactList.get(i);
                // This is a substring test that ignores case. For example, keyword "an" matches
                // both "Ann" and "Diana".
                if (contact.user.nickname.toLowerCase().contains(keyword.toLowerCase())) {
                    matched.add(contact);
                }
            }
            MsgContactAdapter adapter = contactFragment.adapter;
            // The keyword is stored only in this branch. Clearing the box leaves the previous
            // value on the adapter.
            adapter.keyword = keyword;
            adapter.dataList.clear();
            for (int i = 0; i < matched.size(); i++) {
                // Skips entries already added, so a contact repeated in contactList is listed
                // once.
                if (!adapter.dataList.contains(matched.get(i))) {
                    adapter.dataList.add(matched.get(i));
                }
            }
            adapter.notifyDataSetChanged();
            // The index bar stays hidden in both branches while a search is active.
            contactFragment.indexBar.setVisibility(View.GONE);
            contactFragment.emptyView.setVisibility(matched.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
