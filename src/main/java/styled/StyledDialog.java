package styled;

import android.content.Context;

import com.lorbenix.lmdialogcomponent.Dialog2;

import style.DialogStyle;

/**
 * A Dialog2 with a style: the style type (2 is the bottom sheet that is dragged down to close),
 * its own dimmed background and shadow. The style listens to the window's scroll and touch.
 */
public class StyledDialog extends Dialog2 {

    public final DialogStyle style;

    public StyledDialog(Context context, int windowMode, String dialogId, String groupId, int priority, int styleType) {
        super(context, windowMode, dialogId, groupId, priority);
        this.style = new DialogStyle(this, styleType);
        if (window != null) {
            window.stateListener = style;
            window.attachListener = style;
        }
    }

    @Override
    public void showWindow() {
        if (!created && window != null) {
            style.apply();
        }
        super.showWindow();
    }
}
