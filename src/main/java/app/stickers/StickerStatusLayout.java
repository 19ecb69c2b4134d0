/*
 * Sticker cell built in code rather than from a layout file. The constructor reads sizes from
 * dimension resources and adds five children. onMeasure gives each child a fixed size, and
 * onLayout centers ring, cover and progress bar inside the base view's box and puts the badge in
 * the bottom-right corner. setStatus switches among five display states kept in this layout's own
 * status field, and setupView only picks the cover image.
 */
package app.stickers;

import app.widget.AsyncImageView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class StickerStatusLayout extends ViewGroup {
    public Context context = null;

    /**
     * Pixel sizes read once in the constructor and truncated to int in onMeasure; the base view
     * uses iconSize, while ring and cover share ringSize.
     */
    public float ringSize;

    public float iconSize;

    public float badgeSize;

    public float progressWidth;

    public float progressHeight;


    public View baseView = null;

    public View ringView = null;

    public AsyncImageView coverImage = null;

    public ImageView badgeIcon = null;

    public ProgressArcView progressView = null;


    public StickerItemData data = null;

    /**
     * Kept here rather than in data, so setupView leaves it unchanged and this class never updates
     * data's own status.
     */
    public byte status = 1;


    public StickerStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerStatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // With a null context the constructor stops before reading sizes or creating children,
        // leaving every child field null.
        if (null == context) {
            return;
        }

        Resources resources = this.getResources();
        this.iconSize = resources.getDimension(R.dimen.ti);
        resources.getDimension(R.dimen.tg);
        this.ringSize = resources.getDimension(R.dimen.tc);
        this.badgeSize = resources.getDimension(R.dimen.sg);
        this.progressWidth = resources.getDimension(R.dimen.sx);
        this.progressHeight = resources.getDimension(R.dimen.sr);

        Context baseContext = this.context;

        // Children are added in this order, so each draws above the ones before: base, ring,
        // cover, progress bar, badge on top.
        this.baseView = new View(baseContext);
        this.baseView.setBackgroundResource(R.drawable.nj);
        // Hidden except in state 5, but INVISIBLE still keeps its measured box, which onLayout
        // uses to center the other children.
        this.baseView.setVisibility(INVISIBLE);
        this.addView(this.baseView);

        this.ringView = new View(baseContext);
        this.ringView.setBackgroundResource(R.drawable.ni);
        this.addView(this.ringView);

        this.coverImage = new AsyncImageView(baseContext, null);
        this.addView(this.coverImage);

        this.progressView = new ProgressArcView(baseContext, null);
        // The only child added with explicit LayoutParams, sized from the same two dimensions
        // onMeasure later gives it.
        this.addView(this.progressView,
                new ViewGroup.LayoutParams(
                        (int) this.getResources().getDimension(R.dimen.sx),
                        (int) this.getResources().getDimension(R.dimen.sr)));

        this.badgeIcon = new ImageView(baseContext);
        this.addView(this.badgeIcon);

        // Runs last because state 1 touches the badge, progress bar and base view.
        this.setStatus((byte) 1);
    }

    public StickerItemData getData() {
        return data;
    }

    public byte getStatus() {
        return this.status;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentWidth = this.getMeasuredWidth();
        int parentHeight = this.getMeasuredHeight();

        int baseWidth = this.baseView.getMeasuredWidth();
        int baseHeight = this.baseView.getMeasuredHeight();
        this.baseView.layout(
                0,
                0,
                baseWidth,
                baseHeight
        );

        int ringWidth = this.ringView.getMeasuredWidth();
        int ringHeight = this.ringView.getMeasuredHeight();
        // Centering is relative to the base view, not this layout: a 60-pixel base and a 48-pixel
        // ring give an offset of 6 on each axis.
        int ringLeft = (baseWidth - ringWidth) / 2;
        int ringTop = (baseHeight - ringHeight) / 2;
        this.ringView.layout(
                ringLeft,
                ringTop,
                ringLeft + ringWidth,
                ringTop + ringHeight
        );

        int coverWidth = this.coverImage.getMeasuredWidth();
        int coverHeight = this.coverImage.getMeasuredHeight();
        int coverLeft = (baseWidth - coverWidth) / 2;
        int coverTop = (baseHeight - coverHeight) / 2;
        this.coverImage.layout(
                coverLeft,
                coverTop,
                coverLeft + coverWidth,
                coverTop + coverHeight
        );

        // A GONE progress bar or badge is not laid out again and keeps its last position.
        if (progressView.getVisibility() != GONE) {
            int progressWidth = this.progressView.getMeasuredWidth();
            int progressHeight = this.progressView.getMeasuredHeight();
            int progressLeft = (baseWidth - progressWidth) / 2;
            int progressTop = (baseHeight - progressHeight) / 2;
            this.progressView.layout(
                    progressLeft,
                    progressTop,
                    progressLeft + progressWidth,
                    progressTop + progressHeight
            );
        }

        if (this.badgeIcon.getVisibility() != GONE) {
            int badgeWidth = this.badgeIcon.getMeasuredWidth();
            int badgeHeight = this.badgeIcon.getMeasuredHeight();
            // Pinned to this layout's bottom-right corner rather than to the base box.
            this.badgeIcon.layout(
                    parentWidth - badgeWidth,
                    parentHeight - badgeHeight,
                    parentWidth,
                    parentHeight
            );
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        int minHeight = Math.max(this.getSuggestedMinimumHeight(), parentHeight);

        int baseSize = (int) this.iconSize;
        // measureChild treats these specs as the parent's and merges them with the child's
        // LayoutParams; width is always EXACTLY, while height carries the incoming height mode.
        this.measureChild(
                this.baseView,
                MeasureSpec.makeMeasureSpec(baseSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(baseSize, heightMode)
        );

        int ringSize = (int) this.ringSize;
        this.measureChild(
                this.ringView,
                MeasureSpec.makeMeasureSpec(ringSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ringSize, heightMode)
        );

        this.measureChild(
                this.coverImage,
                MeasureSpec.makeMeasureSpec(ringSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ringSize, heightMode)
        );

        int progressViewWidth = (int) this.progressWidth;
        int progressViewHeight = (int) this.progressHeight;
        // Both axes EXACTLY, matching the explicit LayoutParams given when the bar was added.
        this.measureChild(
                this.progressView,
                MeasureSpec.makeMeasureSpec(progressViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(progressViewHeight, MeasureSpec.EXACTLY)
        );

        int badgeSize = (int) this.badgeSize;
        this.measureChild(
                this.badgeIcon,
                MeasureSpec.makeMeasureSpec(badgeSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(badgeSize, heightMode)
        );

        // Each axis takes the given size when its mode is EXACTLY and otherwise falls back to
        // minHeight. For example, width AT_MOST 200 with height EXACTLY 120 yields 120 by 120 when
        // the suggested minimum is smaller.
        this.setMeasuredDimension(
                MeasureSpec.EXACTLY == widthMode ? parentWidth : minHeight,
                MeasureSpec.EXACTLY == heightMode ? parentHeight : minHeight
        );
    }

    public void setDownloadProgress(float progress) {
        this.progressView.setProgress(progress);
    }

    /**
     * Handles the same five states as StickerItemView.setStatus, using this layout's children;
     * values outside 1 to 5 are stored and change nothing else. Each case sets both alphas, so
     * leaving state 4 restores full opacity.
     */
    public void setStatus(byte status) {
        this.status = status;
        // Toggling the progress bar or badge to or from GONE makes the framework request a new
        // layout, in which onLayout skips GONE children.
        switch (this.status) {
            case 1:
                this.badgeIcon.setVisibility(GONE);
                this.progressView.setVisibility(GONE);
                this.baseView.setVisibility(INVISIBLE);
                this.ringView.setAlpha(1.0f);
                this.coverImage.setAlpha(1.0f);
                break;
            case 2:
                this.badgeIcon.setVisibility(VISIBLE);
                this.progressView.setVisibility(GONE);
                this.baseView.setVisibility(INVISIBLE);
                this.badgeIcon.setImageResource(R.mipmap.d);
                this.ringView.setAlpha(1.0f);
                this.coverImage.setAlpha(1.0f);
                break;
            case 3:
                this.badgeIcon.setVisibility(VISIBLE);
                this.progressView.setVisibility(GONE);
                this.baseView.setVisibility(INVISIBLE);
                this.badgeIcon.setImageResource(R.mipmap.e);
                this.ringView.setAlpha(1.0f);
                this.coverImage.setAlpha(1.0f);
                break;
            case 4:
                this.badgeIcon.setVisibility(GONE);
                this.progressView.setVisibility(VISIBLE);
                this.baseView.setVisibility(INVISIBLE);
                // Ring and cover drop to 40% opacity while the progress bar is visible.
                this.ringView.setAlpha(0.4f);
                this.coverImage.setAlpha(0.4f);
                break;
            case 5:
                this.badgeIcon.setVisibility(GONE);
                this.progressView.setVisibility(GONE);
                this.baseView.setVisibility(VISIBLE);
                this.ringView.setAlpha(1.0f);
                this.coverImage.setAlpha(1.0f);
                break;
        }
    }

    /**
     * Unlike StickerItemView.setupView it sets no tag and has no type badge; the status stays as
     * it was.
     */
    public void setupView(StickerItemData data) {
        if (null == data) {
            return;
        }
        this.data = data;
        // XOR-masked id
        byte[] idBytes = {-93};
        byte[] idKey = {-109, 123};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        // Matches data.id against a one-byte id unmasked on each call; a null id fails equals and
        // takes the loading branch.
        if (new String(idBytes, StandardCharsets.UTF_8).equals(data.id)) {
            this.coverImage.setSrcResIdAndShow(R.mipmap.g);
        } else {
            this.coverImage.loadImage(data.getBitmapPath(), R.drawable.bnm);
        }
    }
}
