/*
 * Shows a full-screen, swipeable preview of a list of NamedItem entries in a BannerView, with a
 * "position, separator, total" counter above it. launch puts the list and the selected item into
 * the Intent extras under two keys, and onCreate reads them back under the same keys. If the list
 * is missing or empty, the screen finishes. Otherwise it opens at the selected item's position and
 * keeps the counter in step through the banner's switch listener. The close button finishes the
 * activity.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.session4.NamedItem;
import app.text.ConvertHelper;
import app.ui7.FloatingActivity;
import app.widget.ShapeImageView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import immersive.ImmersiveUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BannerPreviewActivity extends FloatingActivity implements View.OnClickListener {

    /**
     * Both extra keys are produced by decode when the class is initialised. launch and onCreate
     * must share these same constants so that the extras written by one are found by the other.
     */
    public static final String listExtraKey = 
            decode(new byte[]{57, 127, 43, 69, 34, 104, 55, 108, 59, 127, 37, 69, 54, 123, 38, 123}, new byte[]{82, 26});
    public static final String itemExtraKey = 
            decode(new byte[]{104, 57, 122, 3, 115, 46, 102, 42, 106, 57, 116, 3, 103, 61, 119, 61, 92, 53, 109, 56, 102, 36}, new byte[]{3, 92});

    // views
    public ShapeImageView closeButton;
    public BannerView bannerView;
    public LMTextView indexText;

    // data
    public List<NamedItem> items;
    public NamedItem currentItem;

    /**
     * The list must be an ArrayList because Bundle.putParcelableArrayList takes one. In onCreate,
     * current is matched against the list with indexOf, so it should equal one of its elements.
     */
    public static void launch(Context context, NamedItem current, ArrayList<NamedItem> items) {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putParcelableArrayList(listExtraKey, items);
        args.putParcelable(itemExtraKey, current);
        intent.setClass(context, BannerPreviewActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            items = getIntent().getExtras().getParcelableArrayList(listExtraKey);
            currentItem = getIntent().getExtras().getParcelable(itemExtraKey);
        }
        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.xo);

        closeButton = findViewById(R.id.bgb);
        indexText = findViewById(R.id.bqj);
        bannerView = findViewById(R.id.bqh);
        bannerView.setSwitchListener(new BannerView.BannerSwitchListener() {
            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onSwitched(int index) {
                // A negative index leaves the counter showing its previous text.
                if (index < 0) {
                    return;
                }
                // The counter is 1-based: switching to index 2 of 5 items shows 3, the decoded
                // separator and 5. The listener reads items, so it relies on the empty check below
                // having passed.
                indexText.setAppText((index + 1) + decode(new byte[]{53}, new byte[]{26, 96}) + items.size());
            }
        });
        closeButton.setOnClickListener(this);
        // The switch listener is registered before this check, but no banner data is set on this
        // path because the method returns.
        if (items == null || items.size() == 0) {
            finish();
            return;
        }

        // indexOf compares with equals. If currentItem is null or not in the list it returns -1,
        // and the preview falls back to the first item.
        int index = items.indexOf(currentItem);
        if (index < 0) {
            index = 0;
        }
        // Builds the same 1-based text as onSwitched, so the counter is correct before the banner
        // reports any switch.
        String startText = ConvertHelper.newBuilderWith(index + 1).append(decode(new byte[]{8}, new byte[]{39, -61})).append(items.size()).toString();
        indexText.setAppText(startText);
        bannerView.setBannerData(items);
        bannerView.setCurrentIndex(index);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bgb) {
            finish();
        }
    }

    // XOR-decodes an embedded string with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // XORs each byte of data in place with the key, cycling through it: k wraps to 0 at the
        // key length, so a 2-byte key alternates between its two bytes. The caller's array is
        // overwritten, and the result is read as UTF-8.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
