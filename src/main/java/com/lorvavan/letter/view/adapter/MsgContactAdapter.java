/*
 * Shows contacts in a RecyclerView, grouped under letter section headers, and returns the contact
 * the user picks to the calling activity. Headers and contacts share one items list in display
 * order, where view type 1 is a header and type 2 is a contact. The expected call order is
 * addLetterHeaders to seed one header per group, then addContacts to insert each contact just
 * before the header of the following group, then removeEmptyHeaders to drop groups that stayed
 * empty and refresh the list. When keyword is non-empty, matches in names are colored on bind.
 * Tapping a contact puts its name and address into a result intent and finishes the listener's
 * activity.
 */
package com.lorvavan.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.VerifiedAvatarView;
import app.analytics3.ContactIndex;
import app.session4.RecordItem;
import app.util5.DensityUtil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import gn.ContactAdapterListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MsgContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Marks the start of a group in items. equals matches another header with the same letter, or
     * a String equal to the letter. Because indexOf calls equals on the probe header,
     * items.indexOf(new SectionHeader(key)) finds a group's header and never matches a contact.
     */
    public static class SectionHeader {
        public String letter;

        public SectionHeader(String letter) {
            this.letter = letter;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof SectionHeader) {
                return ((SectionHeader) other).letter.equals(letter);
            } else if (other instanceof String) {
                return ((String) other).equals(letter);
            } else {
                return false;
            }
        }
    }

    public interface OnContactClickListener {

    }

    //header
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public LMTextView letterView;
        public View container;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.bkn);
            container = itemView;
        }
    }

    //contact user
    public class UserViewHolder extends RecyclerView.ViewHolder {

        public LMTextView nameView;
        public VerifiedAvatarView avatarView;
        public View divider;
        public View container;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.bko);
            avatarView = itemView.findViewById(R.id.bkl);
            divider = itemView.findViewById(R.id.bkm);
            container = itemView;
        }
    }

    public Context context;
    public LayoutInflater inflater;

    /**
     * Holds a mix of SectionHeader and RecordItem objects in display order, and an adapter
     * position is an index into this list.
     */
    public List<Object> items = new ArrayList<>();

    /**
     * When this is set, it must be a ContactAdapterListener, because the row click casts it to
     * one; while it is null, contact taps do nothing.
     */
    public OnContactClickListener itemClickListener;

    /**
     * When non-empty, every case-insensitive occurrence of this text in a contact's address is
     * colored on bind; addContacts resets it.
     */
    public String keyword = "";

    public MsgContactAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // XORs the data with the repeating key in place and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // data is changed in place, so each call needs a fresh array. j wraps to 0 at key.length
        // so the key repeats: three data bytes with a two-byte key use key[0], key[1], key[0].
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 添加联系人，按首字母分区显示.
     */
    public void addContacts(List<RecordItem> contacts) {
        // Clearing keyword makes later binds show plain names. Each contact is placed by the first
        // index token for the upper-cased first character of its address.
        keyword = "";
        for (int i = 0; i < contacts.size(); i++) {
            // Contacts already present, by RecordItem's equals, are skipped, so passing the same
            // list twice adds nothing new.
            if (!items.contains(contacts.get(i))) {
                if (contacts.get(i).info.address.length() > 0) {
                    String name = contacts.get(i).info.address.substring(0, 1).toUpperCase();
                    if (ContactIndex.getInstance().getTokens(name).size() > 0) {
                        ContactIndex.ContactIndexEntry ce = (ContactIndex.ContactIndexEntry) ContactIndex.getInstance().getTokens(name).get(0);
                        boolean isLetter = !(name.charAt(0) >= '0' && name.charAt(0) <= '9');
                        // A first character that is a digit, or a token of type 3, skips grouping
                        // and appends the contact at the end. Contacts with an empty address or no
                        // tokens are appended the same way.
                        if (ce.type != 3 && isLetter) {
                            String key = ce.text.substring(0, 1);
                            // When the token's first character equals a fixed decoded value, the
                            // contact goes before the "#" header instead of before the next
                            // letter's header.
                            if (key.equals(xorDecode(new byte[]{-122}, new byte[]{-36, 87}))) {
                                key = "#";
                            } else {
                                // Example: if the token text starts with 'B', key becomes 'C'. In
                                // a freshly seeded list [A, B, C, ...], header C is at index 2, so
                                // the contact lands there, right after header B and after any B
                                // contacts added earlier, which keeps each group in arrival order.
                                key = String.valueOf((char) (ce.text.charAt(0) + 1));
                            }
                            int index = items.indexOf(new SectionHeader(key));
                            // If no header matches the key, for instance because addLetterHeaders
                            // was not called, indexOf returns -1 and the contact is appended.
                            if (index != -1) {
                                items.add(index, contacts.get(i));
                            } else {
                                items.add(contacts.get(i));
                            }
                        } else {
                            xorDecode(new byte[]{93}, new byte[]{126, -9});
                            items.add(contacts.get(i));
                        }
                    } else {
                        items.add(contacts.get(i));
                    }
                } else {
                    items.add(contacts.get(i));
                }
            }
        }

    }

    /**
     * Must run before addContacts, because contacts are placed by finding the header of the group
     * after their own. It adds A to Z, then one more header with a decoded letter at the end.
     */
    public void addLetterHeaders() {
        //添加A-Z（空分组）
        for (char c = 'A'; c <= 'Z'; c++) {
            items.add(new SectionHeader(String.valueOf(c)));
        }
        items.add(new SectionHeader(xorDecode(new byte[]{101}, new byte[]{70, -104})));
    }
    
    public void removeEmptyHeaders() {
        //去除无效分组---A——z
        for (int i = 0; i < items.size() - 1; i++) {
            if (items.get(i) instanceof SectionHeader && items.get(i + 1) instanceof SectionHeader) {
                items.remove(i);
                i--;
            }
        }
        // Expects items to be non-empty, since on an empty list this get(-1) throws.
        if (items.get(items.size() - 1) instanceof SectionHeader) {
            items.remove(items.size() - 1);
        }
        this.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a header, 2 for a contact and 3 for anything else; onCreateViewHolder
        // builds holders for 1 and 2.
        Object item = items.get(position);
        if (item instanceof SectionHeader) {
            return 1;
        } else if (item instanceof RecordItem) {
            return 2;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            SectionHeader header = (SectionHeader) items.get(position);
            headerHolder.letterView.setAppText(header.letter);
            // Rows are inflated without a parent, so their layout params may be missing; they are
            // created here, or widened to the full screen width.
            ViewGroup.LayoutParams params = headerHolder.container.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = DensityUtil.getScreenWidth();
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerHolder.container.setLayoutParams(params);
        } else if (holder instanceof UserViewHolder) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            final RecordItem item = (RecordItem) items.get(position);
            if (TextUtils.isEmpty(keyword)) {
                userHolder.nameView.setAppText(item.info.address);
            } else {
                SpannableString spannableString = new SpannableString(item.info.address);
                // Tries every start index where the keyword fits, comparing lowercased text, and
                // colors each match. For "Anna" with keyword "n", indexes 1 and 2 get spans; a
                // keyword longer than the address gives no iterations and colors nothing.
                for (int i = 0; i < item.info.address.toLowerCase().length() - keyword.length() + 1; i++) {
                    if (item.info.address.toLowerCase().substring(i, i + keyword.length()).equals(keyword.toLowerCase())) {
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.gw));
                        // Inside this loop i plus the keyword length never exceeds the address
                        // length, so end is that sum.
                        int end = spannableString.length() > i + keyword.length() ? i + keyword.length() : spannableString.length();
                        spannableString.setSpan(span, i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                userHolder.nameView.setAppText(spannableString);
            }
            userHolder.avatarView.loadImage(item.info.avatar, R.drawable.uy, null);
            userHolder.avatarView.setVirefiedImg(item.info.verified);
            // The avatar's label size is set to 16dp converted to pixels.
            int labelSize = DensityUtil.dp2px(16.0F);
            DensityUtil.dp2px(16.0F);
            userHolder.avatarView.labelSize = labelSize;
            ViewGroup.LayoutParams params = userHolder.container.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = DensityUtil.getScreenWidth();
            userHolder.container.setLayoutParams(params);

            // The divider shows only when the next item is also a contact, so the last row of each
            // group, and of the whole list, has none.
            if (position + 1 != items.size() && items.get(position + 1) instanceof RecordItem) {
                userHolder.divider.setVisibility(View.VISIBLE);
            } else {
                userHolder.divider.setVisibility(View.GONE);
            }
            userHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the contact's name and address back as extras under decoded keys, sets
                    // RESULT_OK, and finishes the activity held by the listener's contact
                    // fragment.
                    if (itemClickListener != null) {
                        String address = item.info.address;
                        String name = item.info.name;
                        ContactAdapterListener adapterListener = (ContactAdapterListener) itemClickListener;
                        Intent intent = new Intent();
                        byte[] firstKey = {};
                        byte[] firstMask = {-72, 60};
                        for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            firstKey[i] ^= firstMask[j];
                        }
                        intent.putExtra(new String(firstKey, StandardCharsets.UTF_8), name);
                        byte[] secondKey = {};
                        byte[] secondMask = {-71, 34};
                        for (int i = 0, j = 0; i < secondKey.length; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            secondKey[i] ^= secondMask[j];
                        }
                        intent.putExtra(new String(secondKey, StandardCharsets.UTF_8), address);
                        adapterListener.contactFragment.activity.setResult(Activity.RESULT_OK, intent);
                        adapterListener.contactFragment.activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            // Rows are inflated with a null parent, which is why onBindViewHolder sets the layout
            // params itself.
            View headerView = inflater.inflate(R.layout.mp, null);
            holder = new HeaderViewHolder(headerView);
        } else if (viewType == 2) {
            View userView = inflater.inflate(R.layout.mq, null);
            userView.findViewById(R.id.iq).setVisibility(View.GONE);
            holder = new UserViewHolder(userView);
        }
        return holder;
    }
    
    
}
