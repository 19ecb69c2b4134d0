package app.tag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.bean.TagInfo;
import com.lorvavan.audio.tag.request.TagRequest;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import app.network6.ExtrasRequest;
import app.tag.ui.SaveTagsConsumer;
import app.tag.ui.TagGroupObserver;
import app.tag.ui.TagSelectClickListener;
import app.ui7.FloatingActivity;

import java.util.ArrayList;

import codec.DecoderHolder;

/**
 * The tag picker: the tag groups of the view model, with the tags already chosen marked, and a
 * confirm button that hands the selection on by the request type (TagSelectClickListener).
 */
public class TagActivity extends FloatingActivity {

    public static final String EXTRA_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_SOURCE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_SELECTED = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_SPARE = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public TagAdapter2 adapter;
    public ArrayList<TagInfo> tagInfos = new ArrayList<>();
    public TagRequest.Type type;
    public TagViewModel viewModel;
    public String source;

    /** Opens the picker for a result, with the given tag chosen. */
    public static void start(Activity activity, TagRequest.Type type, String source, TagInfo selected) {
        if (activity == null) {
            return;
        }
        ArrayList<TagInfo> tags = new ArrayList<>();
        if (selected != null) {
            tags.add(selected);
        }
        Intent intent = new Intent(activity, TagActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_SELECTED, tags);
        activity.startActivityForResult(intent, type.getRequestCode());
    }

    /**
     * Saves the person's tags through the account's extras update; SaveTagsConsumer finishes with them
     * when the request succeeds. The extras key of the tag ids is not known yet (see TagSelectClickListener).
     */
    public static void requestByTagIds(TagActivity activity, ArrayList<TagInfo> tags) {
        activity.showTip();
        ExtrasRequest request = new ExtrasRequest(activity.source, new ExtrasRequest.ExtraKeys(),
                new ConsumerResultCallback(activity.viewModel, new SaveTagsConsumer(activity, tags)));
        HttpManager.getInstance().send(request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras' keys are hidden strings: while they are empty they share one slot, so each is
        // taken only when it holds the type that it stands for.
        Object typeExtra = intent.getSerializableExtra(EXTRA_TYPE);
        type = typeExtra instanceof TagRequest.Type ? (TagRequest.Type) typeExtra : null;
        source = intent.getStringExtra(EXTRA_SOURCE);
        Object selected = intent.getSerializableExtra(EXTRA_SELECTED);
        if (selected instanceof ArrayList) {
            tagInfos = (ArrayList<TagInfo>) selected;
        }
        // Room tags take one tag, the others any number.
        boolean single = type == TagRequest.Type.RoomCreate || type == TagRequest.Type.RoomEdit;
        adapter = new TagAdapter2(single ? 1 : 0);
        viewModel = new ViewModelProvider(this).get(TagViewModel.class);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button confirm = new Button(this);
        confirm.setText(R.string.afn);
        confirm.setOnClickListener(new TagSelectClickListener(this));
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        viewModel.tagGroups.observe(this, new TagGroupObserver(this));
    }
}
