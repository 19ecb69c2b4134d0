/*
 * Binds a round award row that counts down to a deadline. The content is parsed as a feed whose
 * timestamp, in seconds, marks the end. While that moment lies ahead, a CountdownTimer kept in a
 * field rewrites the status text on each tick and, on finish, hides the icon, time and container
 * views. Empty content, a zero timestamp or a past deadline hide those views at once and set a
 * fixed status string. Every branch detaches and cancels any timer held from an earlier bind
 * first. The reward button opens a dialog for the feed when it has entries.
 */
package com.lorvavan.letter.view.chat.viewholder;

import app.widget.ShapeImageView;

import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.text.UiHelper;

import app.resource.ResourceHelper;

import app.media.Feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.letter.ChatMessage;
import app.chat.letter.ChatAdapter;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.letter.view.MatchHostTaskRewardDialog;
import com.lorvavan.live.R;

import codec.StringDecoder;

import app.bridge.ChatUtils;
import app.bridge.ViewUtils;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

import app.util3.CountdownTimer;

import app.dispatch3.TaskInfo;

import app.context.AppGlobals;

import app.bridge2.AppBridge;

public class HostRoundAwardViewHolder extends BaseViewHolder {

    public ShapeImageView iconView;
    public LMTextView timeText;
    public LMTextView statusText;
    public ShapeImageView rewardButton;
    public CountdownTimer countDownTimer;
    public View container;

    public HostRoundAwardViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);

        iconView = itemView.findViewById(R.id.cyt);
        timeText = itemView.findViewById(R.id.cyg);
        container = itemView.findViewById(R.id.cyu);
        statusText = itemView.findViewById(R.id.cyh);
        rewardButton = itemView.findViewById(R.id.beg);
    }

    @Override
    public void bind(ChatMessage message, int position, TaskInfo lastMessageTask) {
        ChatAdapter.bindTimeText(messageText, message);

        // The old timer's listener is cleared before cancel, and the field is nulled, so that
        // timer has nothing left to update this row.
        if (TextUtils.isEmpty(message.content)) {
            if (countDownTimer != null) {
                countDownTimer.listener = null;
                countDownTimer.cancel();
                countDownTimer = null;
            }
            iconView.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            CommonHelper.setTextFromCode(R.string.ro, statusText);
        } else {
            Feed feed = Feed.parse(message.content, false);
            long timestamp = feed.timestamp;
            // A zero timestamp takes its own branch, which shows R.string.rm instead of
            // R.string.ro and starts no timer.
            if (timestamp == 0) {
                CommonHelper.setTextFromCode(R.string.rm, statusText);
                iconView.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.listener = null;
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            } else {
                // The current time in milliseconds is divided by 1000 to match the seconds
                // timestamp. For example, a timestamp of 1,000,120 with now at 1,000,000 s gives
                // timeS 120, and the timer is built for 120,000 ms.
                long timeS = timestamp - System.currentTimeMillis() / 1000;
                if (timeS > 0) {
                    if (countDownTimer != null) {
                        countDownTimer.listener = null;
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new CountdownTimer(timeS * 1000);
                    countDownTimer.listener = new CountdownTimer.TickListener() {
                        @Override
                        public void onTick(long milliSecond) {
                            // Ticks are given in milliseconds and cut to whole seconds by integer
                            // division, so 59,999 becomes 59.
                            milliSecond = milliSecond / 1000;
                            String s;
                            // Under a minute the text is a decoded prefix and then the seconds,
                            // with one decoded character put before values under 10.
                            if (milliSecond > 0 && milliSecond < 60) {
                                StringBuilder builder = new StringBuilder()
                                        .append(decode(new byte[]{}, new byte[]{-120, -93}, 3));
                                builder.append((milliSecond < 10)
                                        ? CommonHelper.appendStringLong(new StringBuilder(), decode(new byte[]{-54}, new byte[]{-6, 35}, 1), milliSecond)
                                        : (Object) milliSecond);
                                s = builder.toString();
                            } else if (milliSecond >= 60 && milliSecond < 60 * 60) {
                                // Minutes and seconds come from / 60 and % 60: 125 s gives min 2
                                // and sec 5. Each part under 10 gets one decoded character in
                                // front, and another decoded character joins the two parts.
                                int min = (int) Math.floor(milliSecond / 60);
                                int sec = (int) Math.floor(milliSecond % 60);
                                StringBuilder builder = UiHelper.newBuilderFrom("");
                                builder.append((min < 10)
                                        ? ConvertHelper.appendStringInt(new StringBuilder(), decode(new byte[]{28}, new byte[]{44, -53}, 1), min)
                                        : (Object) min);
                                builder.append(decode(new byte[]{-94}, new byte[]{-104, 13}, 1));
                                builder.append((sec < 10)
                                        ? ConvertHelper.appendStringInt(new StringBuilder(), decode(new byte[]{-101}, new byte[]{-85, -92}, 1), sec)
                                        : (Object) sec);
                                s = builder.toString();
                            } else if (milliSecond >= 60 * 60) {
                                // min first holds the seconds left after whole hours, and is then
                                // split again: 3725 s gives hour 1, remainder 125, min2 2 and sec
                                // 5.
                                int hour = (int) Math.floor(milliSecond / (60 * 60));
                                int min = (int) Math.floor(milliSecond % (60 * 60));
                                int min2 = (int) Math.floor(min / 60);
                                int sec = (int) Math.floor(min % 60);
                                StringBuilder builder = new StringBuilder();
                                builder.append((hour < 10)
                                        ? ConvertHelper.appendStringInt(new StringBuilder(), decode(new byte[]{27}, new byte[]{43, 16}, 1), hour)
                                        : (Object) hour);
                                // This branch builds its separators and padding through the shared
                                // DecoderHolder decoder instead of the local decode.
                                StringDecoder decoder = DecoderHolder.decoder;
                                builder.append(decoder.decode(new byte[]{14}, new byte[]{}));
                                builder.append((min2 < 10)
                                        ? ChatUtils.appendDecodedNumber(decoder, new byte[]{-75}, new byte[]{-123, -48}, new StringBuilder(), min2)
                                        : (Object) min2);
                                builder.append(decoder.decode(new byte[]{59}, new byte[]{1, 16}));
                                builder.append((sec < 10)
                                        ? ChatUtils.appendDecodedNumber(decoder, new byte[]{80}, new byte[]{}, new StringBuilder(), sec)
                                        : (Object) sec);
                                s = builder.toString();
                            } else {
                                // Zero or negative seconds fall through to a fixed decoded string.
                                s = decode(new byte[]{}, new byte[]{63, -97}, 5);
                            }
                            // Each tick's text s is inserted into R.string.rn.
                            statusText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.rn, s));
                        }

                        @Override
                        public void onFinish() {
                            // iconView is checked before the views are hidden and R.string.ro is
                            // shown, the same end state as a past deadline.
                            if (iconView == null) {
                                return;
                            }
                            iconView.setVisibility(View.GONE);
                            timeText.setVisibility(View.GONE);
                            container.setVisibility(View.GONE);
                            CommonHelper.setTextFromCode(R.string.ro, statusText);
                        }
                    };
                    // The timer starts before the views are shown. timeText gets the first feed
                    // entry's index, or a one-character decoded text when there are no entries.
                    countDownTimer.start();
                    if (feed.entries != null && feed.entries.size() > 0) {
                        ViewUtils.setAppTextFromParts(
                                new StringBuilder(), feed.entries.get(0).index, "", timeText);
                    } else {
                        timeText.setAppText(decode(new byte[]{122}, new byte[]{74, 103}, 1));
                    }
                    iconView.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                } else {
                    // A deadline at or before the current second gets the same hidden views and
                    // R.string.ro text as empty content.
                    if (countDownTimer != null) {
                        countDownTimer.listener = null;
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    iconView.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);
                    container.setVisibility(View.GONE);
                    CommonHelper.setTextFromCode(R.string.ro, statusText);
                }
            }

            // A new listener is set on every non-empty bind and captures this bind's feed; a feed
            // without entries makes a click do nothing.
            rewardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feed != null && feed.entries != null && feed.entries.size() > 0) {
                        // The dialog is built on the activity returned by AppGlobals.settings cast
                        // to AppBridge.
                        Activity activity = ((AppBridge) AppGlobals.settings).getCurrentActivity();
                        MatchHostTaskRewardDialog dialog;
                        dialog = new MatchHostTaskRewardDialog(activity, feed);
                        dialog.show();
                    }
                }
            });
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
