/*
 * Turns text records into a flat list of letter headers and entry rows for a BaseAdapter. The
 * constructor adds one header, and one entry in letters, at the start of each run of records whose
 * fourth field shares a first character. The searching flag switches getCount, getItemViewType and
 * getView between items and filteredItems. The constructor leaves filteredItems empty, so it must
 * be filled before searching is set.
 */
package index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.context.AppGlobals;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import helper.ConnectionFactory;
import model2.TextRecord;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseAdapter {
    /**
     * Headers have viewType 0 and entries viewType 1, kept in input order.
     */
    public List<IndexItem> items;
    public final List<IndexItem> filteredItems;
    /**
     * One string per header, in the same order as the header items.
     */
    public List<String> letters;
    public boolean searching = false;

    public IndexAdapter(List<TextRecord> entries) {
        // The extra 24 is room for header items; it only sizes the list.
        items = new ArrayList<>(entries.size() + 24);
        filteredItems = new ArrayList<>(entries.size());
        letters = new ArrayList<>(24);
        boolean firstLetter = false;
        // 0 means no record has been seen yet. For example, fourth values "Apple", "Avocado",
        // "Banana" give items [A, Apple, Avocado, B, Banana] and letters [A, B]. An empty fourth
        // value throws at charAt(0).
        char lastChar = 0;
        for (TextRecord e : entries) {
            if (lastChar == 0) {
                lastChar = e.fourth.charAt(0);
                firstLetter = true;
            } else {
                char c = e.fourth.charAt(0);
                if (c != lastChar) {
                    firstLetter = true;
                    lastChar = c;
                }
            }
            if (firstLetter) {
                items.add(new IndexItem(0, String.valueOf(lastChar), "", "", ""));
                letters.add(String.valueOf(lastChar));
                firstLetter = false;
            }
            // Maps fourth to title, first to subtitle, third to sortKey and second to note.
            items.add(new IndexItem(1, e.fourth, e.first, e.third, e.second));
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the viewType values 0 and 1 that getItemViewType returns.
        return 2;
    }

    @Override
    public int getCount() {
        return searching ? filteredItems.size() : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (searching) {
            return filteredItems.get(position).viewType;
        } else {
            return items.get(position).viewType;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when convertView is null; ListView passes a recycled view of
        // the same type. Any type other than 0 or 1 leaves view null.
        int type = getItemViewType(position);
        View view = convertView;
        if (view == null) {
            if (type == 0) {
                view = View.inflate(AppGlobals.getContext(), R.layout.ace, null);
            } else if (type == 1) {
                view = View.inflate(AppGlobals.getContext(), R.layout.acf, null);
            }
        }
        IndexItem item;
        if (searching) {
            item = filteredItems.get(position);
        } else {
            item = items.get(position);
        }
        // Holders are cached in the view tag, so findViewById runs once per inflated view.
        if (type == 0) { // section header
            HeaderHolder holder = (HeaderHolder) view.getTag();
            if (holder == null) {
                holder = new HeaderHolder(view);
                view.setTag(holder);
            }
            holder.titleView.setAppText(item.title);
        } else { // entry row
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder == null) {
                holder = new ItemHolder(view);
                view.setTag(holder);
            }
            holder.titleView.setAppText(item.title);
            LMTextView letterView = holder.letterView;
            // The letter view shows a fixed three-byte prefix, decoded by XOR with a two-byte key,
            // followed by the item's sortKey.
            StringBuilder builder = new StringBuilder();
            byte[] bytes = {11, -115, 11};
            byte[] key = {43, -90};
            int length = bytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ConnectionFactory.appendAndSetText(builder.append(new String(bytes, charset)), item.sortKey, letterView);
            holder.subtitleView.setAppText(item.subtitle);
        }
        return view;
    }

    /**
     * Caches the title view of a header layout.
     */
    public static class HeaderHolder {
        public LMTextView titleView;
        public HeaderHolder(View root) {
            titleView = (LMTextView) root.findViewById(R.id.alh);
        }
    }

    /**
     * Caches the title, letter and subtitle views of an entry layout.
     */
    public static class ItemHolder {
        public LMTextView titleView;
        public LMTextView subtitleView;
        public LMTextView letterView;
        public ItemHolder(View root) {
            titleView = (LMTextView) root.findViewById(R.id.ctr);
            letterView = (LMTextView) root.findViewById(R.id.ra);
            subtitleView = (LMTextView) root.findViewById(R.id.cts);
        }
    }
}
