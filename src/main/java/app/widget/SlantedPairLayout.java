/*
 * Shows two overlapping AvatarBadgeView cards fanned apart. The left card, primaryBadge, is tilted
 * counter-clockwise and the right card clockwise, each about a point on its own bottom edge.
 * onMeasure derives the card size, overlap, margin, tilt and extra vertical room from the width
 * alone. onLayout reads those fields to place both cards and hand each its rotation. onSizeChanged
 * decodes a scaled bitmap that dispatchDraw paints over the children; it is recycled on detach and
 * decoded again on reattach.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.text.ConvertHelper;

import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SlantedPairLayout extends ViewGroup {

    /**
     * Extra room above and below the cards, added to the card height in onMeasure; topOffset is
     * also each card's top in onLayout.
     */
    public int topOffset;

    public int bottomOffset;

    /**
     * Width of the previous layout pass, 0 before the first, so the first pass always places the
     * cards.
     */
    public int lastWidth;

    /**
     * Tilt in degrees, from onMeasure, applied with opposite signs to the two cards.
     */
    public float angleDelta;

    /**
     * Left edge of the primary card and the horizontal overlap between the cards, both set in
     * onMeasure; onSizeChanged reads them too, so it depends on measurement having run first.
     */
    public int leftMargin;
    public int overlap;

    public Bitmap bgBitmap;
    public Paint paint;

    /**
     * Zoom applied to the bitmap in dispatchDraw; at 1 there is no shift and no scaling.
     */
    public float scale = 1f;

    public AvatarBadgeView primaryBadge;

    public SlantedPairLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedPairLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Lets each card draw outside its own layout bounds, which a rotated card does at its
        // corners.
        setClipChildren(false);
        paint = new Paint();
    }

    /**
     * Reduces the degrees with % 360 before converting; 24 gives about 0.419 radians.
     */
    public final float toRadians(float degrees) {
        float dgr = degrees % 360f;
        if (dgr < 0f) {
            dgr = 360f - dgr;
        }
        return (float) (dgr * Math.PI / 180D);
    }

    public final float toDegrees(float radians) {
        return (float) (radians / Math.PI * 180D);
    }

    public final float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt(Math.pow(Math.abs(p1.x - p2.x), 2) + Math.pow(Math.abs(p1.y - p2.y), 2));
    }

    /**
     * Returns the direction from p1 to p2 in degrees, 0 to 360, in screen coordinates where y
     * grows downward, so angles increase clockwise. Directly right gives 0, below 90, left 180 and
     * above 270. The quadrant selects which atan ratio and offset apply. Coincident points give
     * NaN from 0/0.
     */
    public final float angleBetween(PointF p1, PointF p2) {
        int quadrant;
        if (p2.x >= p1.x && p2.y >= p1.y) {
            quadrant = 0;
        } else if (p2.x >= p1.x && p2.y < p1.y) {
            quadrant = 3;
        } else if (p2.x < p1.x && p2.y < p1.y) {
            quadrant = 2;
        } else {
            quadrant = 1;
        }
        float dx = Math.abs(p2.x - p1.x);
        float dy = Math.abs(p2.y - p1.y);
        float angle = 0;
        if (quadrant == 0) {
            angle = toDegrees((float) Math.atan(dy / dx));
        } else if (quadrant == 1) {
            angle = toDegrees((float) Math.atan(dx / dy)) + 90f;
        } else if (quadrant == 2) {
            angle = toDegrees((float) Math.atan(dy / dx)) + 180f;
        } else {
            angle = toDegrees((float) Math.atan(dx / dy)) + 270f;
        }

        return angle;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();

        // The bitmap is drawn after the children, so it covers them. The translate shifts left and
        // up by (scale - 1) times the bitmap size before scaling; at scale 1 both steps do nothing
        // and the bitmap is centred on the canvas.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            canvas.translate(-bgBitmap.getWidth() * (scale - 1), -bgBitmap.getHeight() * (scale - 1));
            canvas.scale(scale, scale);

            int centerX = (canvas.getWidth() - bgBitmap.getWidth()) / 2;
            int centerY = (canvas.getHeight() - bgBitmap.getHeight()) / 2;
            canvas.drawBitmap(bgBitmap, centerX, centerY, paint);

        }

        canvas.restore();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field lets onSizeChanged decode the bitmap again after the view is
        // reattached.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattached view that keeps its size gets no onSizeChanged from the framework, so the
        // decode is triggered here when detach cleared the bitmap and a width already exists.
        if (bgBitmap == null && getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only an empty inflation is accepted. Two badges are then added in code, the non-primary
        // one first, so primaryBadge is drawn above it. Otherwise the embedded bytes are XOR-ed
        // with the repeating two-byte key and thrown as an IllegalStateException message.
        if (getChildCount() <= 0) {
            addView(new AvatarBadgeView(getContext()));
            primaryBadge = new AvatarBadgeView(getContext());
            addView(primaryBadge);
        } else {
            // decode the error message
            byte[] message = {-35, -65, -28, -67, -8, -105, -3, -65, -9, -69, -36, -65, -23, -79, -27, -86, -80, -70, -1,
                    -69, -29, -2, -2, -79, -28, -2, -15, -78, -4, -79, -25, -2, -15, -70, -12, -73, -2, -71, -80, -67, -8,
                    -73, -4, -70, -80, -120, -7, -69, -25, -83, -80, -73, -2, -2, -24, -77, -4};
            byte[] key = {-112, -34};
            int index = 0;
            int keyIndex = 0;
            while (index < 57) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalStateException(new String(message, charset));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Children are placed again only when the width differs from lastWidth, which
            // onLayout records after each pass, or when a child has no width yet.
            if (lastWidth != (r - l) || child.getWidth() == 0) {
                if (child instanceof AvatarBadgeView) {
                    AvatarBadgeView avatarBadgeView = (AvatarBadgeView) child;
                    int childLeft = leftMargin;
                    int childTop = topOffset;
                    float rotation;
                    float pivotX;
                    float pivotY;
                    // The primary card sits at leftMargin and turns by -angleDelta about the point
                    // 65% along its bottom edge. The other card sits itemWidth - overlap further
                    // right and turns by +angleDelta about the mirrored point 35% along.
                    if (child == primaryBadge) {
                        pivotX = child.getMeasuredWidth() * 0.65f;
                        pivotY = child.getMeasuredHeight();
                        rotation = -angleDelta;
                    } else {
                        childLeft += child.getMeasuredWidth() - overlap;
                        pivotX = child.getMeasuredWidth() * 0.35f;
                        pivotY = child.getMeasuredHeight();
                        rotation = angleDelta;
                    }

                    child.layout(childLeft, childTop,
                            childLeft + child.getMeasuredWidth(),
                            childTop + child.getMeasuredHeight());

                    // Values are only stored here; the badge applies them when it next draws.
                    avatarBadgeView.pivotX = pivotX;
                    avatarBadgeView.pivotY = pivotY;
                    avatarBadgeView.rotation = rotation;
                }
            }
        }
        lastWidth = r - l;


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The card width solves width = itemWidth * (2 * 1.4423 * sin 24° + 1.3 * cos 24°), with
        // 1.4423 being the same factor that gives itemHeight below. For width 1000 the divisor is
        // about 2.361, giving itemWidth 424, itemHeight 612, overlap 169 and leftMargin (1000 -
        // 848 + 169) / 2 = 160.
        double variable = 1f * 2f * (Math.sin(toRadians(24f)) * 1.442307710647583d);
        double constant = 0.65f * 2f * Math.cos(toRadians(24f));
        int itemWidth = (int) ((float) width / (float) (variable + constant) + 0.5f);
        int itemHeight = (int) (itemWidth * 1.4423077f + 0.5f);
        overlap = (int) (0.4f * itemWidth);
        leftMargin = (width - itemWidth * 2 + overlap) / 2;

        // A is the primary card's pivot and B its unrotated top-left corner. C is the point on the
        // left edge (x = 0) at the same distance from A as B, so angleDelta is the turn that
        // carries that corner from B to the left edge. For width 1000: A ≈ (435.6, 612), B = (160,
        // 0), C ≈ (0, 101.4), the two angles ≈ 245.8 and 229.5, and angleDelta ≈ 16.2.
        PointF pointA = new PointF(itemWidth * 0.65f + leftMargin, itemHeight);
        PointF pointB = new PointF(leftMargin, 0);
        PointF pointC = new PointF(0, itemHeight - (float) Math.sqrt(Math.pow(distance(new PointF(itemWidth * 0.65f, itemHeight), new PointF(0, 0)), 2) - Math.pow(itemWidth * 0.65f + leftMargin, 2)));

        angleDelta = Math.abs(angleBetween(pointA, pointB) - angleBetween(pointA, pointC));

        // Pivot-to-top-right distance minus the card height is how far that corner can rise above
        // the card top while it turns. For width 1000, sqrt(148.4² + 612²) ≈ 629.7, giving
        // topOffset 18; a negative difference becomes 0.
        float diff = distance(new PointF(itemWidth * 0.65f, itemHeight), new PointF(itemWidth, 0)) - itemHeight;
        topOffset = (int) ((diff < 0 ? 0 : diff) + 0.5f);

        // Shows how far the bottom-left corner, 0.65 * itemWidth from the pivot, drops when the
        // card turns. For width 1000, 275.6 * sin 16.2° ≈ 76.9, giving 77 and a measured height of
        // 612 + 18 + 77 = 707.
        bottomOffset = (int) ((float) (itemWidth * 0.65f * Math.sin(toRadians(angleDelta))) + 0.5f);

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, itemHeight + topOffset + bottomOffset);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // targetWidth is the final bitmap width and uses overlap and leftMargin from onMeasure,
        // scaled by 0.8.
        int targetWidth = (int) (((float) (overlap + ConvertHelper.solveInt(leftMargin, 2, w, 2))) * 0.8f);
        // Decodes only when no bitmap is held, so later size changes keep the current bitmap.
        if (bgBitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.awp, options);
            // For example, outWidth 1600 with targetWidth 400 gives a sample of 2. A result of 0 is
            // raised to 1.
            int sample = (int) ((float) options.outWidth / targetWidth / 2f);
            // BitmapFactory applies inSampleSize as a power of two, rounding other values down, so
            // a sample of 3 behaves as 2.
            options.inSampleSize = sample == 0 ? 1 : sample;
            options.inJustDecodeBounds = false;

            Bitmap decoded = BitmapFactory.decodeResource(getResources(), R.drawable.awp, options);
            // The matrix then stretches the decoded image to exactly targetWidth pixels wide.
            float scale = (float) targetWidth / (float) decoded.getWidth();

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);

            bgBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            // createBitmap may return the source itself when no transformation is needed, so
            // decoded is recycled only when a separate bitmap was created.
            if (bgBitmap != decoded) {
                decoded.recycle();
            }

        }

    }


}
