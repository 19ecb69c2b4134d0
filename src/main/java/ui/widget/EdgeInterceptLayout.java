/*
 * A frame layout that, when an XML flag enables it, declines touches landing in a 40 dp square at
 * the top-right of the screen width and consumes every other touch. The screen width is read once
 * at construction. It is compared with the view-local x, so the square lines up with the screen
 * corner only when the view starts at screen x 0.
 */
package ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.app.live.R;

import app.util5.DensityUtil;

public class EdgeInterceptLayout extends FrameLayout {

	public boolean interceptEnabled = false;
	public int screenWidth = 0;

	public EdgeInterceptLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = DensityUtil.getScreenWidth();
		DensityUtil.getStatusBarHeight();

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.interceptView);
			// Index 0 is the first attribute of the interceptView styleable; if the attribute is
			// absent, the flag stays false.
			interceptEnabled = typedArray.getBoolean(0, false);
		}
	}

	public EdgeInterceptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		screenWidth = DensityUtil.getScreenWidth();
		DensityUtil.getStatusBarHeight();

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.interceptView);
			interceptEnabled = typedArray.getBoolean(0, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With the flag off, every event is consumed. Example: with screenWidth 1080 and dp2px(40)
		// = 120, a touch at (1000, 50) returns false and goes back to the parent, while (900, 50)
		// returns true.
		if(interceptEnabled){
			int x = (int) event.getX();
			int y = (int) event.getY();
			// touches in the top-right corner are not consumed
			boolean result = x >= screenWidth - DensityUtil.dp2px(40.0F) && x <= screenWidth && y >= 0
							&& y <= DensityUtil.dp2px(40.0F);
			if (result){
				return false;
			}
		}
		return true;
	}
}
