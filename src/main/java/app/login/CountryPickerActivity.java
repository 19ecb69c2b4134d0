/*
 * Shows a searchable, letter-indexed list of countries and returns the tapped one to the caller as
 * an activity result. startForResult opens the screen with a source-type extra. onCreate wires up
 * the list, the index bar and the search box, then fills the list through a ListLoadCallback. The
 * callback gets a copy of the shared FaceListHolder.faces list straight away, or a FaceListLoader
 * handed the same callback is posted to the IO thread. onItemClick reads from whichever item list
 * the adapter is currently showing, sends back the name and code under the two static extra keys,
 * and finishes.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.lorvavan.live.R;

import app.callback.ChatStartClickListener;
import app.callback.SearchQueryListener;
import app.face.FaceListHolder;
import app.face.FaceListLoader;
import app.live.config.ThreadHandlers;
import app.ui7.FloatingActivity;
import app.widget2.LetterIndexBar;

import codec.DecoderHolder;
import codec.StringDecoder;

import index.IndexAdapter;
import index.IndexItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import model2.TextRecord;

public class CountryPickerActivity extends BaseDialogActivity implements AdapterView.OnItemClickListener {

    /**
     * Result extra keys, set once by the static block below; onItemClick writes the picked
     * country's name and code under them.
     */
    public static final String EXTRA_COUNTRY_NAME;
    public static final String EXTRA_COUNTRY_CODE;

    public ListView listView;
    public IndexAdapter adapter;

    public LetterIndexBar indexBar;
    public SearchView searchView;

    public ArrayList<TextRecord> countries;

    public boolean loaded = false;

    static {
        byte[] data = {};
        // The shared DecoderHolder decoder turns each pair of byte arrays into one key string.
        StringDecoder decoder = DecoderHolder.decoder;
        // The first decoded value is not kept.
        decoder.decode(data, new byte[]{});
        EXTRA_COUNTRY_NAME = decoder.decode(new byte[]{},
                new byte[]{});
        EXTRA_COUNTRY_CODE = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns without starting anything when activity is null; otherwise the pick arrives later in
     * the caller's onActivityResult with this requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, int sourceType) {
        if (activity == null) {
            return;
        }
        Intent intent = FloatingActivity.createIntent(activity, CountryPickerActivity.class);
        // XOR-decodes the extra key for the source type.
        byte[] keyData = {};
        byte[] mask = {-104, 118};
        // k steps with i and wraps to 0 at 2, so bytes at even indexes are XORed with the first
        // mask byte and bytes at odd indexes with the second.
        for (int i = 0, k = 0; i < keyData.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            keyData[i] ^= mask[k];
        }
        intent.putExtra(new String(keyData, StandardCharsets.UTF_8), sourceType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay);

        ImageView iv = (ImageView) findViewById(R.id.anv);
        iv.setOnClickListener(new ChatStartClickListener(this));

        listView = (ListView) findViewById(R.id.bgc);
        listView.setOnItemClickListener(this);

        indexBar = (LetterIndexBar) findViewById(R.id.alg);
        searchView = (SearchView) findViewById(R.id.cdq);

        indexBar.setOnIndexChangedListener(new androidx.core.view.a_2(this, 17));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        ListLoadCallback callback = new ListLoadCallback(this);
        // The shared list is used only when it holds entries; cloning gives the callback its own
        // list object instead of the shared one.
        if (FaceListHolder.faces != null && FaceListHolder.faces.size() > 0) {
            callback.onEvent(1, (ArrayList<TextRecord>)FaceListHolder.faces.clone());
        } else {
            // A null or empty shared list falls back to a loader posted on the IO thread, which is
            // given the same callback.
            FaceListLoader loader = new FaceListLoader(callback);
            ThreadHandlers.postIo(loader);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IndexItem item;
        // While a search is active, positions refer to the filtered list, so the lookup must use
        // the list the adapter is showing or a tap would pick the wrong row.
        if (adapter.searching) {
            item = adapter.filteredItems.get(position);
        } else {
            item = adapter.items.get(position);
        }

        // Taps on rows of any view type other than 1 are ignored and the screen stays open.
        if (item.viewType != 1) {
            return;
        }

        // The caller receives the name from sortKey and the code from note.
        String countryName = item.sortKey;
        String countryCode = item.note;

        Intent data = new Intent();
        data.putExtra(EXTRA_COUNTRY_NAME, countryName);
        data.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        setResult(Activity.RESULT_OK, data);
        finishWithAnimation();
    }
}
