/*
 * Listens to the video upload presenter on behalf of one preview activity. Progress values are
 * logged and shown in the title view. A reported feed starts a FeedVideoRequest whose reply goes
 * to FeedDownloadCallback and then FeedResultTask. Errors are logged, counted and shown as a
 * toast. Every view change is posted to the activity's handler and is skipped there if the
 * activity is no longer active.
 */
package app.feed;

import android.view.View;
import android.widget.Toast;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.dynamic.presenter.bo.FeedBO;
import com.lorvavan.live.R;
import com.lorvavan.shortvideo.presenter.UploadVideoInfo;
import com.lorvavan.shortvideo.presenter.VidInfo;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.live.config.ToastUtils;
import app.context.AppGlobals;
import app.exposure.EventReporter;
import app.resource.ResourceHelper;
import app.bridge.ViewUtils;
import app.bridge.ChatUtils;
import app.text.UiHelper;
import app.log.FileLogger;
import app.request.FeedVideoRequest;

import java.nio.charset.StandardCharsets;

public class FeedVideoCallback implements VidInfo.Listener {

    /**
     * The activity's handler, title view, released flag and mode are used here and, through this
     * field, by FeedDownloadCallback and FeedResultTask.
     */
    public final VideoPreviewActivity activity;
    /**
     * Upload presenter whose type is sent with the feed request and later copied into the
     * Credential.
     */
    public final UploadVideoInfo presenter;

    public FeedVideoCallback(VideoPreviewActivity activity, UploadVideoInfo presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Called with each progress value; it logs the value with a tag and then updates the title
     * text on the handler.
     */
    @Override
    public void onProgress(int progress) {
        // XOR the bytes with the repeating key
        byte[] tagBytes = {20, -26};
        byte[] tagKey = {81, -94};
        // The key index wraps to 0 when it reaches the key length, so a two-byte key is applied as
        // key[0], key[1], key[0], ... across the input bytes.
        int tagKeyIndex = 0;
        for (int i = 0; i < tagBytes.length; i++) {
            if (tagKeyIndex >= tagKey.length) {
                tagKeyIndex = 0;
            }
            tagBytes[i] ^= tagKey[tagKeyIndex];
            tagKeyIndex++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] textBytes = {};
        byte[] textKey = {28, 103};
        int textKeyIndex = 0;
        for (int i = 0; i < textBytes.length; i++) {
            if (textKeyIndex >= textKey.length) {
                textKeyIndex = 0;
            }
            textBytes[i] ^= textKey[textKeyIndex];
            textKeyIndex++;
        }
        ViewUtils.logBuilt(builder, new String(textBytes, StandardCharsets.UTF_8), progress, tag);
        // The active check is repeated inside the posted task because the activity can become
        // inactive between posting and running.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isActive()) {
                    return;
                }
                ResourceHelper resourceHelper = ResourceHelper.getInstance();
                Object[] args = new Object[1];
                // The captured progress is turned into text, for example 42 becomes "42" followed
                // by the decoded suffix. That text is the single argument to R.string.acy.
                StringBuilder textBuilder = new StringBuilder().append(progress);
                byte[] suffixBytes = {-85};
                byte[] suffixKey = {-114, -117};
                int suffixKeyIndex = 0;
                for (int i = 0; i < suffixBytes.length; i++) {
                    if (suffixKeyIndex >= suffixKey.length) {
                        suffixKeyIndex = 0;
                    }
                    suffixBytes[i] ^= suffixKey[suffixKeyIndex];
                    suffixKeyIndex++;
                }
                args[0] = textBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
                // The formatted string replaces the title text on each call, so the latest
                // progress value wins.
                activity.titleView.setAppText(resourceHelper.getFormattedString(R.string.acy, args));
            }
        });
    }

    /**
     * Called when the presenter has the feed. It logs the feed's key and token when a feed is
     * given, then sends the follow-up request through HttpManager.
     */
    @Override
    public void startDownload(FeedBO feedBO) {
        if (feedBO != null) {
            StringDecoder decoder = DecoderHolder.decoder;
            String tag = decoder.decode(new byte[]{59, -47}, new byte[]{});
            UiHelper.logToFile(new StringBuilder()
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(feedBO.key)
                    .append(decoder.decode(new byte[]{}, new byte[]{})),
                    feedBO.token, tag);
        }
        // The request carries the key, the token and the presenter type. Its callback keeps this
        // object and the feed, so the result task can reach the activity, presenter and
        // credentials.
        FeedVideoRequest moveRequest = new FeedVideoRequest(feedBO.key, feedBO.token, presenter.type, new FeedDownloadCallback(this, feedBO));
        HttpManager.getInstance().send(moveRequest);
    }

    /**
     * Handles an upload failure. It logs the error with a tag and clears the released flag at
     * once. On the handler it then records the failure counter and shows the failure toast.
     */
    @Override
    public void onError(VidInfo.ErrorCode error) {
        byte[] tagBytes = {-62, 48};
        byte[] tagKey = {-121, 116};
        int tagKeyIndex = 0;
        for (int i = 0; i < tagBytes.length; i++) {
            // The index resets at 2, the key length, giving the same repeating pattern as the loop
            // above.
            if (tagKeyIndex >= 2) {
                tagKeyIndex = 0;
            }
            tagBytes[i] ^= tagKey[tagKeyIndex];
            tagKeyIndex++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] textBytes = {};
        byte[] textKey = {71, 12};
        int textKeyIndex = 0;
        for (int i = 0; i < textBytes.length; i++) {
            if (textKeyIndex >= 2) {
                textKeyIndex = 0;
            }
            textBytes[i] ^= textKey[textKeyIndex];
            textKeyIndex++;
        }
        FileLogger.logTagged(tag, builder.append(new String(textBytes, StandardCharsets.UTF_8)).append(error).toString());
        // The flag is cleared before posting, so it is reset even when the posted task returns
        // early because the activity is inactive.
        activity.released.set(false);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isActive()) {
                    return;
                }
                // Mode 0 records 349 and any other mode records 408, matching the failure branch
                // of FeedResultTask.
                if (activity.mode == 0) {
                    EventReporter.saveCounts(3, 349);
                } else {
                    EventReporter.saveCounts(3, 408);
                }
                ToastUtils.showToastRes(AppGlobals.getContext(), R.string.adf, Toast.LENGTH_SHORT);
                activity.titleView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Forwards informational text from the presenter to ChatUtils.appendAndLog with a tag built
     * the same way; nothing on screen changes.
     */
    @Override
    public void onInfo(String info) {
        byte[] tagBytes = {32, 102};
        byte[] tagKey = {101, 34};
        int tagKeyIndex = 0;
        for (int i = 0; i < tagBytes.length; i++) {
            if (tagKeyIndex >= 2) {
                tagKeyIndex = 0;
            }
            tagBytes[i] ^= tagKey[tagKeyIndex];
            tagKeyIndex++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] textBytes = {};
        byte[] textKey = {-7, 21};
        int textKeyIndex = 0;
        for (int i = 0; i < textBytes.length; i++) {
            if (textKeyIndex >= 2) {
                textKeyIndex = 0;
            }
            textBytes[i] ^= textKey[textKeyIndex];
            textKeyIndex++;
        }
        ChatUtils.appendAndLog(builder, new String(textBytes, StandardCharsets.UTF_8), info, tag);
    }
}
