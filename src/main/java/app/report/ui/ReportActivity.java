/*
 * Runs the report form. It reads a ReportRequest from the launching intent and shows an optional
 * summary of the reported target. The user picks one reason tag, attaches images and types text,
 * and the form posts everything as one HTTP request. Image picking is shared with a PhotoPicker
 * built in onCreate: each picked URI is added to the picker's list and to ImageAdapter.items, and
 * tile state changes are applied through updateScreenshot. The submit button is enabled only while
 * a tag is selected, which hasTag tracks from TagAdapter2 clicks.
 */
package app.report.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.VerifiedAvatarView;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.cover.CoverLoader;
import app.cover.HeaderRequest;
import app.crypto.ErrorReporter;
import app.crypto.UiUtils;
import app.format.ConnectionFactory;
import app.imageload2.ReportCallbackImpl;
import app.live.config.ToastUtils;
import app.photo.PhotoPicker;
import app.photo.ReportCallback;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.text.CommonHelper;
import app.text.UiHelper;
import app.ui7.FloatingActivity;
import app.uri.StatusInfo;
import app.uri.UriInfo;
import app.widget.AsyncImageView;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ReportActivity extends FloatingActivity implements View.OnClickListener, ReportCallback {

    /**
     * Null when the intent lacks the extra; onCreate then hides the summary.
     */
    public ReportRequest reportInfo;
    /**
     * Created in onCreate. Its list of chosen images has to stay in step with imageAdapter.items,
     * since both are edited together on pick and on removal.
     */
    public PhotoPicker presenter;

    public AsyncImageView backButton;
    public TagSelectorView tagSelector;
    public View overlay;
    public RecyclerView imageList;
    public LinearLayout addImageButton;
    public LMTextView submitButton;
    public LMEditText contentInput;
    public ConstraintLayout reasonLayout;
    public LMTextView reasonTitle;
    public VerifiedAvatarView reasonIcon;
    public LMTextView reasonText;
    public LMTextView reasonDetail;

    public ImageAdapter imageAdapter;

    /**
     * Checked only for null, before the adapter is changed in onActivityResult and
     * updateScreenshot.
     */
    public List<UriInfo> selectedImages = new ArrayList<>();

    /**
     * Label of the chosen reason tag, which is sent with the report; empty when no tag is chosen.
     */
    public String selectedTag = "";
    /**
     * Drives updateSubmitState. Tag clicks set it together with selectedTag.
     */
    public boolean hasTag = false;
    public boolean mediaPickerShown;

    public void setMediaPickerShown(boolean shown) {
        mediaPickerShown = shown;
    }

    /**
     * Initialized at construction, before onCreate, so the adapter created there already has a
     * listener that points back to this activity.
     */
    public ImageAdapter.ImageActionListener imageListener = new ReportImageListener(this);

    /**
     * Intent extra key under which start stores the request and onCreate reads it back.
     */
    public static final String EXTRA_REPORT_TARGET;

    static {
        // Builds the key string: each encoded byte is XORed with the key bytes in turn, the key
        // index wraps at its length, and the result is decoded as UTF-8.
        byte[] encoded = {};
        byte[] key = {-127, -85};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_REPORT_TARGET = new String(encoded, charset);
    }

    /**
     * A null request starts nothing.
     */
    public static void start(Context context, ReportRequest request) {
        if (request == null) {
            return;
        }

        Intent starter = new Intent(context, ReportActivity.class);
        starter.putExtra(EXTRA_REPORT_TARGET, request);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);

        reportInfo = getIntent().getParcelableExtra(EXTRA_REPORT_TARGET);

        // The picker must exist before any click or result handler runs, since each handler
        // dereferences it.
        presenter = new PhotoPicker(this);

        overlay = findViewById(R.id.atr);
        addImageButton = findViewById(R.id.byz);

        backButton = findViewById(R.id.byv);
        tagSelector = findViewById(R.id.bze);
        imageList = findViewById(R.id.bxy);
        submitButton = findViewById(R.id.byx);
        contentInput = findViewById(R.id.bzd);
        // Back, submit and add-image clicks all go to onClick, which tells them apart by view
        // identity.
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);

        // Images scroll in one horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false);

        imageList.setLayoutManager(layoutManager);

        imageAdapter = new ImageAdapter(imageListener);
        imageList.setAdapter(imageAdapter);

        reasonLayout = findViewById(R.id.avz);
        reasonTitle = findViewById(R.id.cyq);
        reasonIcon = findViewById(R.id.bzb);
        reasonText = findViewById(R.id.cyo);
        reasonDetail = findViewById(R.id.cyp);

        // The summary is shown only when a request with non-empty extraText is present. Rooms get
        // their own title and no icon; other targets show the request's image.
        if (reportInfo == null) {
            reasonLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(reportInfo.extraText)) {
                reasonLayout.setVisibility(View.GONE);
            } else {

                if (reportInfo.targetType == ReportRequest.ReportTarget.ROOM.getValue()) {
                    reasonTitle.setAppText(R.string.bam);
                    reasonIcon.setVisibility(View.GONE);
                } else {
                    reasonTitle.setAppText(R.string.bas);
                    reasonIcon.loadImage(reportInfo.imageUrl, R.drawable.uy, null);
                }
                reasonText.setAppText(reportInfo.detailText);
                // The detail prefix is built with the same XOR-and-UTF-8 step, then passed with
                // extraText and reasonDetail to ConnectionFactory.bind.
                StringBuilder builder = new StringBuilder();
                byte[] encoded = {};
                byte[] key = {-26, -60};
                int index = 0;
                int keyIndex = 0;
                while (index < encoded.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ConnectionFactory.bind(
                        builder.append(new String(encoded, charset)),
                        reportInfo.extraText,
                        reasonDetail);
            }
        }

        // Called once here so that the button starts disabled, since hasTag begins false.
        updateSubmitState();

        // Each reason string from the resource array goes through UiUtils.stripPrefix and is
        // wrapped in a StatusInfo. The list is handed straight to the tag adapter, which is then
        // redrawn.
        String[] tags = getResources().getStringArray(R.array.h);
        // Must be set so that TagAdapter2 clicks can reach this activity through the selector.
        tagSelector.listener = new ReportTagSelectListener(this);

        List<StatusInfo> list = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            StatusInfo info = new StatusInfo();
            String str = UiUtils.stripPrefix(tags[i]).toString();
            info.label =str;
            list.add(info);
        }

        TagSelectorView selectorView = tagSelector;
        selectorView.tagAdapter.tags = list;
        selectorView.tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == addImageButton) {
            // Hides the overlay before opening the picker.
            setPanelVisible(false);
            presenter.openImagePicker(this, false);
        } else if (view == submitButton) {
            PhotoPicker picker = presenter;
            StringBuilder builder = new StringBuilder();
            ImageAdapter adapter = imageAdapter;
            if (adapter != null) {
                // Drops the add slot so that it is not joined in; the adapter is not notified
                // here.
                adapter.items.remove(adapter.addPlaceholder);
                List<UriInfo> items = adapter.items;
                // Join the picture descriptions with a separator
                for (int i = 0; i < items.size(); i++) {
                    UriInfo info = items.get(i);
                    // Entries without a description are skipped. A separator still follows each
                    // kept description unless it sits at the last index, so a trailing separator
                    // can remain: for [a with a description, b without one], the text is a's
                    // description followed by a separator.
                    if (info != null && !TextUtils.isEmpty(info.description)) {
                        builder.append(info.description);
                        if (i != items.size() - 1) {
                            // The one-byte separator comes from the same XOR-and-UTF-8 step used
                            // for the intent key.
                            byte[] encoded = {-12};
                            byte[] key = {-40, -41};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            builder.append(new String(encoded, charset));
                        }
                    }
                }
            }
            // Parameter names come from the shared DecoderHolder decoder. The values are the
            // session id, the owner id via CommonHelper.putConcat, the tag, target fields, the
            // trimmed text and the joined descriptions.
            HashMap<String, String> params = new HashMap<>();
            byte[] encoded = {};
            StringDecoder decoder = DecoderHolder.decoder;
            params.put(decoder.decode(encoded, new byte[]{}), SessionManager.instance.getSessionId());
            String ownerKey = decoder.decode(new byte[]{}, new byte[]{});
            CommonHelper.putConcat(new StringBuilder(), reportInfo.ownerId, "", params, ownerKey);
            params.put(decoder.decode(new byte[]{}, new byte[]{}), selectedTag);
            // The extra target field depends on targetType. ROOM and the two MOMENT types send
            // targetId under their own names, LEGION sends extraText, and any other type adds
            // nothing here.
            if (reportInfo.targetType == ReportRequest.ReportTarget.ROOM.getValue()) {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), reportInfo.targetId);
            } else if (reportInfo.targetType != ReportRequest.ReportTarget.MOMENT.getValue()
                    && reportInfo.targetType != ReportRequest.ReportTarget.MOMENT_COMMENT.getValue()) {
                if (reportInfo.targetType == ReportRequest.ReportTarget.LEGION.getValue()) {
                    params.put(decoder.decode(new byte[]{}, new byte[]{}), reportInfo.extraText);
                }
            } else {
                params.put(decoder.decode(new byte[]{}, new byte[]{}), reportInfo.targetId);
            }
            // targetId is also sent under one more name for every target type.
            params.put(decoder.decode(new byte[]{}, new byte[]{}), reportInfo.targetId);
            params.put(decoder.decode(new byte[]{}, new byte[]{}),
                    contentInput.getText().toString().trim());
            String images = builder.toString();
            // Descriptions are sent only when at least one was found. If the joined text ends with
            // the decoded suffix, it first goes through CommonHelper.trimString(images, 1, 0).
            if (!TextUtils.isEmpty(images)) {
                String joined = images.endsWith(decoder.decode(new byte[]{}, new byte[]{}))
                        ? CommonHelper.trimString(images, 1, 0) : images;
                params.put(decoder.decode(new byte[]{}, new byte[]{}), joined);
            }
            ((ReportActivity) picker.activity).setSubmitting(true);
            // The progress tip is shown before sending. The request's callback wraps the picker's
            // ErrorReporter and the picker itself.
            ErrorReporter reporter = picker.processor;
            Objects.requireNonNull(reporter);
            ReportCallbackImpl callback = new ReportCallbackImpl(reporter, picker);
            HeaderRequest request = new HeaderRequest(params, callback);
            HttpManager.getInstance().send(request);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 125 is handled, and the overlay is hidden
        // afterwards whether or not an image was added.
        if (resultCode == RESULT_OK && requestCode == 125) {
            PhotoPicker picker = presenter;
            Uri uri = data.getData();
            Objects.requireNonNull(picker);
            // Labeled block, so that a duplicate can use break to skip both list updates and the
            // cover fetch.
            selection:
            {
                if (uri != null) {
                    // Built with the values 2 and 11 passed to UriInfo; the endPos 11 check below
                    // decides whether its cover is fetched.
                    UriInfo info = new UriInfo(uri, 2, 11);
                    if (!picker.items.isEmpty()) {
                        for (int i = 0; i < picker.items.size(); i++) {
                            UriInfo item = picker.items.get(i);
                            // The picture was already chosen
                            if (item != null && TextUtils.equals(item.getUri().toString(), uri.toString())) {
                                // A URI already in the picker's list is rejected with a toast, or
                                // silently when the message resource is empty.
                                String message = ResourceHelper.getInstance().getString(R.string.bag);
                                ReportActivity owner = (ReportActivity) picker.activity;
                                Objects.requireNonNull(owner);
                                if (TextUtils.isEmpty(message)) {
                                    break selection;
                                }
                                ToastUtils.showToastText(owner, message, 0);
                                break selection;
                            }
                        }
                        picker.items.add(info);
                    } else {
                        picker.items.add(info);
                    }
                    ReportActivity owner = (ReportActivity) picker.activity;
                    Objects.requireNonNull(owner);
                    ImageAdapter adapter = owner.imageAdapter;
                    if (adapter != null && owner.selectedImages != null) {
                        // Strips every startPos 0 entry, appends the new image, then re-adds the
                        // add slot only while fewer than three entries are present. For example,
                        // [add] becomes [a, add], and [a, b, add] becomes [a, b, c] with no add
                        // slot.
                        Iterator<UriInfo> iterator = adapter.items.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().startPos == 0) {
                                iterator.remove();
                            }
                        }
                        adapter.items.add(info);
                        if (adapter.items.size() < 3) {
                            adapter.items.add(adapter.addPlaceholder);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (info.endPos == 11) {
                        CoverLoader.fetchCover(uri, picker.callback);
                    }
                }
            }
            ((ReportActivity) picker.activity).setPanelVisible(false);
        }
    }

    /**
     * Showing fades the overlay in over 150 ms, while hiding is immediate. Nothing happens before
     * onCreate has found the overlay.
     */
    public final void setPanelVisible(boolean visible) {
        if (overlay != null) {
            if (visible) {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.bc);
                fadeInAnimation.setDuration(150);
                overlay.setAnimation(fadeInAnimation);
                fadeInAnimation.start();
                overlay.setVisibility(View.VISIBLE);
            } else {
                overlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true shows the tip dialog and false dismisses it.
     */
    public void setSubmitting(boolean isSubmitting) {
        if (isSubmitting) {
            showTip();
        } else {
            dismissTipDialog();
        }
    }

    /**
     * Both enablement and background follow hasTag, and this method is the only place in the
     * activity that sets the button's enabled state.
     */
    public final void updateSubmitState() {
        if (hasTag){
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.pt);
        }else{
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.bef);
        }
    }

    /**
     * For each adapter entry with the same URI string, copies state, title, URI and description
     * from uriInfo, then redraws. Null entries, entries without a URI and startPos 0 entries are
     * skipped. An empty list is left untouched and not redrawn. uriInfo must be non-null whenever
     * an entry has a URI.
     */
    public void updateScreenshot(UriInfo uriInfo, Object objStr) {
        if (imageAdapter == null || selectedImages == null) {
            return;
        }
        if (imageAdapter.items.size() != 0) {
            for (int i = 0; i < imageAdapter.items.size(); i++) {
                UriInfo item = imageAdapter.items.get(i);
                if (item == null || item.getUri() == null) {
                    continue;
                }

                Uri currentUri = uriInfo.getUri();
                if (item.startPos != 0 && currentUri != null) {
                    if (TextUtils.equals(currentUri.toString(), item.getUri().toString())) {
                        item.startPos = uriInfo.startPos;
                        item.title = uriInfo.title;
                        item.uri = uriInfo.getUri();
                        item.description = uriInfo.description;
                    }
                }
            }
            imageAdapter.notifyDataSetChanged();
        }
    }
}
