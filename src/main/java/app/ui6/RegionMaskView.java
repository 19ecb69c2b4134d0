/*
 * Covers the whole view with a translucent color, leaving clear holes at the given regions, and
 * consumes the touches that reach it. setRegion replaces the content with a single region, and
 * setRegions adopts the caller's list. Both request a redraw, in which the mask path is rebuilt
 * from scratch.
 */
package app.ui6;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import region.CircleRegion;
import region.Region2;
import region.RoundRectRegion;

public class RegionMaskView extends FrameLayout implements View.OnTouchListener {
    public Paint paint;
    public Path path = new Path();
    public List<Region2> regions;
    public RegionMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        // A black mask with alpha 0xb3 (179 of 255, about 70% opaque).
        paint.setColor(0xb3000000);

        // FrameLayout skips onDraw by default, so without this call the mask would never paint.
        setWillNotDraw(false);
        setOnTouchListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no regions nothing is drawn, so the view stays fully transparent.
        if (regions == null || regions.size() == 0) return;
        // the full view is wound counter-clockwise so the clockwise regions are cut out of the mask
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        // With the default non-zero fill rule, a point inside exactly one region sums to zero
        // winding and stays clear. Where two regions overlap, the count is no longer zero and that
        // area is painted.
        for (Region2 region: regions) {
            RectF rectF = region.rect;
            if (region instanceof RoundRectRegion) {
                RoundRectRegion roundRectRegion = (RoundRectRegion) region;
                path.addRoundRect(rectF, roundRectRegion.rx, roundRectRegion.ry, Path.Direction.CW);
            } else if (region instanceof CircleRegion) {
                CircleRegion circleRegion = (CircleRegion)region;
                // The center is taken as the midpoint of the region's rect.
                float cx = (rectF.right + rectF.left) / 2;
                float cy = (rectF.bottom + rectF.top) / 2;
                path.addCircle(cx, cy, 0.0F, Path.Direction.CW);
            } else {
                path.addRect(rectF, Path.Direction.CW);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
    }

    public void setRegion(@NonNull Region2 regions) {
        // When the list came from setRegions, clear() empties that same list object held by the
        // caller.
        if (this.regions == null) this.regions = new ArrayList<>();
        else this.regions.clear();
        this.regions.add(regions);
        invalidate();
    }

    public void setRegions(@NonNull List<Region2> regions) {
        // The list is kept by reference, so later changes by the caller show up on the next
        // redraw.
        this.regions = regions;
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event delivered to this listener.
        return true;
    }
}
