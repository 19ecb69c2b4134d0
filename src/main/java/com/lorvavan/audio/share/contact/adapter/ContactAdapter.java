/*
 * Shows a selectable contact list in a RecyclerView. setContacts replaces the items.
 * onBindViewHolder fills each row and decides whether it shows a group header. A click toggles the
 * row's contact in selectedItems. After each toggle, when a listener is set, it is cast to reach a
 * ContactInviteActivity. That activity's confirm button then gets a label with the selection count
 * and is enabled, or is reset and disabled when the selection is empty. A row is a header when
 * findPositionByLetter, scanning from the top, returns its own index for the first upper-cased
 * character of its uid.
 */
package com.lorvavan.audio.share.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.contact2.ContactInviteActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.parcel2.MatchUserInfo;
import app.text.UiHelper;
import app.widget.ImageView2;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MatchUserInfo> items = new ArrayList<>();
    public final Context context;
    public ContactSelectListener listener;
    /**
     * Survives setContacts, and contains and remove use MatchUserInfo equality. Whether a
     * re-supplied contact still shows as checked therefore depends on how MatchUserInfo defines
     * equals.
     */
    public List<MatchUserInfo> selectedItems = new ArrayList<>();

    public ContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * 按首字母查找位置
     */
    public int findPositionByLetter(int letter) {
        // Linear scan that returns the first index whose uid, upper-cased with the Chinese locale,
        // starts with the given character code, or -1 when none does. Example: with uids "amy",
        // "Ann", "bob", the letter 'A' gives 0 and 'B' gives 2. A null item or uid throws
        // NullPointerException, and an empty uid makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).uid.toUpperCase(Locale.CHINESE).charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    public void setContacts(List<MatchUserInfo> allUserList) {
        // A null list is ignored and the current items are kept. An empty list clears them.
        // notifyDataSetChanged then rebinds every row.
        if (allUserList != null) {
            items.clear();
            items.addAll(allUserList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and foreign holder types return early without touching the views.
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (!(holder instanceof ContactViewHolder)) {
            return;
        }
        final ContactViewHolder vh = (ContactViewHolder) holder;
        final MatchUserInfo info = items.get(position);
        // A null entry is skipped, which leaves a recycled holder showing whatever it last bound.
        if (info == null) {
            return;
        }

        // 设置Header
        if (position == findPositionByLetter(items.get(position).uid.toUpperCase(Locale.CHINESE).charAt(0))) {
            // Header分组头
            vh.headerText.setVisibility(View.VISIBLE);
            // With uids "amy", "Ann", "bob", positions 0 and 2 show the header and position 1
            // shows content. In header mode the content layout is hidden, but name, subtitle,
            // avatar and checkbox are still bound below.
            vh.contentLayout.setVisibility(View.GONE);
            // The header colour string is built at bind time by XOR-ing encoded with key,
            // repeating the two-byte key across the seven bytes. Color.parseColor throws
            // IllegalArgumentException if the result is not a recognised colour string.
            byte[] encoded = {32, -18, 58, -18, 58, -18, 58};
            byte[] key = {3, -41};
            for (int k = 0; k < encoded.length; k++) {
                encoded[k] ^= key[k % key.length];
            }
            vh.headerText.setTextColor(Color.parseColor(new String(encoded, StandardCharsets.UTF_8)));
            vh.headerText.setAppText(info.uid);
        } else {
            vh.contentLayout.setVisibility(View.VISIBLE);
            vh.headerText.setVisibility(View.GONE);
        }

        vh.nameText.setText(info.nickname);

        vh.subtitleText.setText(info.avatar);

        vh.avatar.loadImageWithCallback(info.vid, R.drawable.uy, null);

        // The check state is recomputed from selectedItems on every full bind, so a recycled
        // holder does not keep the previous row's check.
        vh.checkBox.setChecked(selectedItems.contains(info));

        // A new listener is attached on each bind. It captures this row's info and holder and
        // replaces the listener from the previous bind.
        vh.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes only when the list and the checkbox agree. A contact that
                // is selected and shown checked is removed; one that is unselected and unchecked
                // is added. In a mismatched state the list is left alone and only the checkbox
                // flips.
                if (selectedItems.contains(info) && vh.checkBox.isChecked()) {
                    selectedItems.remove(info);
                } else if (!selectedItems.contains(info) && !vh.checkBox.isChecked()) {
                    selectedItems.add(info);
                }
                vh.checkBox.setChecked(!vh.checkBox.isChecked());
                ContactSelectListener current = listener;
                if (current != null) {
                    List<MatchUserInfo> selected = selectedItems;
                    // Any listener that is not an androidx.core.view.a_2 throws ClassCastException
                    // at this cast. A null activity then fails at requireNonNull before the button
                    // is touched.
                    ContactInviteActivity activity = (ContactInviteActivity) ((androidx.core.view.a_2) current).n;
                    Objects.requireNonNull(activity);
                    // With two contacts selected, the label becomes the R.string.im text, then the
                    // decoded prefix, the count 2 and the decoded suffix. With none selected, the
                    // button shows the plain string and is disabled.
                    if (selected.size() > 0) {
                        // 按钮文字附带已选数量
                        StringBuilder builder = new StringBuilder();
                        UiHelper.appendLabel(R.string.im, builder);
                        // The prefix and suffix are XOR-decoded on every click, each with its own
                        // key. The suffix has one byte, so only the first byte of its two-byte key
                        // is used.
                        byte[] prefix = {53, 93};
                        byte[] prefixKey = {21, 117};
                        for (int k = 0; k < prefix.length; k++) {
                            prefix[k] ^= prefixKey[k % prefixKey.length];
                        }
                        builder.append(new String(prefix, StandardCharsets.UTF_8)).append(selected.size());
                        byte[] suffix = {-81};
                        byte[] suffixKey = {-122, 72};
                        for (int k = 0; k < suffix.length; k++) {
                            suffix[k] ^= suffixKey[k % suffixKey.length];
                        }
                        String buttonText = builder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
                        activity.confirmButton.setBtnText(buttonText);
                        activity.confirmButton.setEnabled(true);
                    } else {
                        activity.confirmButton.setBtnText(R.string.im);
                        activity.confirmButton.setEnabled(false);
                    }
                }

                for (MatchUserInfo userInfo : selectedItems) {
                    byte[] first = {-26, -96, -89, -93, -93, -18, -5, -18};
                    byte[] firstKey = {-58, -50};
                    for (int k = 0; k < first.length; k++) {
                        first[k] ^= firstKey[k % firstKey.length];
                    }
                    new String(first, StandardCharsets.UTF_8);

                    String nikeName = userInfo.nickname;

                    byte[] second = {77, 7, -19, 103, -119, 86, -64, -50, 80, -50};
                    byte[] secondKey = {109, -18};
                    for (int k = 0; k < second.length; k++) {
                        second[k] ^= secondKey[k % secondKey.length];
                    }
                    new String(second, StandardCharsets.UTF_8);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the row itself. The viewType
        // argument is ignored, and every row uses the same layout.
        View root = LayoutInflater.from(context).inflate(
                R.layout.co, parent, false);
        return new ContactViewHolder(root);
    }

    /**
     * Declares no methods. The click handler never calls it; it casts it instead, so an
     * implementation must be of the type expected there.
     */
    public interface ContactSelectListener {
    }


    /**
     * Looks up each child view once when the holder is created. An id missing from the layout
     * leaves that field null, and the first bind that uses it throws NullPointerException.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public final LMTextView headerText;
        public final ConstraintLayout itemLayout;
        public final CheckBox checkBox;
        public final ImageView2 avatar;
        public final TextView nameText;
        public final TextView subtitleText;
        public final View contentLayout;

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.cwb);
            itemLayout = itemView.findViewById(R.id.nl);
            checkBox = itemView.findViewById(R.id.kn);
            avatar = itemView.findViewById(R.id.aru);
            nameText = itemView.findViewById(R.id.ctj);
            subtitleText = itemView.findViewById(R.id.ctk);
            contentLayout = itemView.findViewById(R.id.dhp);
        }
    }

    /**
     * Returns the position itself, so every position is its own view type. RecyclerView's pool,
     * which is keyed by type, therefore reuses a holder only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
