/*
 * Binds one row of a room message flow. bindData first hides the action button and the translation
 * area and shows the sender badge. It then picks a layout from the runtime type of the message
 * content: join notices, chat text, role changes, follow prompts, system notices and PK gift
 * notices. Each branch fills contentText, sometimes with clickable or tagged spans, and may
 * restyle the bubble or show the action button. For chat messages, updateTranslation shows either
 * a translate button or the stored translation, and TranslateClickListener, TranslateCallback and
 * TranslateResultRunnable later call it again with the outcome of a request.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import app.widget.ImageView2;

import app.text.CommonHelper;
import app.text.RoundTagSpan;
import app.text.SpanClickMovement;

import ui.style.BubbleStyles;
import ui.style.LinkClickSpan;
import ui.style.TextColorHelper;

import app.resource.ResourceHelper;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import room.messageflow.view.MessageFlowFragment;

import room.widget.FlowContentView;

import app.modules.ModuleHostDelegate;

import messageflow.MessageItem;

import app.messageflow.click.AtUserClickListener;
import app.messageflow.click.FollowClickListener;
import app.messageflow.click.JoinRoomClickListener;
import app.messageflow.click.RoleChangeClickListener;
import app.messageflow.click.ViewHolderClickListener;

import app.model7.RoomState;

import app.session4.SessionManager;

import app.util5.DensityUtil;

import app.context.AppGlobals;

import app.network3.DrawableSpan;

import app.picker.dialog.ActionClickListener;

import app.room.beam.AudioBeamHost;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.galvatix.video.chat.msgcontent.SystemMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomUserRoleManagerMsg;
import com.zalvirix.immsgmodel.BadgeInfo;
import com.zalvirix.immsgmodel.BaseContent;
import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.game.pk.pkgame.message.PKMsgSendGiftContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.live.R;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class MessageFlowChatViewHolder extends MessageFlowBaseViewHolder {

    /**
     * Built once per holder in the constructor. The follow branch looks for it inside the follow
     * text and replaces it with a nickname. The join and admin branches pass it to
     * setClickableText.
     */
    public final String placeholder;
    public ViewGroup bubble;
    public FlowContentView contentText;
    public LMTextView actionView;

    public ConstraintLayout translateContainer;
    public LMTextView translatedText;
    public LMTextView translateButton;
    public ImageView2 loadingView;
    public ConstraintLayout translateSection;

    public static final int UNSET = 0;

    public MessageFlowChatViewHolder(View itemView) {
        super(itemView);

        // XOR-decode the placeholder text
        byte[] placeholderData = {71, -84, 87, -83, 109, -79, 83, -78, 87};
        byte[] placeholderKey = {50, -33};
        // Each data byte is XORed with the key byte at the same position; k wraps to 0 at the key
        // length, so the two-byte key repeats over the nine data bytes.
        for (int i = 0, k = 0; i < placeholderData.length; i++, k++) {
            if (k >= placeholderKey.length) {
                k = 0;
            }
            placeholderData[i] ^= placeholderKey[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        placeholder = new String(placeholderData, charset);

        // bindData null-checks actionView, and updateTranslation null-checks its views, but
        // contentText and bubble are used directly, so the layout must provide those two.
        contentText = itemView.findViewById(R.id.bjc);
        bubble = itemView.findViewById(R.id.bjd);
        actionView = itemView.findViewById(R.id.bji);

        translateContainer = itemView.findViewById(R.id.bav);
        translatedText = itemView.findViewById(R.id.ll);
        translateButton = itemView.findViewById(R.id.bhu);
        loadingView = itemView.findViewById(R.id.bel);
        translateSection = itemView.findViewById(R.id.bhv);
    }

    @Override
    public void bindData(MessageItem item) {
        MessageContent content = item.message;

        // Holders are recycled, so the action button is hidden on every bind; only the join and
        // follow branches show it again.
        if (actionView != null) {
            actionView.setVisibility(View.GONE);
        }
        // Translation views are hidden too. Only the chat branch shows them again.
        updateTranslation(translateContainer, contentText, translatedText, translateButton, null, true);

        // Any BaseContent shows its own badge first. The join and role-change branches call
        // bindPersonInfo, which may replace that badge and bind it again.
        if (content instanceof BaseContent) {
            BaseContent baseContent = (BaseContent) content;
            bindPerson(R.id.bjj, baseContent.getPersonBean());
        }

        if (content instanceof JoinChatRoomMsgContent) {
            final JoinChatRoomMsgContent joinContent = (JoinChatRoomMsgContent) content;
            if (joinContent != null) {

                // The seven-day flag is an int on the message, and only the value 1 counts as set.
                boolean is7DayUser = joinContent.getIs_7day_user() == 1;
                boolean onsiteSign = false;
                // onsiteSign becomes true only when a listener exists, the flag is set, and the
                // seat manager reports a beam for the current session id.
                if (mOnListClickListener != null && is7DayUser) {
                    ModuleHostDelegate roomHost = ((MessageFlowFragment) mOnListClickListener).presenter;
                    if (roomHost != null) {
                        AudioBeamHost seatController = roomHost.getSeatManager();
                        if (seatController != null) {
                            onsiteSign = seatController.hasBeamFor(SessionManager.instance.getSessionId());
                        }
                    }
                }

                // The action button appears only when onsiteSign is true; otherwise it stays
                // hidden from the reset at the top of bindData.
                if (onsiteSign && actionView != null) {
                    actionView.setAppText(R.string.da);
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setOnClickListener(new ActionClickListener(this, joinContent, 2));
                }

                // Room configuration is reachable only when the click listener is a
                // MessageFlowFragment with a non-null presenter; otherwise config stays null.
                ModuleHostDelegate host = mOnListClickListener instanceof MessageFlowFragment
                ? ((MessageFlowFragment) mOnListClickListener).presenter : null;
                RoomState config = null;
                if (host != null) {
                    config = host.getRoomConfig();
                }
                // An empty cover (no config, or an empty value) selects the plain default bubble
                // further down.
                String roomCover = config != null ? config.userInfo.getRoomCover() : "";

                bindPersonInfo(joinContent);
                // A non-empty cover URL in roomInfo gives string bea followed by the room name;
                // otherwise the fixed string bmb is used.
                String roomName = config != null && !TextUtils.isEmpty(config.roomInfo.coverUrl) ? ResourceHelper.getInstance().getString(R.string.bea) + config.getRoomName() : ResourceHelper.getInstance().getString(R.string.bmb);
                byte[] prefixData = {65};
                byte[] prefixKey = {1, 18};
                // Data holds one byte, so only the first key byte is ever applied. The decoded
                // prefix is placed in front of the nickname that becomes the clickable part.
                for (int i = 0, k = 0; i < prefixData.length; i++, k++) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefixData[i] ^= prefixKey[k];
                }
                TextColorHelper.setClickableText(contentText, roomName, placeholder,
                        new String(prefixData, StandardCharsets.UTF_8) + joinContent.getNickName(), R.color.pi,
                        new JoinRoomClickListener(this, joinContent));

                // A cover string is handed to applyBubbleJson with bqw as the fallback drawable
                // and 14/12 dp padding. Without one, the default 8/5/8/6 dp padding and the bqw
                // background are set directly.
                if (!TextUtils.isEmpty(roomCover)) {
                    BubbleStyles.applyBubbleJson(bubble, contentText, roomCover, true, R.drawable.bqw, new Rect(DensityUtil.dpToPx(14.0f), DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(14.0f), DensityUtil.dpToPx(12.0f)));
                } else {
                    bubble.setPaddingRelative(DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(5.0f), DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(6.0f));
                    bubble.setBackgroundResource(R.drawable.bqw);
                }
            }
        } else if (content instanceof ChatMsgContent) {
            final ChatMsgContent chatContent = (ChatMsgContent) content;
            if (chatContent != null) {
                // Color, padding and background are reset on every bind because a recycled holder
                // may still carry a custom bubble from a join or follow row.
                contentText.setTextColor(TextColorHelper.getColor3(R.color.pw));
                bubble.setPaddingRelative(DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(5.0f), DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(6.0f));
                bubble.setBackgroundResource(R.drawable.bqw);
                if (chatContent.isHasAtData()) {
                    String message = chatContent.getMessage();
                    byte[] atData = {-78};
                    byte[] atKey = {-14, 29};
                    for (int i = 0, k = 0; i < atData.length; i++, k++) {
                        if (k >= atKey.length) {
                            k = 0;
                        }
                        atData[i] ^= atKey[k];
                    }
                    // The label is the decoded one-byte prefix followed by the mentioned user's
                    // name.
                    String label = new String(atData, StandardCharsets.UTF_8) + chatContent.getAtUserName();

                    // Only a mention of someone other than the current session user gets a
                    // clickable label with AtUserClickListener; a mention of the current user is
                    // shown as plain text.
                    if (!TextUtils.equals(SessionManager.instance.getSessionId(), chatContent.getAtUserId()))
                        TextColorHelper.setClickableText(contentText, message, label, label, R.color.pi,
                                new AtUserClickListener(this, chatContent));
                    else
                        contentText.setAppText(message);

                } else {
                    contentText.setAppText(chatContent.getMessage());

                }

                // translation
                updateTranslation(translateContainer, contentText, translatedText, translateButton, chatContent, true);
            }
        } else if (content instanceof RoomUserRoleManagerMsg) {

            final RoomUserRoleManagerMsg roleManagerMsg = (RoomUserRoleManagerMsg) content;
            if (roleManagerMsg != null) {
                int role = roleManagerMsg.getRole();

                bindPersonInfo(roleManagerMsg);
                // Only the Admin role gets text with a clickable user name; every other role value
                // shows the fixed string bmc.
                boolean isAdmin = RoomUserRole.Admin.getRole() == role;
                if (isAdmin) {
                    String adminText = ResourceHelper.getInstance().getString(R.string.bmd);
                    byte[] prefixData = {16};
                    byte[] prefixKey = {80, -80};
                    for (int i = 0, k = 0; i < prefixData.length; i++, k++) {
                        if (k >= prefixKey.length) {
                            k = 0;
                        }
                        prefixData[i] ^= prefixKey[k];
                    }
                    TextColorHelper.setClickableText(contentText, adminText, placeholder,
                            new String(prefixData, StandardCharsets.UTF_8) + roleManagerMsg.getUserName(), R.color.pi,
                            new RoleChangeClickListener(this, roleManagerMsg));
                } else {
                    contentText.setAppText(R.string.bmc);
                }
            }
        } else if (content instanceof ChatFollowMsg) {
            final ChatFollowMsg followMsg = (ChatFollowMsg) content;
            if (followMsg != null) {
                // The follow button is offered only when getIsFollow() returns 0.
                if (actionView != null && followMsg.getIsFollow() == 0) {
                    actionView.setVisibility(View.VISIBLE);
                    CommonHelper.setTextFromCode(R.string.bly, actionView);
                    actionView.setOnClickListener(new FollowClickListener(this, followMsg));
                }

                // Noble user chat bubble
                if (!TextUtils.isEmpty(followMsg.getNobleChatExtra())) {
                    // With noble extra data the bubble comes from applyBubbleJson. Unlike the else
                    // branch, the text color is not reset here.
                    BubbleStyles.applyBubbleJson(bubble, contentText, followMsg.getNobleChatExtra(), true, R.drawable.bqw, new Rect(DensityUtil.dpToPx(14.0f), DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(14.0f), DensityUtil.dpToPx(12.0f)));
                } else {
                    contentText.setTextColor(TextColorHelper.getColor3(R.color.pw));
                    bubble.setPaddingRelative(DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(5.0f), DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(6.0f));
                    bubble.setBackgroundResource(R.drawable.bqw);
                }

                // The nickname comes from the current session, not from the follow message, and is
                // prefixed with one decoded byte.
                String followText = ResourceHelper.getInstance().getString(R.string.nn);
                byte[] prefixData = {-11};
                byte[] prefixKey = {-75, 120};
                for (int i = 0, k = 0; i < prefixData.length; i++, k++) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefixData[i] ^= prefixKey[k];
                }
                String nickname = new String(prefixData, StandardCharsets.UTF_8) + SessionManager.instance.getSession().nickname;
                FlowContentView textview = contentText;
                String label = placeholder;
                byte[] colorData = {-10, 99, -20, 22, -25, 17, -106};
                byte[] colorKey = {-43, 83};
                for (int i = 0, k = 0; i < colorData.length; i++, k++) {
                    if (k >= colorKey.length) {
                        k = 0;
                    }
                    colorData[i] ^= colorKey[k];
                }
                // The tag background color is read from the decoded bytes by Color.parseColor,
                // which expects a color string.
                int tagColor = Color.parseColor(new String(colorData, StandardCharsets.UTF_8));
                // Corner radius for the rounded tag, 9 dp converted to pixels.
                int radius = DensityUtil.dpToPx(9.0f);

                ViewHolderClickListener listener = new ViewHolderClickListener(this);

                // textColor stays NO_COLOR unless the span branch below runs.
                int textColor = TextColorHelper.NO_COLOR;
                if (textview != null) {
                    SpannableStringBuilder builder = null;
                    // Spans are built only when the follow text, placeholder and nickname are all
                    // non-empty and the placeholder occurs in the text.
                    if (!TextUtils.isEmpty(followText) && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(nickname) && followText.contains(label)) {
                        int position = followText.indexOf(label);
                        // The nickname replaces the placeholder starting at the same index, so the
                        // span runs from that index for the nickname's length. For example, a
                        // placeholder found at 6 with a 5-character nickname gives spans over
                        // 6..11. replace swaps every occurrence, but only the first one gets
                        // spans.
                        int end = position + nickname.length();
                        followText = followText.replace(label, nickname);
                        builder = new SpannableStringBuilder(followText);
                        LinkClickSpan span = new LinkClickSpan(listener);

                        textColor = TextColorHelper.getColor3(R.color.pw);

                        RoundTagSpan tagSpan = new RoundTagSpan(tagColor, textColor, radius);
                        // The click span and the rounded tag span cover the same range. The click
                        // span is inclusive-exclusive and the tag span inclusive-inclusive.
                        builder.setSpan(span, position, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.setSpan(tagSpan, position, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    // set the movement method before the text
                    textview.setLinkTouchMovementMethod(new SpanClickMovement());
                    // When the condition above fails, builder is still null and that is what gets
                    // set.
                    textview.setText(builder);
                }
            }
        } else if (content instanceof SystemMsgContent) {
            final SystemMsgContent sysMessage = (SystemMsgContent) content;
            if (sysMessage != null) {
                String message = sysMessage.getMessage();
                byte[] markerData = {76, -94, 116, -22, 120, -17, 121, -59};
                byte[] markerKey = {23, -104};
                for (int i = 0, k = 0; i < markerData.length; i++, k++) {
                    if (k >= markerKey.length) {
                        k = 0;
                    }
                    markerData[i] ^= markerKey[k];
                }
                // Only messages that contain the decoded marker get rank-image handling; any other
                // system message is shown whole in color cu.
                if (message.contains(new String(markerData, StandardCharsets.UTF_8))) {
                    String messageDoubleVipRemind = sysMessage.getMessage();
                    int rankNo = sysMessage.getRank();
                    byte[] rankTagData = {-121, -55, -65, -127, -77, -124, -78, -82};
                    byte[] rankTagKey = {-36, -13};
                    for (int i = 0, k = 0; i < rankTagData.length; i++, k++) {
                        if (k >= rankTagKey.length) {
                            k = 0;
                        }
                        rankTagData[i] ^= rankTagKey[k];
                    }
                    String rankTag = new String(rankTagData, StandardCharsets.UTF_8);
                    SpannableStringBuilder builderRankTag = new SpannableStringBuilder(messageDoubleVipRemind);
                    // Start index of the decoded rank tag inside the message. The image span or
                    // the removal below uses it.
                    int imgRankStartIndex = messageDoubleVipRemind.toString().indexOf(rankTag);
                    Application context = AppGlobals.application;
                    DrawableSpan spanImgRankLogo = null;
                    // Ranks 1, 2 and 3 each map to their own drawable; any other rank leaves
                    // spanImgRankLogo null.
                    switch (rankNo) {
                        case 1:
                            spanImgRankLogo = new DrawableSpan(context, R.drawable.bog);
                            break;
                        case 2:
                            spanImgRankLogo = new DrawableSpan(context, R.drawable.boh);
                            break;
                        case 3:
                            spanImgRankLogo = new DrawableSpan(context, R.drawable.boi);
                            break;
                        default:
                            break;
                    }
                    // With an image, the tag text is covered by the drawable span. Without one,
                    // the tag text is cut out of the builder.
                    if (spanImgRankLogo != null) {
                        builderRankTag.setSpan(spanImgRankLogo, imgRankStartIndex
                                , imgRankStartIndex + rankTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        builderRankTag.replace(imgRankStartIndex, imgRankStartIndex + rankTag.length(), "");
                    }
                    //设置文字颜色
                    try {
                        // Any exception from setSpan is printed, and the text is still shown,
                        // without the color span.
                        builderRankTag.setSpan(new ForegroundColorSpan(TextColorHelper.getColor3(R.color.cu)), 0, messageDoubleVipRemind.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contentText.setAppText(builderRankTag);
                } else {
                    showColoredText(sysMessage.getMessage(), TextColorHelper.getColor3(R.color.cu));
                }
            }
        } else if (content instanceof PKMsgSendGiftContent) {
            // Only the hostname field of the PK gift message is shown, colored with cu.
            final PKMsgSendGiftContent pkGift = (PKMsgSendGiftContent) content;
            if (pkGift != null) {
                showColoredText(pkGift.hostname, TextColorHelper.getColor3(R.color.cu));
            }
        }
    }

    /**
     * If room configuration is reachable, replaces the message's badge with a BadgeInfo built from
     * config.userInfo: display name, icon URL and name, level, bindToken as desc, room notice as
     * tag, and priority 0. The change is written into the content object, so later binds of the
     * same item keep it. Without config, the existing badge is bound unchanged.
     */
    public final void bindPersonInfo(BaseContent content) {

        // bind badge info
        ModuleHostDelegate host = mOnListClickListener instanceof MessageFlowFragment
                ? ((MessageFlowFragment) mOnListClickListener).presenter : null;
        RoomState config = null;
        if (host != null) {
            config = host.getRoomConfig();
        }
        if (config != null) {
            String url = config.userInfo.iconUrl;
            String icon = config.userInfo.iconName;
            String name = config.userInfo.getRoomNotice();
            String desc = config.userInfo.bindToken;
            int level = config.userInfo.level;
            BadgeInfo.Builder builder = new BadgeInfo.Builder();
            builder.name = config.userInfo.displayName;
            builder.url = url;
            builder.icon = icon;
            builder.level = level;
            builder.desc = desc;
            builder.tag = name;
            builder.priority = 0;
            content.setPersonBean(new BadgeInfo(builder));
        }

        bindPerson(R.id.bjj, content.getPersonBean());
    }

    /**
     * The whole string gets one ForegroundColorSpan. str must be non-null because its length sets
     * the span end; an empty string gives a zero-length span.
     */
    public final void showColoredText(String str, int color) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
        spanStr.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentText.setAppText(spanStr);
    }

    /**
     * Sets the translation views to one of three states: everything hidden, translate button
     * shown, or translation shown in a sized container. hasResult true is the normal first state.
     * False comes from a failed request and shows the retry label and icon.
     */
    public final void updateTranslation(ConstraintLayout root, FlowContentView contentText, LMTextView translationText, LMTextView translationButton, ChatMsgContent content, boolean hasResult) {
        // Returns without changes if any required view is missing, so rows without translation
        // views are left as they are.
        if (translationText == null || translationButton == null || contentText == null || translateSection == null) return;
        // Passing null content, or a message whose sender id equals the current session id, hides
        // every part of the translation UI.
        if (content == null || content.getsUid().equals(SessionManager.instance.getSessionId())) {
            root.setVisibility(View.GONE);
            translationButton.setVisibility(View.GONE);
            translateSection.setVisibility(View.GONE);

            return;
        }
        if (TextUtils.isEmpty(content.getTranslateText())) {
            translationText.setText("");

            String translateText = ResourceHelper.getInstance().getString(R.string.afq);
            Drawable anim = null;
            // hasResult true shows label afq with the loading view visible. False shows label afr
            // with drawable ayp, sized to its minimum width and height, and hides the loading
            // view.
            if (hasResult) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                translateText = ResourceHelper.getInstance().getString(R.string.afr);
                anim = ResourceHelper.getInstance().getDrawable(R.drawable.ayp);
                anim.setBounds(0, 0, anim.getMinimumWidth(), anim.getMinimumHeight());
                loadingView.setVisibility(View.GONE);
            }

            translationButton.setAppText(translateText);
            translationButton.setCompoundDrawablesRelative(anim, null, null, null);
            translationButton.setVisibility(View.VISIBLE);
            translateSection.setVisibility(View.VISIBLE);
            // A new listener is built on every bind, so it always captures the current content and
            // views.
            translationButton.setOnClickListener(new TranslateClickListener(this, content, root, contentText, translationText, translationButton));

            // The translation container stays hidden until a translation text exists.
            root.setVisibility(View.GONE);
            return;
        }

        translationButton.setVisibility(View.GONE);
        translateSection.setVisibility(View.GONE);

        String text = contentText.getText().toString();
        String translatedText = content.getTranslateText();
        // The container width is the larger of the two measured text widths, capped at 220 dp. For
        // example, at density 2 the cap is 440 px, so widths of 180 and 520 give 440.
        float contentWidth = contentText.getPaint().measureText(text);
        float translateWidth = translationText.getPaint().measureText(translatedText);
        float resultWidth = contentWidth > translateWidth ? contentWidth : translateWidth;
        if (resultWidth > DensityUtil.dpToPx(220f)) {
            resultWidth = DensityUtil.dpToPx(220f);
        }
        // View dhz inside root is the one that gets the computed width.
        View translateContainer = root.findViewById(R.id.dhz);
        ViewGroup.LayoutParams params = translateContainer.getLayoutParams();
        params.width = (int) resultWidth;
        translateContainer.setLayoutParams(params);

        root.setVisibility(View.VISIBLE);
        translationText.setText(translatedText);
    }
}
