/*
 * A title bar inflated from R.layout.acn, with a style area, back container, menu container, icon
 * and title container whose content is added at run time by the setup methods. Clicks on the first
 * four go through onClick, which casts the listener to BackKeyCallback and passes a view plus a
 * byte code for the part that was clicked. setCustomStyle changes the style area's background for
 * two of the codes and records the new style. setTitleText finds its TextView by id R.id.chi, so a
 * view with that id must already exist, such as one added by setupTitleText or
 * setupCenterTitleText. setTitleTextBold only affects a later setupTitleText call.
 */
package app.widget3;

import app.widget.MirrorImageView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.settings.notify.BackKeyCallback;
import app.util5.DensityUtil;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Starts at STYLE_DEFAULT, so calling setCustomStyle(STYLE_DEFAULT) on a new bar returns early
     * and does not apply the default color.
     */
    public byte style = STYLE_DEFAULT;

    // Components.
    public FrameLayout backContainer;
    public FrameLayout menuContainer;
    /**
     * Receives no click listener, so taps on the title reach none of the callbacks.
     */
    public RelativeLayout titleContainer;

    // Style view that will set different background for.
    public RelativeLayout styleView;

    public ImageView iconView;

    // Whether the title text is bold.
    public boolean titleBold;

    public OnComponentClickListener componentListener;
    /**
     * Holds the parsed default color, and zero means it has not been parsed yet. A color that
     * parses to 0 would therefore be parsed again on every call.
     */
    public int defaultColor;

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Inflating with this as the root attaches the layout's children to this view. Each of the
        // four views looked up below must exist, or the setOnClickListener calls throw.
        LayoutInflater.from(context).inflate(R.layout.acn, this);
        styleView = (RelativeLayout) findViewById(R.id.rv);
        styleView.setOnClickListener(this);
        backContainer = (FrameLayout) findViewById(R.id.rs);
        backContainer.setOnClickListener(this);
        menuContainer = (FrameLayout) findViewById(R.id.rw);
        menuContainer.setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.ru);
        iconView.setOnClickListener(this);
        titleContainer = (RelativeLayout) findViewById(R.id.rt);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while no listener is set.
        if (componentListener == null) {
            return;
        }
        int id = view.getId();
        // The listener must also implement BackKeyCallback or the cast throws ClassCastException.
        // The style area passes this bar with STYLE_RED, the back container passes STYLE_YELLOW,
        // the menu container passes STYLE_RED_MESSAGE and the icon passes 4.
        if (id == R.id.rv) {
            ((BackKeyCallback) componentListener).onBackKey(
                    this, (byte) STYLE_RED);
        } else if (id == R.id.rs) {
            OnComponentClickListener onComponentClickListener = componentListener;
            ((BackKeyCallback) onComponentClickListener).onBackKey(
                    backContainer, (byte) STYLE_YELLOW);
        } else if (id == R.id.rw) {
            OnComponentClickListener onComponentClickListener = componentListener;
            ((BackKeyCallback) onComponentClickListener).onBackKey(
                    menuContainer, (byte) STYLE_RED_MESSAGE);
        } else if (id == R.id.ru) {
            OnComponentClickListener onComponentClickListener = componentListener;
            ((BackKeyCallback) onComponentClickListener).onBackKey(
                    iconView, (byte) (STYLE_RED_MESSAGE + 1));
        }
    }

    public final byte getStyle() {
        return style;
    }

    public void setCustomStyle(byte style) {
        if (this.style == style) {
            return;
        }
        switch (style) {
            case STYLE_DEFAULT:
                if (defaultColor == 0) {
                    // XOR-decode the color string.
                    byte[] data = {};
                    byte[] key = {23, 14};
                    for (int i = 0, j = 0; i < data.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                    }
                    // Color.parseColor throws IllegalArgumentException if the text is not a color
                    // it accepts.
                    defaultColor = Color.parseColor(new String(data, StandardCharsets.UTF_8));
                }
                styleView.setBackgroundColor(defaultColor);
                break;
            case STYLE_RED:
                styleView.setBackgroundResource(R.drawable.aij);
                break;
            default:
                return;
        }
        this.style = style;

    }

    public final void setOnComponentClicked(OnComponentClickListener onComponentClickListener) {
        componentListener = onComponentClickListener;
    }

    public final void setTitleText(String str) {
        // The search is limited to titleContainer. If no view there has id R.id.chi, the next line
        // throws.
        final TextView titleView = (TextView) titleContainer.findViewById(R.id.chi);
        // XOR-decode the color string.
        byte[] data = {};
        byte[] key = {123, -36};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        titleView.setTextColor(Color.parseColor(new String(data, StandardCharsets.UTF_8)));
        // The single-argument setTextSize uses sp, so this sets 16sp and replaces the 24sp given
        // by either setup method.
        titleView.setTextSize(TITLE_SIZE);
        // A null title clears the text instead of failing.
        if (str == null) {
            titleView.setText("");
        } else {
            titleView.setText(str);
        }
    }

    /**
     * Only setupTitleText reads this flag, so it must be called before that method.
     */
    public final void setTitleTextBold(boolean bold) {
        titleBold = bold;
    }

    /**
     * Sets up back image.
     *
     * @param context context
     */
    public final void setupTitleBack(Context context) {
        final MirrorImageView mirrorImageView = new MirrorImageView(context);
        mirrorImageView.setImageResource(R.drawable.bdd);
        mirrorImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The image is not clickable, so taps fall through to backContainer and its click
        // listener.
        mirrorImageView.setClickable(false);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(0);
        mirrorImageView.setLayoutParams(layoutParams);

        final FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        // The image is centered in the back container, and the container, which may have been
        // hidden, is made visible.
        backContainer.addView(mirrorImageView, frameParams);
        backContainer.setVisibility(VISIBLE);
    }

    public final void setupTitleText(Context context) {
        final TextView titleView = new TextView(context);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // XOR-decode the color string.
        byte[] data = {};
        byte[] key = {49, 0};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        // Like the other setup methods, this parses its color on every call.
        titleView.setTextColor(Color.parseColor(new String(data, StandardCharsets.UTF_8)));
        titleView.setTextSize(BIG_TITLE_SIZE);
        if (titleBold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 0, 0, 0);
        layoutParams.setMarginStart(30);
        layoutParams.setMarginEnd(0);
        titleView.setLayoutParams(layoutParams);
        // The id is what setTitleText uses to find the view. Calling both setup methods adds two
        // views with this id.
        titleView.setId(R.id.chi);

        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The start margin is 13, converted by DensityUtil.toPx.
        rlParams.setMarginStart(DensityUtil.toPx(context, (float) 13));
        titleContainer.addView(titleView, rlParams);
        titleContainer.setVisibility(VISIBLE);
    }

    /**
     * Sets up a centered title text.
     *
     * @param context context
     */
    public final void setupCenterTitleText(Context context) {
        final TextView titleView = new TextView(context);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // XOR-decode the color string.
        byte[] data = {};
        byte[] key = {122, -118};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        titleView.setTextColor(Color.parseColor(new String(data, StandardCharsets.UTF_8)));
        titleView.setTextSize(BIG_TITLE_SIZE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This rule and the one below center the title within titleContainer.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(layoutParams);
        titleView.setId(R.id.chi);

        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleContainer.addView(titleView, rlParams);
        titleContainer.setVisibility(VISIBLE);
    }

    public final void setupMenuView(Context context) {
        final ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.ara);
        // Not clickable, so taps reach menuContainer's listener.
        view.setClickable(false);

        final int np = DensityUtil.toPx(context, MENU_PADDING);
        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin of 6 is converted by DensityUtil.dpToPx, and the icon is centered in
        // the menu container.
        layoutParams.rightMargin = (DensityUtil.dpToPx(6.0F));
        layoutParams.gravity = Gravity.CENTER;
        menuContainer.addView(view, layoutParams);
        menuContainer.setVisibility(VISIBLE);
    }

    /**
     * These codes are used both by setCustomStyle and as the click codes passed in onClick.
     */
    final public static byte STYLE_DEFAULT = 0x0;
    final public static byte STYLE_RED = STYLE_DEFAULT + 1;
    final public static byte STYLE_YELLOW = STYLE_DEFAULT + 2;
    final public static byte STYLE_RED_MESSAGE = STYLE_DEFAULT + 3;

    final private static float MENU_PADDING = 34;

    final private static float TITLE_SIZE = 16;
    final private static float BIG_TITLE_SIZE = 24;

    /**
     * Declares no methods, and onClick needs any listener to also implement BackKeyCallback.
     */
    public interface OnComponentClickListener {
    }

}
