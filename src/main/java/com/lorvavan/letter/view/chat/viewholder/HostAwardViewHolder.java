/*
 * Binds a host award notice. The title comes straight from the message, and the content is parsed
 * as a page result whose first item gives a score and a weight. A string resource is formatted
 * with those numbers. A spannable copy is then styled by finding decoded marker texts and the
 * number texts in it, giving the numbers a dark color span and covering each marker with a small
 * image span. When parsing yields no items the award text is hidden; when content is empty its
 * visibility is left unchanged.
 */
package com.lorvavan.letter.view.chat.viewholder;

import app.resource.ResourceHelper;

import app.media.PageResult;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.letter.ChatMessage;
import app.chat.letter.ChatAdapter;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.ImageUtils;

import app.context.AppGlobals;

import app.network3.DrawableSpan;

import java.nio.charset.StandardCharsets;

import app.common.utils.AppUtils;

import app.dispatch3.TaskInfo;

import app.util5.DensityUtil;

public class HostAwardViewHolder extends BaseViewHolder {

    public LMTextView titleText;
    public LMTextView awardText;

    public HostAwardViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);

        this.titleText = itemView.findViewById(R.id.ctl);
        this.awardText = itemView.findViewById(R.id.csa);
    }

    @Override
    public void bind(ChatMessage message, int position, TaskInfo lastMessageTask) {
        // The time text is bound directly instead of through super.bind, with the same effect as
        // the base method.
        ChatAdapter.bindTimeText(messageText, message);

        titleText.setAppText(message.title);

        if (!TextUtils.isEmpty(message.content)) {
            // A null result, null items or an empty item list skips the award text and falls
            // through to hiding it below.
            PageResult result = PageResult.parse(message.content, false);
            if (result != null && result.items != null && result.items.size() > 0) {
                // A pageSize of exactly 1 picks R.string.qu with the score alone; any other value
                // picks R.string.qt with the score, the type label and the weight. For example,
                // pageSize 1 and score 50 formats R.string.qu with 50.
                boolean hasWeight = result.pageSize == 1;
                // count is read as the type passed to AppUtils.getLabelForType.
                int type = result.count;
                PageResult.Item firstItem = result.items.get(0);
                int score = firstItem.score;
                int weight = firstItem.weight;

                String formatted;
                if (hasWeight) {
                    formatted = ResourceHelper.getInstance().getFormattedString(R.string.qu, score);
                } else {
                    formatted = ResourceHelper.getInstance().getFormattedString(R.string.qt,
                            score, AppUtils.getLabelForType(type), weight);
                }

                String scoreS = decode(new byte[]{}, new byte[]{-43, 52}, 5);
                String typeS = decode(new byte[]{}, new byte[]{-6, 97}, 10);
                // indexOf gives -1 for a text that is absent, and each -1 makes the checks below
                // skip the matching span.
                int scoreStart = formatted.indexOf(scoreS);
                int typeStart = formatted.indexOf(typeS);
                // Both number positions are the first match of the digits anywhere in the
                // formatted text.
                int numScoreStart = formatted.indexOf("" + score);
                int numWeightStart = formatted.indexOf("" + weight);
                SpannableStringBuilder style = new SpannableStringBuilder(formatted);
                if (hasWeight) {
                    if (scoreStart >= 0) {
                        try {
                            if (numScoreStart >= 0) {
                                // The color span starts one character before the digits: with
                                // score 50 found at index 8, indices 7 to 9 are colored. Digits at
                                // index 0 give a start of -1, setSpan throws, and the catch ends
                                // the styling.
                                style.setSpan(new ForegroundColorSpan(0xFF171717), numScoreStart - 1,
                                        numScoreStart + String.valueOf(score).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            // The bitmap is wrapped in a DrawableSpan whose bounds are reset to 10
                            // dp by 10 dp, keeping the left edge. The span then covers the
                            // marker's characters.
                            Bitmap bitmap = ImageUtils.getBitmap(R.drawable.vf);
                            ImageSpan imageSpan = new DrawableSpan(AppGlobals.getContext(), bitmap);
                            Rect absRect = imageSpan.getDrawable().getBounds();
                            imageSpan.getDrawable().setBounds(absRect.left, 0,
                                    absRect.left + DensityUtil.dp2px(10f), DensityUtil.dp2px(10f));
                            style.setSpan(imageSpan, scoreStart, scoreStart + scoreS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            // styling is best effort; the text is shown as far as it got
                        }
                    }
                } else {
                    // In this two-number branch both markers must be found before any span is
                    // added, and the weight digits get the same one-character-early color span as
                    // the score.
                    try {
                        if (scoreStart >= 0 && typeStart >= 0) {
                            if (numScoreStart >= 0) {
                                style.setSpan(new ForegroundColorSpan(0xFF171717), numScoreStart - 1,
                                        numScoreStart + String.valueOf(score).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            if (numWeightStart >= 0) {
                                style.setSpan(new ForegroundColorSpan(0xFF171717), numWeightStart - 1,
                                        numWeightStart + String.valueOf(weight).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            Bitmap bitmap = ImageUtils.getBitmap(R.drawable.vf);
                            ImageSpan imageSpan = new DrawableSpan(AppGlobals.getContext(), bitmap);
                            Rect absRect = imageSpan.getDrawable().getBounds();
                            imageSpan.getDrawable().setBounds(absRect.left, 0, absRect.left + DensityUtil.dp2px(10f), DensityUtil.dp2px(10f));
                            style.setSpan(imageSpan, scoreStart, scoreStart + scoreS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // A second span object is built from the same bitmap, since setting
                            // one span object again would move it rather than add a second range.
                            ImageSpan imageSpan2 = new DrawableSpan(AppGlobals.getContext(), bitmap);
                            Rect absRect2 = imageSpan2.getDrawable().getBounds();
                            imageSpan2.getDrawable().setBounds(absRect2.left, 0, absRect2.left + DensityUtil.dp2px(10f), DensityUtil.dp2px(10f));
                            style.setSpan(imageSpan2, typeStart, typeStart + typeS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        // styling is best effort; the text is shown as far as it got
                    }

                }

                awardText.setAppText(style);
                awardText.setVisibility(View.VISIBLE);
                // Returning here skips the hide step, which is reached only when parsing gave no
                // items.
                return;
            }
            awardText.setVisibility(View.GONE);
        }
    }

    // XORs the first length bytes of data with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        for (int i = 0; i < length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
