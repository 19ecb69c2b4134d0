// Stand-in for the SVGA player library (com.opensource.svgaplayer), not served by the registry.
// An animation player is not rebuilt: this image view holds the video item it is given and keeps
// the current frame and running state, drawing nothing of the animation itself.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private Object videoItem;

    private int frame;

    private boolean animating;

    private boolean clearsAfterStop = true;

    private Object callback;

    private int loops;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(Object videoItem) {
        this.videoItem = videoItem;
        frame = 0;
    }

    public void stepToFrame(int frame, boolean andPlay) {
        this.frame = Math.max(0, frame);
        animating = andPlay && videoItem != null;
    }

    public void startAnimation() {
        animating = videoItem != null;
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            clear();
        }
    }

    public void clear() {
        videoItem = null;
        frame = 0;
        setImageDrawable(null);
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }
}
