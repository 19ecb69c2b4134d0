/*
 * A button that restyles itself when a skin event arrives. The constructor builds two helpers from
 * the same XML attributes: SkinViewHelper for general view skinning, and the view2 SkinTextView
 * for skinning that depends on selection. While the button is attached to a window it is
 * registered with the EventHub singleton. Each SkinEvent it receives is passed to both helpers,
 * and setScene points both helpers at one resource key.
 */
package app.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.registry.EventSubscriber;

import app.event.SkinEvent;

import app.skin.view2.SkinTextView;
import app.skin.view2.SkinViewHelper;

import event.EventHub;

public class SkinButton extends androidx.appcompat.widget.AppCompatButton implements EventSubscriber {
    public SkinViewHelper skinHelper;
    public SkinTextView stateHelper;

    public SkinButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinViewHelper(this);
        skinHelper.loadAttributes(attrs, defStyleAttr);
        stateHelper = new SkinTextView(this);
        stateHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        // The superclass updates the selection state first, so stateHelper re-skins against the
        // new value passed in.
        super.dispatchSetSelected(selected);
        if (stateHelper != null) {
            stateHelper.reapplySkin(selected);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers the button again, and detach unregisters it only if it is still
        // registered, so repeated attach and detach cycles stay paired.
        EventHub.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventHub.getInstance().isRegistered(this)) {
            EventHub.getInstance().unregister(this);
        }
    }

    @Override
    public void onEventBackgroundThread(SkinEvent event) {
        // For every event, stateHelper is applied before skinHelper.
        if (stateHelper != null)
            stateHelper.applySkin(event);
        if (skinHelper != null)
            skinHelper.applySkin(event);
    }

    /**
     * 需要换肤资源的场景
     */
    public void setScene(String scene) {
        // Both helpers get the same scene string, stored as given. Nothing is re-skinned here, so
        // the new key takes effect on the next event.
        if (skinHelper != null)
            skinHelper.resourceKey = scene;
        if (stateHelper != null)
            stateHelper.defaultSkinKey = scene;
    }

}
