/*
 * Shows a dialog pinned to the bottom of the screen with a positive and a negative button. The
 * constructor picks the theme by resource name, records the display height and sets the window's
 * gravity and width. onCreate inflates the layout, finds both buttons and their container, and
 * routes both buttons to onClick. onClick dismisses for either button but calls
 * ClickCallback.onConfirm only for the positive one. onTouchEvent dismisses on a press above the
 * button container, which needs screenHeight from the constructor and the container's laid-out
 * height.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.res.ResourceUtils;
import app.text.CommonHelper;

import java.nio.charset.StandardCharsets;

public class BottomSheetDialog extends Dialog implements View.OnClickListener {

    /**
     * Display height in pixels, read once at construction; onTouchEvent compares touch Y against
     * it, so it does not follow later size changes.
     */
    public final int screenHeight;
    public Button positiveButton;
    public Button negativeButton;
    public LinearLayout buttonContainer;
    /**
     * Assigned by the caller and may stay null, in which case the positive button only dismisses.
     */
    public ClickCallback clickListener;

    public BottomSheetDialog(Activity activity) {
        // The theme id is resolved by name and type through ResourceUtils before super runs, so
        // only the activity argument is available for the lookup.
        super(activity, ResourceUtils.getResId(activity,
                decode(new byte[]{}, new byte[]{-54, -35}),
                decode(new byte[]{}, new byte[]{-92, 41})));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        Window window = getWindow();
        // If the dialog has no window, gravity and width keep the theme's defaults.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the window to the bottom edge, centred horizontally.
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            DisplayMetrics dialogMetrics = new DisplayMetrics();
            // dialogMetrics is handed to CommonHelper.getScreenRect, and its widthPixels is later
            // used as the window width.
            Rect rect = CommonHelper.getScreenRect(
                    (WindowManager) activity.getSystemService(
                            decode(new byte[]{}, new byte[]{45, -56}, 6)),
                    dialogMetrics);
            if (getWindow() != null) {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int displayWidth = dialogMetrics.widthPixels;
                lp.width = displayWidth;
          }
            // Changes to lp have no effect until they are written back with setAttributes.
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the dialog is already closing when onConfirm runs; the
        // negative button gets only this dismissal.
        dismiss();
        if (view == positiveButton && clickListener != null) {
            clickListener.onConfirm();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringDecoder decoder = DecoderHolder.decoder;
        // The layout and every view id, string and colour below are looked up by name through
        // ResourceUtils, so they must exist in the app's resources or the casts and setters fail.
        setContentView(ResourceUtils.getResId(
                getContext(),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})));
        positiveButton = (Button) findViewById(ResourceUtils.getResId(getContext(),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})));
        positiveButton.setText(ResourceUtils.getString(getContext(),
                decoder.decode(new byte[]{}, new byte[]{})));
        negativeButton = (Button) findViewById(ResourceUtils.getResId(getContext(),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})));
        negativeButton.setText(ResourceUtils.getString(getContext(),
                decoder.decode(new byte[]{}, new byte[]{})));
        buttonContainer = (LinearLayout) findViewById(ResourceUtils.getResId(getContext(),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})));
        // This second setText on the positive button replaces the label set earlier, so the string
        // from this lookup is the one shown.
        positiveButton.setText(ResourceUtils.getString(getContext(),
                decoder.decode(new byte[]{}, new byte[]{})));
        positiveButton.setTextColor(getContext().getResources().getColor(
                ResourceUtils.getResId(getContext(),
                        decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}))));
        // Both buttons share this listener, and onClick tells them apart by comparing the view
        // with positiveButton.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dismisses only on ACTION_DOWN that lands more than 10px left of or above the window, or
        // 20px or more above the container. Example: screenHeight 1920 and container 300 give a
        // limit of 1600, so Y 1600 dismisses and Y 1601 does not.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                (event.getX() < -10 || event.getY() < -10 || event.getY() <= (screenHeight - buttonContainer.getHeight()) - 20)) {
            dismiss();
        }
        // Every event is reported as consumed, whether or not it dismissed the dialog.
        return true;
    }

    // XOR-decodes an obfuscated UTF-8 string in place
    private static String decode(byte[] data, byte[] key) {
        // Passes the full array length, so every byte of data is XORed.
        return decode(data, key, data.length);
    }

    // XOR-decodes the first length bytes of an obfuscated UTF-8 string in place
    private static String decode(byte[] data, byte[] key, int length) {
        // The key repeats from its start: with 3 data bytes and a 2-byte key, key indexes run 0,
        // 1, 0. data is changed in place, and the whole array is turned into the string, including
        // any bytes past length.
        int keyIndex = 0;
        for (int i = 0; i < length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Called only after the positive button is tapped, once the dialog has been dismissed.
     */
    public interface ClickCallback {
        void onConfirm();
    }
}
