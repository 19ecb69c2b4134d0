/*
 * Shows a verification code as a row of codeLength non-focusable boxes, while typing goes into a
 * hidden LMEditText capped at codeLength characters. The constructor reads style values,
 * onFinishInflate builds and lays out the boxes, and PinTextWatcher and CursorToEndTouchListener
 * receive this view to handle text and touches. setText fills the first empty box and moves the
 * focused background on, resetViews restores the start state, and the listener is told when the
 * last box fills.
 */
package app.widget3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.context.AppGlobals;
import app.dialog4.CursorToEndTouchListener;
import app.dialog4.PinTextWatcher;
import app.util5.DensityUtil;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class IdentifyingCodeView extends FrameLayout {
    public LinearLayout container;

    public LMEditText hiddenEdit;

    public int codeLength;
    public int itemSize;
    public int textColor;
    public float textSize;

    public Drawable focusedBackground;
    public Drawable normalBackground;

    public boolean fillWidth;
    public int innerPadding;
    public int outerPadding;

    /**
     * Null until onFinishInflate runs, so getTextContent, resetViews, setEtSize and setText need
     * inflation finished first.
     */
    public TextView[] digitViews;

    public InputCompleteListener inputCompleteListener;


    /**
     * Within this view, only onInputComplete is called, from setText.
     */
    public interface InputCompleteListener {
        void onInputComplete();

        void onInputCleared();
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.po, this);
        container = findViewById(R.id.att);
        hiddenEdit = findViewById(R.id.dhg);

        // Attributes are read by position in the styleable array, so the indexes must follow its
        // declaration order. Defaults are 60dp boxes, 24dp text, 32dp paddings, opaque white text
        // and a codeLength of 1.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.IdentifyingCodeView, defStyleAttr, 0);
        codeLength = ta.getInteger(5, 1);
        itemSize = ta.getDimensionPixelSize(8, DensityUtil.dpToPx(context, 60f));
        ta.getDrawable(4);
        // Kept in pixels; onFinishInflate converts it to sp because TextView.setTextSize(float)
        // takes sp.
        textSize = ta.getDimensionPixelSize(7, DensityUtil.dpToPx(context, 24f));
        textColor = ta.getColor(6, 0xFFFFFFFF);
        focusedBackground = ta.getDrawable(2);
        normalBackground = ta.getDrawable(3);

        innerPadding = ta.getDimensionPixelSize(9, DensityUtil.dpToPx(context, 32f));
        fillWidth = ta.getBoolean(0, false);
        outerPadding = ta.getDimensionPixelSize(1, DensityUtil.dpToPx(context, 32f));
        ta.recycle();
    }

    public EditText getEdit() {
        return hiddenEdit;
    }

    public String getTextContent() {
        // Joins each box's trimmed text in order, so empty boxes add nothing: boxes holding 1, 2,
        // empty, empty give 12.
        StringBuffer sb = new StringBuffer();
        for (TextView textView : digitViews) {
            sb.append(textView.getText().toString().trim());
        }
        return sb.toString();
    }

    public int getTextCount() {
        return codeLength;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        final Context context = getContext();
        int itemSize = this.itemSize;
        float textSize = DensityUtil.pxToSp(getContext(), this.textSize);
        int textColor = this.textColor;

        hiddenEdit.setCursorVisible(false);
        hiddenEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        digitViews = new TextView[codeLength];

        for (int i = 0; i < digitViews.length; i++) {
            EditText textView = new EditText(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
            textView.setHintTextColor(AppGlobals.application.getResources().getColor(R.color.pd));
            textView.setWidth(itemSize);
            textView.setMinHeight(itemSize);

            // Only the first box starts with the focused background and a hint decoded from bytes
            // at runtime; the others get the normal background and no hint.
            if (i == 0) {
                textView.setBackground(focusedBackground);
                byte[] hint = {90};
                byte[] key = {38, -126};
                for (int index = 0, keyIndex = 0; index < hint.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    hint[index] ^= key[keyIndex];
                }
                textView.setHint(new String(hint, StandardCharsets.UTF_8));
            } else {
                textView.setBackground(normalBackground);
                textView.setHint("");
            }
            textView.setGravity(Gravity.CENTER);
            // The boxes cannot take focus, so key input reaches only the hidden field.
            textView.setFocusable(false);
            digitViews[i] = textView;
        }

        // The gap is the screen width, less twice outerPadding when fillWidth is set, less twice
        // innerPadding and four box widths. It is divided by length minus one, with at least one
        // so a single box does not divide by zero. Example: width 1080, no fillWidth, innerPadding
        // 96, itemSize 180, four boxes give (1080 - 192 - 720) / 3 = 56.
        int itemMargin = DensityUtil.getScreenWidth();
        if (fillWidth) {
            itemMargin = itemMargin - 2 * outerPadding;
        }
        itemMargin = (itemMargin - 2 * innerPadding - 4 * itemSize) / Math.max(1, digitViews.length - 1);

        for (int i = 0; i < digitViews.length; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
            if (i > 0) {
                lp.setMarginStart(itemMargin);
            }
            container.addView(digitViews[i], lp);
        }

        hiddenEdit.setOnTouchListener(new CursorToEndTouchListener(this));

        hiddenEdit.addTextChangedListener(new PinTextWatcher(this));
    }

    /**
     * Clears every box and puts the focused background and decoded hint back on the first,
     * matching the state from onFinishInflate.
     */
    public void resetViews() {
        for (int i = 0; i < digitViews.length; i++) {
            if (i == 0) {
                digitViews[i].setBackground(focusedBackground);
                byte[] hint = {14};
                byte[] key = {114, 11};
                for (int index = 0, keyIndex = 0; index < hint.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    hint[index] ^= key[keyIndex];
                }
                digitViews[i].setHint(new String(hint, StandardCharsets.UTF_8));
            } else {
                digitViews[i].setBackground(normalBackground);
                digitViews[i].setHint("");
            }
            digitViews[i].setText("");
        }
    }

    public void setEtSize(int dimensionPixelSize) {
        this.itemSize = dimensionPixelSize;
        for (int i = 0; i < digitViews.length; i++) {
            TextView editText = digitViews[i];
            editText.setWidth(itemSize);
            editText.setMinHeight(itemSize);
        }
        requestLayout();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public void setText(String text) {
        // Finds the first box whose trimmed text is empty; if every box is full, the call does
        // nothing.
        int index = 0;
        while (index < digitViews.length &&
                !digitViews[index].getText().toString().trim().equals("")) {
            index++;
        }
        if (index >= digitViews.length) {
            return;
        }

        TextView editText = digitViews[index];
        editText.setText(text);
        // Filling the last box notifies the listener before the backgrounds change.
        if (index == digitViews.length - 1) {
            if (inputCompleteListener != null) {
                inputCompleteListener.onInputComplete();
            }
        }
        editText.setBackground(normalBackground);
        editText.setHint("");
        // The filled box loses its highlight, and the next box, if any, takes the focused
        // background and a decoded hint. Example with four boxes holding 1 and 2: the text goes
        // into box 2 and box 3 is highlighted.
        if (index < codeLength - 1) {
            digitViews[index + 1].setBackground(focusedBackground);
            byte[] hint = {-79};
            byte[] key = {-51, 90};
            for (int i = 0, keyIndex = 0; i < hint.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                hint[i] ^= key[keyIndex];
            }
            digitViews[index + 1].setHint(new String(hint, StandardCharsets.UTF_8));
        }
    }
}
