/*
 * On click, closes the evaluation screen with a result intent that carries the rating, rounded up
 * to a whole number, and the comment text. The keyboard is hidden first, and the result is set
 * before finish so the caller receives it.
 */
package app.dialog2;

import android.content.Intent;
import android.view.View;

import activity.TicketEvaluateActivity;

import app.util.InputUtils;

import java.nio.charset.StandardCharsets;

public class SubmitClickListener implements View.OnClickListener {
    public final TicketEvaluateActivity holder;

    public SubmitClickListener(TicketEvaluateActivity activity) {
        this.holder = activity;
    }

    @Override
    public void onClick(View v) {
        // Rounds up with no range check, so 3.5 gives 4 and an empty bar gives 0.
        int rating = (int) Math.ceil(holder.ratingBar.getRating());
        InputUtils.hideKeyboard(holder.commentInput);
        Intent data = new Intent();
        // 异或解码 extra 的键
        byte[] ratingKeyData = {};
        byte[] ratingKeyMask = {-113, 68};
        int ratingIndex = 0;
        int ratingMaskIndex = 0;
        // Alternates the two mask bytes over the key data, wrapping the index after 2.
        while (ratingIndex < ratingKeyData.length) {
            if (ratingMaskIndex >= 2) {
                ratingMaskIndex = 0;
            }
            ratingKeyData[ratingIndex] ^= ratingKeyMask[ratingMaskIndex];
            ratingIndex++;
            ratingMaskIndex++;
        }
        data.putExtra(new String(ratingKeyData, StandardCharsets.UTF_8), rating);
        // 异或解码 extra 的键
        byte[] commentKeyData = {};
        byte[] commentKeyMask = {-27, 65};
        int commentIndex = 0;
        int commentMaskIndex = 0;
        while (commentIndex < commentKeyData.length) {
            if (commentMaskIndex >= 2) {
                commentMaskIndex = 0;
            }
            commentKeyData[commentIndex] ^= commentKeyMask[commentMaskIndex];
            commentIndex++;
            commentMaskIndex++;
        }
        // Sends the comment's text as it is, and an empty field sends an empty string.
        data.putExtra(new String(commentKeyData, StandardCharsets.UTF_8), holder.commentInput.getText().toString());
        // -1 is the value of Activity.RESULT_OK.
        holder.setResult(-1, data);
        holder.finish();
    }
}
