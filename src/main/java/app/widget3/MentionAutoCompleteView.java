/*
 * An autocomplete text field that offers a fixed array of suggestion strings in a drop-down and
 * can show each suggestion joined to text the user typed before an '@'. The constructor connects
 * three parts: a text watcher that stores the input before the first '@' in mentionPrefix when the
 * input contains a marker string, an adapter whose filter keeps the suggestions that contain the
 * input from a second marker onward, and an item-click listener that is given this view. The
 * watcher and the adapter share mentionPrefix through the outer instance, so rows bound after a
 * text change show that prefix in front of the suggestion.
 */
package app.widget3;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.lorbenix.lmviewcomponent.textview.LMAutoCompleteTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.dialog4.SuggestionItemClickListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MentionAutoCompleteView extends LMAutoCompleteTextView {

    /**
     * Filled once by the static block. The constructor wraps it with Arrays.asList, so the
     * adapter's items are a fixed-size list backed by this array.
     */
    public static final String[] suggestions;

    static {
        // All ten entries come from the shared decoder in DecoderHolder.
        StringDecoder decoder = DecoderHolder.decoder;
        suggestions = new String[]{
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})
        };
    }

    /**
     * Kept so the adapter can get the inflater service and the constructor can load the drop-down
     * background.
     */
    public Context context;

    public MentionAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addTextChangedListener(new MentionTextWatcher());
        // Each row inflates R.layout.rb, which must contain an LMTextView with id R.id.anb for
        // bindText to fill.
        setAdapter(new SuggestionAdapter(this.context, R.layout.rb,
                Arrays.asList(suggestions)));
        setOnItemClickListener(new SuggestionItemClickListener(this));
        setDropDownBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.kt));
    }

    /**
     * Stays null until the watcher finds both the marker and an '@'. The shown code only ever
     * replaces it and never clears it.
     */
    public CharSequence mentionPrefix = null;

    @Override
    public boolean enoughToFilter() {
        // Returning true lets the drop-down filter run on input of any length, including empty
        // input, instead of waiting for the usual threshold.
        return true;
    }

    // Keeps this field out of autofill.
    @Override
    public int getAutofillType() {
        return AUTOFILL_TYPE_NONE;
    }

    /**
     * replaceText is protected in AutoCompleteTextView, so this static method lets outside code
     * put a chosen suggestion into the field.
     */
    public static void applyReplacement(MentionAutoCompleteView view, CharSequence replacement) {
        view.replaceText(replacement);
    }

    public class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty input leaves mentionPrefix as it was.
            if (!TextUtils.isEmpty(s)) {
                int length = s.length();
                // XOR-decode the marker string.
                byte[] data = {71};
                byte[] key = {7, 6};
                // j counts through the key indices and wraps to 0 at key.length, so each data byte
                // is XORed with key[i % key.length].
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                // The prefix runs up to the first '@' and does not include it. If the marker is
                // present in "ab@cd", '@' is at index 2 and mentionPrefix becomes "ab".
                if (s.toString().contains(new String(data, StandardCharsets.UTF_8))) {
                    int i = s.toString().indexOf('@');
                    if (i >= 0) {
                        mentionPrefix = s.subSequence(0, i);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * items holds the full list and filteredItems holds the rows on screen. Both start as the same
     * list, and publishResults replaces filteredItems with the filter's new list.
     */
    public class SuggestionAdapter extends BaseAdapter implements Filterable {
        public Context context;
        public int layoutResId;
        public SuggestionFilter filter;
        public List<String> items;
        public List<String> filteredItems;

        public SuggestionAdapter(Context context, int textViewResId,
                                 List<String> items) {
            this.context = context;
            this.layoutResId = textViewResId;
            this.items = items;
            this.filteredItems = items;
            filter = new SuggestionFilter();
        }

        @Override
        public int getCount() {
            // A null filtered list counts as zero rows.
            return filteredItems != null ? filteredItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (filteredItems != null && filteredItems.size() >= position) {
                return filteredItems.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is only the position, so the same item can get a different id after
            // filtering.
            return position;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row gets its inflater from a system service looked up by name. The ViewHolder
            // is stored as the view's tag so recycled rows can skip findViewById.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                // XOR-decode the system service name.
                byte[] data = {};
                byte[] key = {16, -52};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                // Inflating with a null parent means the layout params of the row's root are not
                // resolved against the list.
                convertView = ((LayoutInflater) context.getSystemService(
                        new String(data, StandardCharsets.UTF_8))).inflate(layoutResId, null);
                if (convertView != null) {
                    holder.textView = (LMTextView) convertView.findViewById(R.id.anb);
                    convertView.setTag(holder);
                    bindText(holder.textView, position);
                }
            } else {
                // A recycled view that has no holder in its tag is returned without new text.
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder != null) {
                    bindText(holder.textView, position);
                }
            }
            return convertView;
        }

        public final void bindText(LMTextView textView, int position) {
            // Each guard leaves the text unchanged when it fails. With 3 items, position 3 fails
            // because 3 - 1 >= 3 is false.
            if (textView != null && filteredItems != null
                    && filteredItems.size() - 1 >= position
                    && filteredItems.get(position) != null) {
                // With mentionPrefix "ab" and item "xyz", the row shows "abxyz". A null or empty
                // prefix shows the item alone.
                textView.setAppText(
                        TextUtils.isEmpty(mentionPrefix) ? filteredItems
                                .get(position) : (mentionPrefix.toString() + filteredItems
                                .get(position)));
            }
        }

        /**
         * Holds the row's text view.
         */
        public class ViewHolder {
            public LMTextView textView;
        }

        /**
         * Under the Filter contract, performFiltering runs on a worker thread and publishResults
         * runs on the UI thread.
         */
        public class SuggestionFilter extends Filter {
            public Object lock = new Object();

            @Override
            public FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // A null item list is replaced, under lock, by an empty list so that the loop
                // below has something to read.
                if (items == null) {
                    synchronized (lock) {
                        items = new ArrayList<String>();
                    }
                }
                String mentionString = null;
                String preFixStr = prefix.toString();
                // XOR-decode the marker string.
                byte[] data = {45};
                byte[] key = {109, -109};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                // mentionString is the text from the first occurrence of the marker to the end.
                // Without the marker it stays null, and the results keep count 0.
                int index = preFixStr.indexOf(new String(data, StandardCharsets.UTF_8));
                if (index >= 0) {
                    mentionString = prefix.toString().substring(index);
                }
                if (!TextUtils.isEmpty(mentionString)) {
                    int count = items.size();
                    final ArrayList<String> newItems = new ArrayList<String>();
                    for (int i = 0; i < count; i++) {
                        final String item = items.get(i);
                        // A plain case-sensitive substring match that keeps the original order.
                        // Item "foo@bar" matches mentionString "@ba".
                        if (item.contains(mentionString)) {
                            newItems.add(item);
                        }
                    }
                    results.values = newItems;
                    results.count = newItems.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence prefix,
                                       FilterResults results) {
                // A count of 0, whether from a missing marker or from no matches, invalidates the
                // list but leaves filteredItems set to the previous list.
                if (results.count > 0) {
                    filteredItems = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }
    }

}
