/*
 * Runnable that shows the top bar close view and loads an image into it from text when visible is
 * true and text is non-empty, and hides the view otherwise.
 */
package app.ui.tasks;

import android.text.TextUtils;
import android.view.View;

public class UpdateBannerRunnable implements Runnable
{
    public final OwnerHolder task;
    public final boolean visible;
    public final String text;

    public UpdateBannerRunnable(OwnerHolder task, boolean visible, String text)
    {
        this.task = task;
        this.visible = visible;
        this.text = text;
    }

    @Override
    public void run()
    {
        // With no close view there is nothing to update, so the run does nothing.
        if (task.owner.topBarClose != null)
        {
            // E.g. visible true with an empty text gives GONE, so no image load is tried with an
            // empty source.
            boolean isVisible = !TextUtils.isEmpty(text) && visible;
            task.owner.topBarClose.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible)
                task.owner.topBarClose.loadImage(text, -1, null, true);
        }
    }
}
