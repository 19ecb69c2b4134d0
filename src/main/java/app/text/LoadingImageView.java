/*
 * Reads image-view styling from three attribute sets, the common image view, rounded image view
 * and emoji text view styleables, into public fields. It then prepares a white anti-aliased paint
 * and an endlessly repeating rotation animation for a spinner. The class does not extend View; it
 * only gathers configuration and objects for other code to read. A non-zero cornerRadius overrides
 * all four per-corner radii.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.app.live.R;

import device.DeviceUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LoadingImageView {

  /* Pulled from attrs */
  public int alpha;
  public int pressedAlpha;
  public float scale;
  public float dimAmount;
  public boolean isCircle;
  public boolean isAnimated;
  public boolean isShadowed;
  public boolean isFlipped;
  public boolean isRounded;
  public float cornerRadius;
  public float topLeftRadius;
  public float topRightRadius;
  public float bottomLeftRadius;
  public float bottomRightRadius;
  public boolean isOval;
  public int scaleType;
  public boolean isTouchable;
  public String label;
  public String hint;
  public boolean isEmojiEnabled;
  public boolean isGrayscale;
  public boolean isRippling;
  public int iconSize;

  /* roundedimageview attributes */
  public int borderWidth = 0;
  public int borderColor = 0;
  public int fillColor = 0;
  public Context context;
  public RectF bounds;
  public Rect clipRect;

  public Paint spinnerPaint;
  public RotateAnimation spinnerAnimation;

  static {
    // Decodes an obfuscated string; the result is not used
    byte[] encoded = {90, -65};
    byte[] mask = {21, -9};
    int length = encoded.length;
    int maskLength = mask.length;
    int index = 0;
    int maskIndex = 0;
    while (index < length) {
      if (maskIndex >= maskLength) {
        maskIndex = 0;
      }
      encoded[index] ^= mask[maskIndex];
      index++;
      maskIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    new String(encoded, charset);
  }

  public LoadingImageView(Context context, AttributeSet attrs) {
    // Each index is a position in the styleable array, and the second argument is the value used
    // when the attribute is absent.
    TypedArray options = context.obtainStyledAttributes(attrs, R.styleable.LMCommonImageView);
    {
      options.getDrawable(10);
      options.getDrawable(13);
      // alpha defaults to 255, fully opaque, and pressedAlpha to 128, about half.
      alpha = options.getInteger(9, 255);
      pressedAlpha = options.getInteger(12, 128);
      scale = options.getFloat(21, 1.0f);
      dimAmount = options.getFloat(23, 0.3f);
      isCircle = options.getBoolean(3, false);
      isAnimated = options.getBoolean(22, false);
      isShadowed = options.getBoolean(17, false);
      isFlipped = options.getBoolean(19, false);
      isRounded = options.getBoolean(8, false);
      // getDimension returns pixels already scaled for the display; the corner radii below are
      // overwritten when cornerRadius is non-zero.
      cornerRadius = options.getDimension(18, 0f);
      topLeftRadius = options.getDimension(7, 0f);
      topRightRadius = options.getDimension(6, 0f);
      bottomLeftRadius = options.getDimension(15, 0f);
      bottomRightRadius = options.getDimension(14, 0f);
      isOval = options.getBoolean(0, false);
      scaleType = options.getInt(16, 0);
      isTouchable = options.getBoolean(1, false);
      // label and hint are null when the attribute is not set.
      label = options.getString(2);
      hint = options.getString(5);
      isEmojiEnabled = options.getBoolean(11, false);
      isGrayscale = options.getBoolean(20, false);
      isRippling = options.getBoolean(4, false);
    }

    TypedArray roundImageOptions = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
    {
      // getDimensionPixelSize rounds to whole pixels; the colours default to 0, which is fully
      // transparent.
      borderWidth = roundImageOptions.getDimensionPixelSize(2, 0);
      borderColor = roundImageOptions.getColor(1, 0);
      fillColor = roundImageOptions.getColor(0, 0);
      roundImageOptions.getColor(3, 0);
    }

    TypedArray emojiTextViewAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, 0, 0);
    iconSize = emojiTextViewAttributes.getDimensionPixelSize(1, DeviceUtils.dpToPx(context, 11f));
    emojiTextViewAttributes.getDimensionPixelSize(0, DeviceUtils.dpToPx(context, 11f));
    // All three TypedArrays must be recycled exactly once and not read afterwards; this one is
    // released first, the other two below.
    emojiTextViewAttributes.recycle();

    /* Clean up */
    roundImageOptions.recycle();
    options.recycle();

    this.context = context;
    bounds = new RectF();
    clipRect = new Rect();

    new Matrix();
    spinnerPaint = new Paint();
    spinnerPaint.setColor(Color.WHITE);
    spinnerPaint.setAntiAlias(true);
    // Rotates 0 to 720 degrees around the target's own centre; at 1200 ms per cycle that is 600
    // degrees per second.
    spinnerAnimation = new RotateAnimation(0f, 2 * 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    // Linear timing with RESTART keeps the speed constant, and because 720 degrees is two whole
    // turns, the jump back to 0 on each restart cannot be seen.
    spinnerAnimation.setInterpolator(new LinearInterpolator());
    spinnerAnimation.setDuration(1200);
    spinnerAnimation.setRepeatCount(Animation.INFINITE);
    spinnerAnimation.setRepeatMode(Animation.RESTART);

    // Replaces the iconSize read from EmojiTextView above with the fixed dpToPx(context, 11f)
    // result.
    iconSize = DeviceUtils.dpToPx(context, 11f);
    DeviceUtils.dpToPx(context, 11f);

    // Exact zero check: any non-zero cornerRadius replaces all four corners, e.g. cornerRadius 8
    // px turns a topLeftRadius of 4 px into 8 px.
    if (cornerRadius != 0f) {
      topLeftRadius = cornerRadius;
      topRightRadius = cornerRadius;
      bottomLeftRadius = cornerRadius;
      bottomRightRadius = cornerRadius;
    }
  }
}
