/*
 * Draws a circular progress ring: a full track circle, then a clockwise arc on top whose sweep is
 * progress/maxProgress of 360 degrees, starting at twelve o'clock. Both constructors set the two
 * colours and a starting progress of 10 out of 100, then build the stroke paints from those
 * colours, so the colours must be set before initPaints runs. onMeasure sizes the view to a square
 * and derives centerOffset and radius, which onDraw uses after moving the origin to the centre.
 * setProgress clamps the value and asks for a redraw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;

public class CircleProgressView extends View {


  public int sizeDp = 30;
  public int strokeWidthDp = 2;
  public int progress;
  public int progressColor;
  public int radius;
  public int centerOffset;
  public Paint progressPaint;
  public Paint trackPaint;
  public int maxProgress;
  public int trackColor;
  public Canvas currentCanvas;

  public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // the colour strings are XOR-decoded at runtime
    byte[] trackBytes = {-98, 16, -117, 64, -37, 64, -37, 64, -37};
    byte[] trackKey = {-67, 38};
    // k wraps back to 0 at the key length, so the two-byte key repeats over the whole array.
    // Color.parseColor throws IllegalArgumentException if the resulting text is not a colour it
    // accepts.
    for (int i = 0, k = 0; i < trackBytes.length; i++, k++) {
      if (k >= trackKey.length) {
        k = 0;
      }
      trackBytes[i] ^= trackKey[k];
    }
    trackColor = Color.parseColor(new String(trackBytes, StandardCharsets.UTF_8));
    byte[] progressBytes = {-42, -22, -109, -22, -109, -22, -109};
    byte[] progressKey = {-11, -116};
    for (int i = 0, k = 0; i < progressBytes.length; i++, k++) {
      if (k >= progressKey.length) {
        k = 0;
      }
      progressBytes[i] ^= progressKey[k];
    }
    progressColor = Color.parseColor(new String(progressBytes, StandardCharsets.UTF_8));
    progress = 10;
    maxProgress = 100;
    initPaints();
  }

  public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // the colour strings are XOR-decoded at runtime
    byte[] trackBytes = {4, 76, 17, 28, 65, 28, 65, 28, 65};
    byte[] trackKey = {39, 122};
    for (int i = 0, k = 0; i < trackBytes.length; i++, k++) {
      if (k >= trackKey.length) {
        k = 0;
      }
      trackBytes[i] ^= trackKey[k];
    }
    trackColor = Color.parseColor(new String(trackBytes, StandardCharsets.UTF_8));
    byte[] progressBytes = {-119, 69, -52, 69, -52, 69, -52};
    byte[] progressKey = {-86, 35};
    for (int i = 0, k = 0; i < progressBytes.length; i++, k++) {
      if (k >= progressKey.length) {
        k = 0;
      }
      progressBytes[i] ^= progressKey[k];
    }
    progressColor = Color.parseColor(new String(progressBytes, StandardCharsets.UTF_8));
    progress = 10;
    maxProgress = 100;
    initPaints();
  }

  /**
   * Both paints take their width from strokeWidthDp and use STROKE style, so only the outline of
   * each arc is drawn. Changing a colour field later has no effect until this method runs again.
   */
  public final void initPaints() {
    progressPaint = new Paint();
    progressPaint.setColor(progressColor);
    progressPaint.setAntiAlias(true);
    progressPaint.setStrokeWidth(DensityUtil.dp2px(strokeWidthDp));
    progressPaint.setStyle(Paint.Style.STROKE);

    trackPaint = new Paint();
    trackPaint.setColor(trackColor);
    trackPaint.setAntiAlias(true);
    trackPaint.setStrokeWidth(DensityUtil.dp2px(strokeWidthDp));
    trackPaint.setStyle(Paint.Style.STROKE);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    currentCanvas = canvas;
    // Moves the origin to the view centre so both arcs can use a box from -radius to radius.
    canvas.translate(centerOffset, centerOffset);
    currentCanvas.drawArc(-radius, -radius, radius, radius, -90, 360, false, trackPaint);
    // Sweep example: progress 10 and maxProgress 100 give 360 × 10 / 100 = 36 degrees, measured
    // clockwise from -90 (the top).
    currentCanvas.drawArc(-radius, -radius, radius, radius, -90, 360.0F * progress / maxProgress, false, progressPaint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int dimension = DensityUtil.dp2px(sizeDp);
    // The smaller measured side wins only when both dimensions are exact, e.g. 120 × 100 gives a
    // 100-pixel square. Otherwise the side is sizeDp passed through DensityUtil.dp2px.
    if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
      dimension = Math.min(getMeasuredWidth(), getMeasuredHeight());
    }
    centerOffset = dimension / 2;
    // The radius is pulled in by the full stroke width, which is more than the half-width a
    // centred stroke needs, so the ring stays inside the square.
    radius = centerOffset - DensityUtil.dp2px(strokeWidthDp);
    setMeasuredDimension(dimension, dimension);
  }

  /**
   * Clamps into 0..maxProgress, e.g. -5 becomes 0 and 150 becomes 100, then invalidates so onDraw
   * redraws the arc.
   */
  public void setProgress(int progress) {
    if (progress < 0){
      progress = 0;
    }
    if (progress > this.maxProgress){
      progress = this.maxProgress;
    }
    this.progress = progress;
    invalidate();
  }
}
