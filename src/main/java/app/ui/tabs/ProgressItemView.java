/*
 * Draws one DownloadItem in a grid cell: an icon, a check mark for selection, and overlays for
 * progress and status. setupView binds an item and sets the base look from its selected flag and
 * downloadState. setStatus writes a status code into the bound item and switches which indicator
 * is visible and how faded the content is. setProgress passes a value to the arc. setStatus does
 * nothing until setupView has bound an item.
 */
package app.ui.tabs;

import app.widget.BadgeImageView;
import app.widget.ServerImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;

import app.stickers.ProgressArcView;
import app.common.utils.DownloadItem;

public class ProgressItemView extends FrameLayout {
    public Context context;
    public View overlayView;
    public View checkView;
    public ServerImageView contentView;
    public BadgeImageView loadingView;
    public BadgeImageView completeView;
    public ProgressArcView progressView;
    public BadgeImageView statusIcon;
    /**
     * Null until setupView runs; getStatus and setStatus read it.
     */
    public DownloadItem item = null;

    public ProgressItemView(@NonNull Context context) {
        super(context);
        this.initViews(context);
    }

    public ProgressItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public ProgressItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    public final void initViews(Context c) {
        this.context = c;
        LayoutInflater layoutInflater = LayoutInflater.from(c);
        layoutInflater.inflate(R.layout.ie, this);
        this.checkView = this.findViewById(R.id.ckb);
        this.overlayView = this.findViewById(R.id.cka);
        this.contentView = (ServerImageView)this.findViewById(R.id.cke);
        this.loadingView = (BadgeImageView)this.findViewById(R.id.apo);
        // Hidden as INVISIBLE, so it still takes layout space; setupView later makes it GONE.
        this.loadingView.setVisibility(INVISIBLE);
        this.completeView = (BadgeImageView)this.findViewById(R.id.aoj);
        this.progressView = (ProgressArcView)this.findViewById(R.id.ckf);
        this.statusIcon = (BadgeImageView)this.findViewById(R.id.ckg);
    }

    public DownloadItem getData() {
        return this.item;
    }

    public byte getStatus() {
        // With no item bound, the status reads as 2, the same code setupView applies when
        // downloadState is not 0.
        return (byte)(this.item == null ? 2 : this.item.status);
    }

    public void setProgress(float progress) {
        if (null != this.progressView) {
            this.progressView.setProgress(progress);
        }

    }

    /**
     * Codes 1 and 5 show the content at full opacity; 5 also shows the check. Code 4 shows the
     * progress arc. Codes 3 and 2 show the status icon, each with its own image. Codes 4, 3 and 2
     * fade the content to 0.4. Any other code only stores the value and leaves the views as they
     * were.
     */
    public void setStatus(byte status) {
        if (null != this.item) {
            this.item.status = status;
            switch((int)status) {
                case 1:
                    this.statusIcon.setVisibility( GONE);
                    this.progressView.setVisibility( GONE);
                    this.checkView.setVisibility( INVISIBLE);
                    this.overlayView.setAlpha(1.0F);
                    this.contentView.setAlpha(1.0F);
                    break;
                case 5:
                    this.statusIcon.setVisibility( GONE);
                    this.progressView.setVisibility( GONE);
                    this.checkView.setVisibility( View.VISIBLE);
                    this.overlayView.setAlpha(1.0F);
                    this.contentView.setAlpha(1.0F);
                    break;
                case 4:
                    this.statusIcon.setVisibility( GONE);
                    this.progressView.setVisibility( View.VISIBLE);
                    this.checkView.setVisibility(INVISIBLE);
                    this.overlayView.setAlpha(0.4F);
                    this.contentView.setAlpha(0.4F);
                    break;
                case 3:
                    this.statusIcon.setVisibility( View.VISIBLE);
                    this.progressView.setVisibility(GONE);
                    this.checkView.setVisibility( INVISIBLE);
                    this.statusIcon.setImageResource(R.mipmap.e);
                    this.overlayView.setAlpha(0.4F);
                    this.contentView.setAlpha(0.4F);
                    break;
                case 2:
                    this.statusIcon.setVisibility(View.VISIBLE);
                    this.progressView.setVisibility(GONE);
                    this.checkView.setVisibility(INVISIBLE);
                    this.statusIcon.setImageResource(R.mipmap.f);
                    this.overlayView.setAlpha(0.4F);
                    this.contentView.setAlpha(0.4F);
            }

        }
    }

    /**
     * Restores full opacity and hides loadingView on every call, so a view that setStatus had
     * faded starts clean for a new item.
     */
    public void setupView(DownloadItem i) {
        this.item = i;
        this.contentView.loadImage(i.iconUrl, 0);
        if (i.selected) {
            this.checkView.setVisibility(View.VISIBLE);
        } else {
            this.checkView.setVisibility(INVISIBLE);
        }

        this.loadingView.setVisibility(GONE);
        this.overlayView.setAlpha(1.0F);
        this.contentView.setAlpha(1.0F);
        // downloadState 0 shows completeView and keeps the check from the selected flag. Any other
        // value hides completeView and calls setStatus(2), which also hides the check, overriding
        // the selected flag.
        if (i.downloadState == 0) {
            this.loadingView.setVisibility(GONE);
            this.completeView.setVisibility(View.VISIBLE);
        } else {
            this.completeView.setVisibility(GONE);
            this.setStatus((byte) 2);
        }

    }
}
