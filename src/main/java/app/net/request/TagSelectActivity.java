/*
 * Lets the user choose tags and returns them to the calling activity. startForResult passes the
 * current selection in the intent. onCreate copies it into selectedTags, shows it in a flow layout
 * through RelationAdapter and requests the available tag list over HTTP into TagAdapter.
 * refreshCountView keeps the count label and the empty hint in step with selectedTags.
 * updateItemChecked syncs a tag's checked flag into the matching item of availableTags.
 */
package app.net.request;

import app.widget.TagFlowLayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.user.adapter.TagAdapter;

import host.BannerHost;

import app.bridge.ClickDispatcher;
import app.bridge.ClickHandler2;
import app.bridge.ResultCallback;

import app.tag.TagItem;

import app.resource.ResourceHelper;

import model.UserModuleItem;
import model.BannerListener;

import app.banner3.RelationAdapter;

import app.ui7.FloatingActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签
 */
public class TagSelectActivity extends FloatingActivity implements BannerHost, RelationAdapter.ItemClickListener {

    public static final String EXTRA_TAG_LIST_KEY;

    public LMTextView clearButton;
    public RecyclerView tagListView;
    public TagAdapter tagAdapter;
    public LMTextView emptyView;

    public TagFlowLayout tagGrid;
    public LMTextView countText;
    public RelationAdapter selectedAdapter;
    /**
     * Shared by reference with selectedAdapter.items, so adding or removing here changes what the
     * flow layout shows after a notify.
     */
    public ArrayList<TagItem> selectedTags = new ArrayList<>();
    public List<BannerListener> availableTags = new ArrayList<>();

    static {
        // EXTRA_TAG_LIST_KEY is XOR-decoded once, at class load, with the two-byte key repeating
        // over the data.
        byte[] bs = {77, 71};
        byte[] bs1 = {4, 12};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_TAG_LIST_KEY = new String(bs, charset);
    }

    public static void startForResult(Activity activity, ArrayList<TagItem> tags, int requestCode) {
        // The tag list is put under a key decoded at call time from its own byte arrays, then the
        // activity is started with the caller's request code.
        Intent intent = new Intent();
        intent.setClass(activity, TagSelectActivity.class);
        byte[] bs = {};
        byte[] bs1 = {-43, -3};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putParcelableArrayListExtra(new String(bs, charset), tags);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bq);

        Intent intent = getIntent();
        byte[] bs = {};
        byte[] bs1 = {-103, 106};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ArrayList<TagItem> tags = intent.getParcelableArrayListExtra(new String(bs, charset));
        // A missing extra leaves selectedTags empty rather than null.
        if (tags != null) {
            selectedTags.addAll(tags);
        }

        findViewById(R.id.axm).setOnClickListener(new ClickHandler2(this, 13));
        LMTextView title = (LMTextView) findViewById(R.id.cpv);
        title.setAppText(R.string.lf);
        title.setVisibility(View.VISIBLE);
        LMTextView rightText = (LMTextView) findViewById(R.id.cpy);
        rightText.setVisibility(View.GONE);

        clearButton = (LMTextView) findViewById(R.id.cpw);
        clearButton.setAppText(R.string.ld);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new ClickDispatcher(this, 6));

        tagGrid = (TagFlowLayout) findViewById(R.id.vl);
        countText = (LMTextView) findViewById(R.id.vm);
        selectedAdapter = new RelationAdapter(this, this);
        tagGrid.setAdapter(selectedAdapter);
        if (selectedTags != null) {
            // Assigning the list itself, not a copy, is what keeps the adapter and selectedTags in
            // sync.
            selectedAdapter.items = selectedTags;
            selectedAdapter.notifyDataSetChanged();
        }

        tagListView = (RecyclerView) findViewById(R.id.bxp);
        tagAdapter = new TagAdapter(this, this);
        tagListView.setAdapter(tagAdapter);

        emptyView = (LMTextView) findViewById(R.id.cua);
        // The count and empty hint are set once here from the initial selection. Later changes
        // must call refreshCountView again.
        refreshCountView();
        showTip();

        ResultCallback callback = new ResultCallback(this, 5);
        int requestType = TagRequestConfig.requestType;
        // The available tags arrive asynchronously through the ResultCallback. Until then
        // tagAdapter holds nothing from this method.
        HttpManager.getInstance().send(new ListRequest(callback));
    }

    public final void refreshCountView() {
        if (selectedTags == null) {
            return;
        }

        // The selected count is passed as a string format argument. With 3 tags, "3" fills the
        // placeholder of string bic.
        final String text = ResourceHelper.getInstance().getFormattedString(R.string.bic, String.valueOf(selectedTags.size()));
        countText.setAppText(text);
        // The empty hint is shown only when no tag is selected.
        emptyView.setVisibility(selectedTags.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public final void updateItemChecked(TagItem tag, boolean checked) {
        // A group matches only when both groupId equals module and groupName equals listName.
        // Inside it, an item matches on both name and key. TextUtils.equals counts two nulls as
        // equal.
        for (int i = 0, size = availableTags.size(); i < size; i++) {
            BannerListener banner = availableTags.get(i);

            if (!TextUtils.equals(tag.groupId, banner.module)
                    || !TextUtils.equals(tag.groupName, banner.listName)) {
                continue;
            }

            List<UserModuleItem> items = banner.userModuleItems;
            for (int j = 0; j < items.size(); j++) {
                UserModuleItem item = items.get(j);
                if (TextUtils.equals(item.name, tag.tagName)
                        && TextUtils.equals(item.key, tag.tagId)) {
                    // Returns at the first match, so duplicate entries further on keep their old
                    // flag. If nothing matches, nothing changes.
                    item.checked = checked;
                    return;
                }
            }
        }
    }

}
