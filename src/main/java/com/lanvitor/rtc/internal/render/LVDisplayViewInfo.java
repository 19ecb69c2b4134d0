package com.lanvitor.rtc.internal.render;

import android.content.Context;

import com.lanvitor.rtc.render.LVDisplayView;

/**
 * The engine's record of a display view: the view's settings, the context it lives in, and the
 * renderer that draws into it.
 */
public class LVDisplayViewInfo extends LVDisplayView {

    public Context displayContext;
    public LVVideoRenderer displayRender;

    public Context getDisplayContext() {
        return displayContext;
    }

    public void setDisplayContext(Context displayContext) {
        this.displayContext = displayContext;
    }

    public LVVideoRenderer getDisplayRender() {
        return displayRender;
    }

    public void setDisplayRender(LVVideoRenderer displayRender) {
        this.displayRender = displayRender;
    }
}
