/*
 * Posted work that hides the preview fragment's info panel with GONE, which also frees its layout
 * space; a null panel is skipped.
 */
package app.invite2;

import android.view.View;

import app.feed.VideoPreviewFragment;

public class HideViewRunnable implements Runnable {
    public final VideoPreviewFragment owner;

    public HideViewRunnable(VideoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.infoPanel != null) {
            owner.infoPanel.setVisibility(View.GONE);
        }
    }
}
