/*
 * Binds the child views of one chat row to public fields, and the view type passed to the
 * constructor decides which ids are looked up. Most types first run one of three shared helpers.
 * These fill container, progressBar and messageText, plus imageView, contentText or labelText
 * depending on the helper. Each type then looks up its own extra views, mostly through findView.
 * Whatever binds the row later reads these fields, along with the inherited avatar and
 * messageText. A field that the given type never sets stays null and must not be touched for that
 * type.
 */
package com.lorvavan.letter.view.chat.viewholder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.channel.VerifiedAvatarView;

import app.chat.letter.AudioMessageView;
import app.chat.letter.RoundRectImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.ui.portrait.HeadPortraitView;

import app.util5.DensityUtil;

import app.widget.CircleProgressView;
import app.widget.RoundProgressBar2;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

public class LetterChatViewHolder extends BaseLetterChatViewHolder {

    public LMTextView subtitleText;
    public LMTextView priceText;
    public LMTextView unitText;
    public LMTextView valueText;
    public LinearLayout extraLayout;
    public SafeImageView coverView;
    public RoundProgressBar2 fileBox;
    public LinearLayout bubbleLayout;
    public ImageView iconView;
    public LMTextView nameText;
    public LMTextView timeText;

    public LinearLayout contentLayout;

    public ViewGroup bodyGroup;

    public RelativeLayout container;
    public ImageView imageView;
    public ProgressBar progressBar;

    public LMTextView hintText;
    public LMTextView tipText;

    public LMTextView senderText;
    public LMTextView labelText;
    public LMTextView badgeText;

    public ConstraintLayout constraintLayout;
    public LMTextView statusText;
    /** The free-call note of a sent message (types 257, 258, 260), shown by ChatAdapter.bindCallStatus. */
    public ViewGroup freeCallLayout;
    public LMTextView freeCallText;

    public VerifiedAvatarView headerView;
    public SafeImageView roundAvatar;

    public AudioMessageView mediaView;

    public RelativeLayout audioBox;

    public CircleProgressView giftView;

    public ShapeImageView avatarView;
    public LMTextView contentText;
    public LMTextView detailText;

    /**
     * super runs first so that itemView is set before any lookup. A type not listed in the switch
     * falls to default, so every field declared in this class stays null for it.
     */
    public LetterChatViewHolder(View itemView, int type, Handler handler) {
        super(itemView, type);

        switch (type) {
            case 257: {
                initBubbleViews();

                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                contentText = (LMTextView) findView(R.id.lo);
                ImageView stateIcon = (ImageView) findView(R.id.lq);

                extraLayout = (LinearLayout) findView(R.id.bav);
                detailText = (LMTextView) findView(R.id.ll);
                hintText = (LMTextView) findView(R.id.bhu);

                // constraintLayout, statusText and the two free-call views are set only for types
                // 257, 258 and 260. Every other type, including 513, 514 and 516, leaves them
                // null.
                constraintLayout = (ConstraintLayout) findView(R.id.avn);
                statusText = (LMTextView) findView(R.id.ctl);
                freeCallLayout = (ViewGroup) findView(R.id.free_call_layout);
                freeCallText = (LMTextView) findView(R.id.free_call_text);
                break;
            }
            case 258: {
                // Type 258 uses initAvatarViews rather than initBubbleViews, so labelText is not
                // set for it, while contentText and imageView are.
                initAvatarViews();

                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                avatarView = (ShapeImageView) findView(R.id.li);
                LMTextView extraText = (LMTextView) findView(R.id.cyf);

                giftView = (CircleProgressView) findView(R.id.bqo);
                contentLayout = (LinearLayout) findView(R.id.bal);

                constraintLayout = (ConstraintLayout) findView(R.id.avn);
                statusText = (LMTextView) findView(R.id.ctl);
                freeCallLayout = (ViewGroup) findView(R.id.free_call_layout);
                freeCallText = (LMTextView) findView(R.id.free_call_text);
                break;
            }
            case 259: {
                initAvatarViews();

                // fileBox and iconView are looked up only for type 259. Type 515 shares
                // bubbleLayout, avatarView and nameText with it but adds senderText instead.
                fileBox = (RoundProgressBar2) findView(R.id.nf);
                bubbleLayout = (LinearLayout) findView(R.id.ary);
                iconView = (ImageView) findView(R.id.lf);
                nameText = (LMTextView) findView(R.id.dai);

                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                avatarView = (ShapeImageView) findView(R.id.li);
                break;
            }
            case 260: {
                initCommonViews();

                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);

                mediaView = (AudioMessageView) itemView.findViewById(R.id.lg);
                // imageView is taken from the audio view's failure image. That is why this type
                // runs initCommonViews, the only helper that does not look up id lp into
                // imageView.
                imageView = mediaView.getImageFail();
                audioBox = mediaView.getAudioBox();
                ImageView stateIcon = (ImageView) findView(R.id.lq);

                constraintLayout = (ConstraintLayout) findView(R.id.avn);
                statusText = (LMTextView) findView(R.id.ctl);
                freeCallLayout = (ViewGroup) findView(R.id.free_call_layout);
                freeCallText = (LMTextView) findView(R.id.free_call_text);
                break;
            }
            case 513: {
                initBubbleViews();

                // senderText is set only for types 513, 514, 515, 518, 261 and 517. For every
                // other type it stays null.
                senderText = (LMTextView) findView(R.id.lu);
                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);

                contentLayout = (LinearLayout) findView(R.id.lw);
                bodyGroup = (ViewGroup) findView(R.id.lh);
                ImageView stateIcon = (ImageView) findView(R.id.lq);

                extraLayout = (LinearLayout) findView(R.id.bav);
                detailText = (LMTextView) findView(R.id.ll);
                hintText = (LMTextView) findView(R.id.bhu);
                break;
            }
            case 514: {
                initAvatarViews();

                avatarView = (ShapeImageView) findView(R.id.li);
                senderText = (LMTextView) findView(R.id.lu);
                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                break;
            }
            case 515: {
                initAvatarViews();

                bubbleLayout = (LinearLayout) findView(R.id.ary);
                avatarView = (ShapeImageView) findView(R.id.li);
                nameText = (LMTextView) findView(R.id.dai);
                senderText = (LMTextView) findView(R.id.lu);
                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                break;
            }
            case 516: {
                initCommonViews();

                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                mediaView = (AudioMessageView) itemView.findViewById(R.id.lg);
                // Same pairing as type 260: initCommonViews, then imageView and audioBox from the
                // audio view. It lacks the status and free-call lookups.
                imageView = mediaView.getImageFail();
                audioBox = mediaView.getAudioBox();
                ImageView stateIcon = (ImageView) findView(R.id.lq);
                break;
            }
            case 518: {
                initAvatarViews();

                priceText = (LMTextView) findView(R.id.cvk);
                labelText = (LMTextView) findView(R.id.lk);
                senderText = (LMTextView) findView(R.id.lu);
                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                RoundRectImageView roundImage = (RoundRectImageView) itemView.findViewById(R.id.lj);
                // continues with the lookups of type 262
            }
            // Reached directly for 262 or by fall-through from 518. In the fall-through case
            // initAvatarViews runs twice and avatar, priceText and labelText are looked up again
            // with the same ids. senderText is only set on the 518 path.
            case 262: {
                initAvatarViews();

                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                priceText = (LMTextView) findView(R.id.cvk);
                labelText = (LMTextView) findView(R.id.lk);
                RoundRectImageView roundImage = (RoundRectImageView) itemView.findViewById(R.id.lj);
                break;
            }
            case 519: {
                // No helper runs for 519. container, progressBar, messageText, imageView and all
                // other fields except tipText stay null. Types 527 and 768 below follow the same
                // pattern with badgeText and subtitleText.
                tipText = (LMTextView) itemView.findViewById(R.id.cwa);
                break;
            }
            case 261:
            case 517: {
                initAvatarViews();

                headerView = (VerifiedAvatarView) itemView.findViewById(R.id.dp);
                roundAvatar = (SafeImageView) itemView.findViewById(R.id.to);
                // round only the top corners
                int radius = DensityUtil.dp2px(12.0F);
                DraweeView draweeView = roundAvatar;
                float cornerRadius = radius;
                // fromCornersRadii takes top-left, top-right, bottom-right and bottom-left in that
                // order. The two zeros are therefore the bottom radii. radius is converted from
                // the int result of dp2px.
                RoundingParams params = RoundingParams.fromCornersRadii(cornerRadius, cornerRadius, 0.0F, 0.0F);
                ((GenericDraweeHierarchy) draweeView.getHierarchy()).setRoundingParams(params);
                timeText = (LMTextView) itemView.findViewById(R.id.ds);

                LMTextView descText = (LMTextView) itemView.findViewById(R.id.djf);
                senderText = (LMTextView) findView(R.id.lu);
                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                labelText = (LMTextView) findView(R.id.lk);
                break;
            }
            case 264:
            case 521: {
                initAvatarViews();

                // coverView, valueText and unitText are only set for types 264 and 521.
                // contentText is looked up again after initAvatarViews with the same id, giving
                // the same view.
                coverView = (SafeImageView) findView(R.id.ajb);
                valueText = (LMTextView) findView(R.id.cvb);
                unitText = (LMTextView) findView(R.id.cvd);

                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                contentText = (LMTextView) findView(R.id.lo);
                break;
            }
            case 527: {
                badgeText = (LMTextView) itemView.findViewById(R.id.dan);
                break;
            }
            case 512:
            case 540: {
                // Types 512 and 540 get labelText from initBubbleViews but no contentText, since
                // neither the helper nor this case looks it up.
                initBubbleViews();

                avatar = (HeadPortraitView) itemView.findViewById(R.id.le);
                contentLayout = (LinearLayout) findView(R.id.lw);
                bodyGroup = (ViewGroup) findView(R.id.lh);
                break;
            }
            case 768: {
                subtitleText = (LMTextView) itemView.findViewById(R.id.dad);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets container, progressBar, messageText and contentText. It does not touch imageView, so
     * callers that assign imageView themselves (types 260 and 516) are not overwritten.
     */
    public final void initCommonViews() {
        container = (RelativeLayout) findView(R.id.lr);
        progressBar = (ProgressBar) findView(R.id.lv);
        messageText = (LMTextView) findView(R.id.lm);
        contentText = (LMTextView) findView(R.id.lo);
    }

    /**
     * Same four views as initCommonViews plus imageView from id lp. Type 518 falls through into
     * 262 and runs this twice, which just repeats the same lookups.
     */
    public final void initAvatarViews() {
        container = (RelativeLayout) findView(R.id.lr);
        imageView = (ImageView) findView(R.id.lp);
        progressBar = (ProgressBar) findView(R.id.lv);
        messageText = (LMTextView) findView(R.id.lm);
        contentText = (LMTextView) findView(R.id.lo);
    }

    /**
     * Sets labelText in place of contentText. Types using it (257, 513, 512, 540) only have
     * contentText when they look it up themselves, which among these only 257 does.
     */
    public final void initBubbleViews() {
        container = (RelativeLayout) findView(R.id.lr);
        imageView = (ImageView) findView(R.id.lp);
        progressBar = (ProgressBar) findView(R.id.lv);
        labelText = (LMTextView) findView(R.id.lk);
        messageText = (LMTextView) findView(R.id.lm);
    }

    /**
     * Returns null when the inflated layout has no view with that id. Each cast at a call site
     * throws ClassCastException if the id belongs to a different view class.
     */
    public final View findView(int id) {
        return itemView.findViewById(id);
    }
}
