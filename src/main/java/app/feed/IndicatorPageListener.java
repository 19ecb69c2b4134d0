/*
 * Updates BannerIndicator dots from banner events. onSwitched resizes the current dot and one
 * neighbour using mapLinear on dotScale and can move indicator.currentIndex. onPageSelected
 * recolours the old and new dots. The two methods share lastPosition, which starts at -1;
 * onSwitched writes it on every call and onPageSelected only when the position changes.
 */
package app.feed;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.text.CommonHelper;

public class IndicatorPageListener implements BannerView.BannerSwitchListener {
  public int              lastPosition;
  public final BannerIndicator indicator;

  public IndicatorPageListener(BannerIndicator indicator) {
    this.indicator = indicator;
    // -1 makes the first onPageSelected skip recolouring a previous dot, because of its >= 0
    // check.
    this.lastPosition = -1;
  }

  @Override
  public void onSwitched(int position) {
    if (position != this.indicator.currentIndex) {
      // Only a forward move resets the old current dot to dotSize and advances currentIndex; a
      // backward switch leaves currentIndex unchanged.
      if (this.indicator.currentIndex < position) {
        setDotWidth(this.indicator.dots.get(this.indicator.currentIndex), (int) this.indicator.dotSize);
        this.indicator.currentIndex = position;
      }
    }
    // A gap of more than one resets the current dot and returns currentIndex to lastPosition. For
    // example currentIndex 4, position 1 and lastPosition 2 set currentIndex to 2.
    if (Math.abs(this.indicator.currentIndex - position) > 1) {
      setDotWidth(this.indicator.dots.get(this.indicator.currentIndex), (int) this.indicator.dotSize);
      this.indicator.currentIndex = this.lastPosition;
    }
    AppCompatImageView rightImg = null;
    AppCompatImageView appCompatImageView = (AppCompatImageView) this.indicator.dots.get(this.indicator.currentIndex);
    // If currentIndex equals position and a next dot exists, the current and next dots are
    // resized; if currentIndex is past position, the previous and current dots are; otherwise only
    // the current dot is.
    if (this.indicator.currentIndex == position && this.indicator.currentIndex + 1 < this.indicator.dots.size()) {
      rightImg = (AppCompatImageView) this.indicator.dots.get(this.indicator.currentIndex + 1);
    }else if (this.indicator.currentIndex > position) {
      rightImg = appCompatImageView;
      appCompatImageView = this.indicator.dots.get(this.indicator.currentIndex - 1);
    }
    // Both resized dots get the same width, the mapLinear result cut to an int.
    setDotWidth(appCompatImageView,
        (int) CommonHelper.mapLinear(this.indicator.dotScale, 1.0f, this.indicator.dotSize, this.indicator.dotSize));
    if (rightImg != null) {
      setDotWidth(rightImg, (int) CommonHelper.mapLinear(this.indicator.dotScale, 1.0f, this.indicator.dotSize, this.indicator.dotSize));
    }
    this.lastPosition = position;
  }

  @Override
  public void onPageSelected(int position) {
    // Selecting the same position again does nothing, and an index outside the dots list is
    // skipped, so -1 is never coloured.
    if (this.lastPosition != position) {
      if (this.lastPosition >= 0) {
        if (this.lastPosition < this.indicator.dots.size()) {
          ((GradientDrawable) ((AppCompatImageView) this.indicator.dots.get(this.lastPosition)).getBackground())
              .setColor(-2565928);
        }
      }
      if (position >= 0) {
        if (position < this.indicator.dots.size()) {
          ((GradientDrawable) ((AppCompatImageView) this.indicator.dots.get(position)).getBackground())
              .setColor(-8388353);
        }
      }
      this.lastPosition = position;
    }
  }

  /**
   * Writes the width into the view's existing layout params and sets them again, which applies the
   * change; the view must already have layout params.
   */
  public final void setDotWidth(AppCompatImageView img, int width) {
    ViewGroup.LayoutParams params = img.getLayoutParams();
    params.width = width;
    img.setLayoutParams(params);
  }
}
