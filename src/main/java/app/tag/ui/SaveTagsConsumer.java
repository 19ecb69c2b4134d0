/*
 * Handles a boolean save result for TagActivity, closing the waiting dialog first. Success shows a
 * toast, returns the selected tags as the activity result and then finishes. Failure only shows
 * the R.string.akm toast and leaves the activity open.
 */
package app.tag.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.core.util.Consumer;

import com.lorvavan.live.R;

import app.tag.TagActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SaveTagsConsumer implements Consumer<Boolean> {

    public final TagActivity activity;
    public final ArrayList selectedTags;

    public SaveTagsConsumer(TagActivity activity, ArrayList selectedTags) {
        this.activity = activity;
        this.selectedTags = selectedTags;
    }

    @Override
    public void accept(Boolean success) {
        activity.dismissTipDialog();
        if (success) {
            activity.showToast(R.string.sb);
            Intent data = new Intent();
            // The result key is rebuilt by XORing these bytes with the repeating two-byte mask.
            byte[] keyBytes = {-34, -113, -52, -75, -58, -113, -39, -113, -42, -98, -48, -114, -22, -104, -48, -103, -64,
                    -122, -63};
            byte[] mask = {-75, -22};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                keyBytes[i] ^= mask[k];
            }
            data.putExtra(new String(keyBytes, StandardCharsets.UTF_8), selectedTags);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            activity.showToast(R.string.akm);
        }
    }
}
