/*
 * Renders one message-flow row for a video chat room, choosing layout and text style from the
 * runtime type of the message content. The constructor looks up a content view, its container and
 * a time label. bindData hides the time label, then runs exactly one branch of an instanceof
 * chain. That branch may set padding, background, text color and spans before passing the text to
 * contentView.setAppText. Only the join and chat branches set padding and background. For any
 * content type that matches no branch, only the time label changes. setColoredText is the shared
 * helper for coloring a whole string.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import app.messageflow.click.VideoChatClickListener;
import app.context.AppGlobals;
import io.rong.imlib.model.MessageContent;
import messageflow.MessageItem;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.network3.DrawableSpan;
import ui.style.TextColorHelper;
import app.text.CommonHelper;
import app.util5.DensityUtil;
import room.widget.FlowContentView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.msgcontent.AdminForbidMsgContent;
import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.galvatix.video.chat.msgcontent.GlobalForbidMsgContent;
import com.galvatix.video.chat.msgcontent.ManagerMsgContent;
import com.galvatix.video.chat.msgcontent.SystemMsgContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKMsgSendGiftContent;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class MessageFlowVideoChatViewHolder extends MessageFlowBaseViewHolder {
    public FlowContentView contentView;
    public ViewGroup container;
    public LMTextView timeView;

    public MessageFlowVideoChatViewHolder(View itemView) {
        super(itemView);
        // Builds a string by XORing each byte with the two-byte key in turn, resetting the key
        // index to 0 whenever it reaches the key length.
        byte[] encoded = {26, -95, 10, -96, 48, -68, 14, -65, 10};
        byte[] key = {111, -46};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[k]);
            i++;
            k++;
        }
        new String(encoded, StandardCharsets.UTF_8);
        // These views are looked up once and used on every bindData call. contentView and
        // container are dereferenced there without null checks, while timeView is checked first.
        contentView = itemView.findViewById(R.id.bjc);
        container = itemView.findViewById(R.id.bjd);
        timeView = itemView.findViewById(R.id.bji);
    }

    @Override
    public void bindData(MessageItem messageItem) {
        MessageContent messageContent = messageItem.message;
        String mContent = null;
        String forbidText = null;
        // This runs before any branch, so no message type shown by this holder displays a time.
        if (timeView != null) {
            timeView.setVisibility(View.GONE);
        }
        if (messageContent instanceof VideoJoinChatRoomMsgContent) {
            VideoJoinChatRoomMsgContent joinContent = (VideoJoinChatRoomMsgContent) messageContent;
            if (joinContent != null) {
                contentView.setTextColor(-4001);
                // This is the same 8/5/8/6 dp padding and background as the chat branch. Manager,
                // forbid, system and gift rows do not set them and keep whatever the container
                // already has.
                container.setPaddingRelative(DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(5.0f), DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(6.0f));
                container.setBackgroundResource(R.drawable.bph);
                // The localized join tip follows the name and a single space, giving text like
                // "Ann <tip>".
                String joinTips = ResourceHelper.getInstance().getString(R.string.pe);
                String name = joinContent.getName();
                StringBuilder sb = new StringBuilder();
                sb.append(name);
                sb.append(" ");
                String namePrefix = sb.toString();
                SpannableString spannableString = new SpannableString(CommonHelper.concatStrings(namePrefix, joinTips));
                // The span covers the name and its trailing
                // space, so "Ann" gives a 0..4 span at 0x99FFFFFF (about 60% white). The join tip
                // keeps the 0xFFFFF05F view color.
                spannableString.setSpan(new ForegroundColorSpan(-1711276033), 0, namePrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                contentView.setAppText(spannableString);
            }
        } else if (messageContent instanceof ChatMsgContent) {
            ChatMsgContent chatContent = (ChatMsgContent) messageContent;
            if (chatContent != null) {
                // Chat text takes its base color from R.color.pw; only the span below overrides
                // part of it.
                contentView.setTextColor(TextColorHelper.getColor3(R.color.pw));
                container.setPaddingRelative(DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(5.0f), DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(6.0f));
                container.setBackgroundResource(R.drawable.bph);
                String mMessage = chatContent.getMessage();
                // With a mention, atText is a short prefix built by the same XOR loop followed by
                // the mentioned user's name. In this branch the sender name is not prepended to
                // the message.
                if (chatContent.isHasAtData()) {
                    StringBuilder sb = new StringBuilder();
                    byte[] encoded = {126};
                    byte[] key = {62, 27};
                    int length = encoded.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        encoded[i] = (byte) (encoded[i] ^ key[k]);
                        i++;
                        k++;
                    }
                    String atText = sb.append(new String(encoded, StandardCharsets.UTF_8)).append(chatContent.getAtUserName()).toString();
                    // The mention is made clickable in R.color.pi only when the mentioned id
                    // differs from the session id. VideoChatClickListener receives this holder and
                    // the content. When the session user is the one mentioned, the message shows
                    // as plain text. TextUtils.equals treats two nulls as equal, so null ids on
                    // both sides also take the plain branch.
                    if (!TextUtils.equals(SessionManager.instance.getSessionId(), chatContent.getAtUserId())) {
                        TextColorHelper.setClickableText(contentView, mMessage, atText, atText, R.color.pi, new VideoChatClickListener(this, chatContent));
                    } else {
                        contentView.setAppText(mMessage);
                    }
                } else {
                    // Without a mention, the row reads sender name, then a short separator from
                    // the XOR loop, then the message. Only the name and separator get the
                    // translucent span, as in the join branch.
                    StringBuilder sb = new StringBuilder();
                    sb.append(chatContent.getName());
                    byte[] encoded = {-84, -88};
                    byte[] key = {-106, -120};
                    int length = encoded.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        encoded[i] = (byte) (encoded[i] ^ key[k]);
                        i++;
                        k++;
                    }
                    String namePrefix = sb.append(new String(encoded, StandardCharsets.UTF_8)).toString();
                    String fullText = CommonHelper.concatStrings(namePrefix, mMessage);
                    SpannableString spannableString = new SpannableString(fullText);
                    spannableString.setSpan(new ForegroundColorSpan(-1711276033), 0, namePrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    contentView.setAppText(spannableString);
                }
            }
        } else if (messageContent instanceof ManagerMsgContent) {
            ManagerMsgContent managerMsgContent = (ManagerMsgContent) messageContent;
            // Only type 1 manager messages are drawn. Any other type changes neither text nor
            // color.
            if (managerMsgContent.getType() == 1) {
                // The fixed bm text is used only for a super admin whose uid matches the session
                // id, ignoring case. Every other case formats bl with the admin name. For a super
                // admin getAdminUid() must be non-null, since equalsIgnoreCase is called on it.
                if (!managerMsgContent.getIsSuper() || !managerMsgContent.getAdminUid().equalsIgnoreCase(SessionManager.instance.getSessionId())) {
                    mContent = ResourceHelper.getInstance().getFormattedString(R.string.bl, managerMsgContent.getAdminName());
                } else {
                    mContent = ResourceHelper.getInstance().getString(R.string.bm);
                }
                contentView.setTextColor(-4001);
                contentView.setAppText(mContent);
            }
        } else if (messageContent instanceof GlobalForbidMsgContent) {
            // The forbid text is shown exactly as carried in the sForbidContent field, with no
            // formatting.
            mContent = ((GlobalForbidMsgContent) messageContent).sForbidContent;
            contentView.setTextColor(-4001);
            contentView.setAppText(mContent);
        } else if (messageContent instanceof AdminForbidMsgContent) {
            AdminForbidMsgContent adminForbidMsgContent = (AdminForbidMsgContent) messageContent;
            // Two tests pick one of four texts: whether the session user is the forbidden one, and
            // whether role is 0. For someone else, role 0 gives bi with the forbidden and admin
            // names; any other role gives bu with the forbidden name only. For the session user,
            // role 0 gives akb with the admin name; any other role gives the fixed akc. The
            // session id must be non-null, since equals is called on it.
            if (!SessionManager.instance.getSessionId().equals(adminForbidMsgContent.getForbidUid())) {
                if (adminForbidMsgContent.getRole() == 0) {
                    forbidText = ResourceHelper.getInstance().getFormattedString(R.string.bi, adminForbidMsgContent.getForbidName(), adminForbidMsgContent.getAdminName());
                } else {
                    forbidText = ResourceHelper.getInstance().getFormattedString(R.string.bu, adminForbidMsgContent.getForbidName());
                }
            } else if (adminForbidMsgContent.getRole() == 0) {
                forbidText = ResourceHelper.getInstance().getFormattedString(R.string.akb, adminForbidMsgContent.getAdminName());
            } else {
                forbidText = ResourceHelper.getInstance().getString(R.string.akc);
            }
            contentView.setTextColor(-4001);
            contentView.setAppText(forbidText);
        } else if (messageContent instanceof SystemMsgContent) {
            SystemMsgContent systemContent = (SystemMsgContent) messageContent;
            if (systemContent != null) {
                // The message must be non-null, because contains is called on it right below.
                String mMessage = systemContent.getMessage();
                // The marker string from this loop decides the path. A message containing it gets
                // the rank-icon treatment; any other message is colored whole with R.color.cu
                // through setColoredText.
                byte[] markerBytes = {70, 51, 126, 123, 114, 126, 115, 84};
                byte[] markerKey = {29, 9};
                int markerLength = markerBytes.length;
                int markerKeyLength = markerKey.length;
                int i = 0;
                int k = 0;
                while (i < markerLength) {
                    if (k >= markerKeyLength) {
                        k = 0;
                    }
                    markerBytes[i] = (byte) (markerBytes[i] ^ markerKey[k]);
                    i++;
                    k++;
                }
                if (mMessage.contains(new String(markerBytes, StandardCharsets.UTF_8))) {
                    String message = systemContent.getMessage();
                    int rank = systemContent.getRank();
                    int textColor = ResourceHelper.getInstance().getColor(R.color.cu);
                    // The placeholder from this loop marks where the rank icon goes. Only its
                    // first occurrence, found by indexOf, is used.
                    byte[] placeholderBytes = {12, -121, 52, -49, 56, -54, 57, -32};
                    byte[] placeholderKey = {87, -67};
                    int placeholderLength = placeholderBytes.length;
                    int placeholderKeyLength = placeholderKey.length;
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < placeholderLength) {
                        if (keyPos >= placeholderKeyLength) {
                            keyPos = 0;
                        }
                        placeholderBytes[pos] = (byte) (placeholderBytes[pos] ^ placeholderKey[keyPos]);
                        pos++;
                        keyPos++;
                    }
                    String placeholder = new String(placeholderBytes, StandardCharsets.UTF_8);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
                    int placeholderIndex = message.toString().indexOf(placeholder);
                    // Rank 1..3 shows a rank icon in place of the placeholder; other ranks remove it
                    DrawableSpan rankSpan;
                    if (rank != 1) {
                        if (rank != 2) {
                            rankSpan = rank != 3 ? null : new DrawableSpan(AppGlobals.application, R.drawable.boi);
                        } else {
                            rankSpan = new DrawableSpan(AppGlobals.application, R.drawable.boh);
                        }
                    } else {
                        rankSpan = new DrawableSpan(AppGlobals.application, R.drawable.bog);
                    }
                    if (rankSpan != null) {
                        // The icon span covers exactly the placeholder's characters, so those
                        // characters are drawn as the icon. For example, a placeholder at index 5
                        // with length L gives the span 5..5+L.
                        spannableStringBuilder.setSpan(rankSpan, placeholderIndex, placeholderIndex + placeholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        // Ranks outside 1..3 cut the placeholder out, so the row shows the text
                        // without any icon.
                        spannableStringBuilder.replace(placeholderIndex, placeholder.length() + placeholderIndex, "");
                    }
                    // The color span's end is the original message length. Any exception from
                    // setSpan is logged, and the text is still shown without that color.
                    try {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), 0, message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contentView.setAppText(spannableStringBuilder);
                } else {
                    setColoredText(systemContent.getMessage(), ResourceHelper.getInstance().getColor(R.color.cu));
                }
            }
        } else if (messageContent instanceof PKMsgSendGiftContent) {
            PKMsgSendGiftContent giftContent = (PKMsgSendGiftContent) messageContent;
            if (giftContent != null) {
                // A gift row shows only the hostname field, in the same R.color.cu as system text.
                // hostname must be non-null for setColoredText.
                setColoredText(giftContent.hostname, ResourceHelper.getInstance().getColor(R.color.cu));
            }
        }
    }

    /**
     * Colors the whole string. The span is inclusive at its start, so text inserted at the start
     * also takes the color. str must be non-null.
     */
    public final void setColoredText(String str, int color) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setAppText(spannableStringBuilder);
    }
}
