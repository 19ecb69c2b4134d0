/*
 * Binds search result Offers to rows of layout xp. On each bind the row image comes from the
 * offer's title used as a URL, or from one of two bundled drawables when the title is empty. Each
 * bind also attaches fresh click listeners that carry that offer: the row opens a profile and the
 * action button goes to ActionClickListener. The public items list is replaced or cleared by other
 * classes, which then call notifyDataSetChanged themselves.
 */
package match.search;

import app.ad.Offer;
import app.listeners2.ActionClickListener;
import app.widget.ImageView2;
import app.widget.SafeImageView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MatchSearchAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty rather than null; MatchSearchCallback swaps in its own list and
     * MatchSearchActivity.clearResults empties it.
     */
    public List<Offer> items = new ArrayList<>();
    public Activity activity;

    public MatchSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, since items is public and can be reassigned.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MatchSearchHolder searchHolder = (MatchSearchHolder) holder;

        final Offer item = items.get(position);

        // no image url: pick one of two local drawables
        if (TextUtils.isEmpty(item.title)) {
            // Builds a one-byte string by XORing its byte with key[0] and decoding it as UTF-8.
            // The loop runs once, so k never reaches 2. Equality with item.url picks drawable axn,
            // and any other url, null included, picks axm.
            byte[] encoded = {-49};
            byte[] key = {-2, -106};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            String expected = new String(encoded, StandardCharsets.UTF_8);
            if (expected.equals(item.url)) {
                searchHolder.messageView.loadImage("", R.drawable.axn, null, true);
            } else {
                searchHolder.messageView.loadImage("", R.drawable.axm, null, true);
            }
        } else {
            // A non-empty title is loaded as the image URL, with placeholder resource 0.
            searchHolder.messageView.loadUrlWithPlaceholder(item.title, 0);
        }
        // CLICK
        searchHolder.itemView.setOnClickListener(new MatchItemClickListener(this, item));
        {
            // The badge shows only when maxVersion is exactly 1; any other value hides it, which
            // also resets a recycled row.
            searchHolder.badgeView.setVisibility(item.maxVersion == 1 ? View.VISIBLE : View.GONE);
        }
        {
            // The row text comes from item.imageUrl.
            searchHolder.textView.setAppText(item.imageUrl);
        }
        {
            // Listeners are rebuilt on every bind, so a recycled holder never keeps the previous
            // offer.
            searchHolder.actionButton.setOnClickListener(new ActionClickListener(this, item, 0));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new MatchSearchHolder(inflater.inflate(R.layout.xp, parent, false));
    }

    /**
     * Looks up the four child views once per inflated row, so binding does no findViewById calls.
     */
    public static class MatchSearchHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public LMTextView textView;
        public SafeImageView messageView;
        public ImageView2 badgeView;
        public ImageView2 actionButton;

        public MatchSearchHolder(@NonNull View itemView) {
            super(itemView);
            // Holds the same view that the base class keeps in its own itemView.
            this.itemView = itemView;
            this.messageView = itemView.findViewById(R.id.ceb);
            this.textView = itemView.findViewById(R.id.cei);
            this.badgeView = itemView.findViewById(R.id.cek);
            this.actionButton = itemView.findViewById(R.id.cdv);
        }
    }
}
