package avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.widget.AsyncImageView;

/**
 * A team member's round avatar in the PK battle bar: it loads its url and draws a ring of the
 * team's colour around the picture.
 */
public class TeamAvatarView extends AsyncImageView {

    public enum Scene {
        DEFAULT,
        HIVE_AVART
    }

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int borderWidth;
    public Scene scene = Scene.DEFAULT;

    public TeamAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public TeamAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void loadAvatar(String url, int defaultResId, Scene scene) {
        this.scene = scene;
        loadImage(url, defaultResId);
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            float radius = (Math.min(getWidth(), getHeight()) - borderWidth) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }
}
