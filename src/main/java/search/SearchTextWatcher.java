package search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lorvavan.audio.share.contact.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.contact2.ContactInviteActivity;
import app.parcel2.MatchUserInfo;

/**
 * Search box of the address-book invite list: shows only the contacts whose name or number
 * contains the typed text; clearing the text brings the whole list back.
 */
public class SearchTextWatcher implements TextWatcher {
    public final ContactInviteActivity activity;
    /** The whole list, kept while a search narrows the adapter's items. */
    public List<MatchUserInfo> allContacts;

    public SearchTextWatcher(ContactInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ContactAdapter adapter = activity.contactAdapter;
        if (adapter == null) {
            return;
        }
        String key = s == null ? "" : s.toString().trim().toLowerCase(Locale.ROOT);
        if (allContacts == null) {
            if (key.isEmpty()) {
                return;
            }
            allContacts = new ArrayList<>(adapter.items);
        }
        if (key.isEmpty()) {
            adapter.setContacts(allContacts);
            allContacts = null;
            return;
        }
        List<MatchUserInfo> matches = new ArrayList<>();
        for (MatchUserInfo contact : allContacts) {
            if (contains(contact.nickname, key) || contains(contact.avatar, key)) {
                matches.add(contact);
            }
        }
        adapter.setContacts(matches);
    }

    private static boolean contains(String text, String key) {
        return !TextUtils.isEmpty(text) && text.toLowerCase(Locale.ROOT).contains(key);
    }
}
