/*
 * A LinearLayout that re-skins through one SkinViewHelper, which is configured from its XML
 * attributes at construction. Registration with the EventHub singleton follows the window attach
 * and detach cycle, so only attached layouts receive SkinEvents, and each event goes straight to
 * the helper.
 */
package app.skin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.registry.EventSubscriber;

import app.event.SkinEvent;

import app.skin.view2.SkinViewHelper;

import event.EventHub;

public class SkinLinearLayout extends LinearLayout implements EventSubscriber {
    public SkinViewHelper skinHelper;

    public SkinLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinViewHelper(this);
        // The helper reads its own attributes from the same AttributeSet and default style that
        // the layout received.
        skinHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventHub.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering is guarded, so detaching a layout that is not registered does nothing.
        if (EventHub.getInstance().isRegistered(this)) {
            EventHub.getInstance().unregister(this);
        }
    }

    @Override
    public void onEventBackgroundThread(SkinEvent event) {
        if (skinHelper != null)
            skinHelper.applySkin(event);
    }

    /**
     * 需要换肤资源的场景
     */
    public void setScene(String scene) {
        // A changed scene is not applied at once; the next SkinEvent uses the new resource key.
        if (skinHelper != null)
            skinHelper.resourceKey = scene;
    }

}
