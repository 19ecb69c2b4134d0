/*
 * Vertical index strip that builds one child view per entry of its letter list and turns touches
 * into letter selections. setLetterList rebuilds the list, always putting one fixed decoded entry
 * first, and adds an icon for entries equal to a second decoded value and a centered text view for
 * every other entry. onTouch maps the finger's y position to a list index through updateSelection
 * and reports that entry to the LetterChangeListener, flagging whether the finger is still down.
 * setLetterList has to run before touches arrive, because updateSelection reads from the list.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config8.MainApplication;
import app.util5.DensityUtil;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LetterIndexBar extends LinearLayout implements View.OnTouchListener {

    /**
     * Entries in display order; entry i matches child view i, since setLetterList rebuilds both
     * together.
     */
    public List<String> letters = new ArrayList<>();
    /**
     * May be null, in which case touches are still consumed but not reported.
     */
    public LetterChangeListener listener;

    public LetterIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // DOWN, MOVE and UP are consumed so the bar keeps receiving the rest of the gesture; other
        // actions such as CANCEL go to the default handling.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                updateSelection(v, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateSelection(v, event);
                return true;
            case MotionEvent.ACTION_UP:
                // UP clears the background before the final report.
                setBackgroundColor(Color.TRANSPARENT);
                updateSelection(v, event);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public final void updateSelection(View view, MotionEvent event) {
        int y = (int) event.getY();
        int height = view.getHeight();
        // Proportional mapping with integer division: 27 entries on a 540 px view and y=100 give
        // 27*100/540 = 5, the sixth entry; y=-30 gives -1, clamped to 0, and y=600 gives 30,
        // clamped to 26.
        int index = letters.size() * y / height;
        if (index < 0) {
            index = 0;
        } else if (index >= letters.size()) {
            index = letters.size() - 1;
        }
        final String letter = letters.get(index);
        boolean isTouchUp = event.getAction() == MotionEvent.ACTION_UP;
        if (listener != null) {
            // The flag is true for DOWN and MOVE and false on UP, so listeners can tell an ongoing
            // drag from the final choice.
            listener.onLetterChanged(letter, !isTouchUp);
        }
    }

    public void setLetterList(List<String> letters) {
        // Clearing both the list and the child views keeps their indices aligned; a second call
        // replaces the entries rather than appending.
        this.letters.clear();
        this.removeAllViews();
        // XOR-decode the leading entry
        byte[] headBytes = {(byte) 0xB3};
        byte[] headKey = {(byte) 0x82, (byte) 0x86};
        int headKeyIndex = 0;
        for (int i = 0; i < headBytes.length; i++, headKeyIndex++) {
            if (headKeyIndex >= headKey.length) {
                headKeyIndex = 0;
            }
            headBytes[i] ^= headKey[headKeyIndex];
        }
        // The decoded head entry is always at index 0, so each caller entry sits one position
        // later than in the caller's list.
        this.letters.add(new String(headBytes, StandardCharsets.UTF_8));
        this.letters.addAll(letters);
        for (String letter : this.letters) {
            byte[] matchBytes = {(byte) 0xF2};
            byte[] matchKey = {(byte) 0xC3, 0x73};
            int matchKeyIndex = 0;
            for (int i = 0; i < matchBytes.length; i++, matchKeyIndex++) {
                if (matchKeyIndex >= matchKey.length) {
                    matchKeyIndex = 0;
                }
                matchBytes[i] ^= matchKey[matchKeyIndex];
            }
            // Entries equal to the decoded match value get a 12dp icon instead of text; both view
            // kinds use weight 1 to spread the entries down the bar's height.
            if (letter.equals(new String(matchBytes, StandardCharsets.UTF_8))) {
                ImageView img = new ImageView(getContext());
                img.setImageResource(R.drawable.aid);
                int imgW = DensityUtil.dp2px(12.0F);
                int imgH = DensityUtil.dp2px(12.0F);
                LayoutParams imgParams = new LayoutParams(imgW, imgH, 1.0f);
                img.setLayoutParams(imgParams);
                addView(img);
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(letter);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(MainApplication.instance.getResources().getColor(R.color.mk));
                LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tv.setLayoutParams(lp);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                addView(tv);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnIndexChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    public interface LetterChangeListener {
        void onLetterChanged(String letter, boolean isDraging);
    }
}
