/*
 * Frame listener that also exposes a resizable output Surface and its current width and height.
 */
package media.render;

import android.view.Surface;

import com.lanvitor.rtc.internal.base.Frame;

public interface RenderSurface extends Frame.FrameListener {
    void resize(int w, int h);

    Surface getSurface();

    int getWidth();

    int getHeight();
}
