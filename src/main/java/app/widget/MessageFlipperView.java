/*
 * Shows a list of text lines one at a time in an AdapterViewFlipper inflated from a layout,
 * advancing every 3000 ms. setMessageList is the single entry point: it stops flipping, replaces
 * the messages list that the inner adapter reads, then either hides the view for a null or empty
 * list or shows it and restarts flipping. Flipping also stops when the view leaves the window. The
 * adapter is created on the first non-empty list and reused after that.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util5.DensityUtil;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮流显示一组文本消息，每3秒切换一次
 */
public class MessageFlipperView extends FrameLayout {

    public final Context context;

    public AdapterViewFlipper flipper;
    public final List<String> messages = new ArrayList();
    public MessageAdapter adapter;

    public MessageFlipperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(context);
    }

    public MessageFlipperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xe, this, true);
        // The flipper stays null if the inflated layout lacks this id, and every later use checks
        // for that.
        flipper = findViewById(R.id.bci);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flipper != null) {
            // Stops timer-driven flipping so it does not keep advancing after the view is
            // detached.
            flipper.stopFlipping();
        }
    }

    public void setMessageList(List<String> messageList) {
        if (context == null) {
            return;
        }

        if (flipper != null) {
            //无论怎样setVisibility前先stop一下。
            flipper.stopFlipping();
        }
        if (messages != null) {
            messages.clear();
        }
        // Notifying right after the clear means the flipper never reads the old entries while the
        // list is being replaced.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setVisibility(GONE);
        if (messageList == null) {
            setVisibility(GONE);
            return;
        }
        // Copies the caller's strings into this view's own list, so later changes to messageList
        // do not alter what is shown.
        messages.addAll(messageList);
        if (messages.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // The adapter and the 3000 ms interval are set only once, on the first non-empty list;
        // later calls reuse both.
        if (adapter == null) {
            adapter = new MessageAdapter();
            if (flipper != null) {
                flipper.setAdapter(adapter);
                flipper.setFlipInterval(3000);
            }
        }
        if (flipper != null) {
            // The view is shown only when the flipper exists; without it, the view stays GONE even
            // when there are messages.
            setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            flipper.startFlipping();

        }
    }

    public class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            FrameLayout frameLayout = null;
            LMTextView messageText = null;
            // A recycled FrameLayout already holds the text view created below, which is found
            // again by its id.
            if (convertView instanceof FrameLayout) {
                frameLayout = ((FrameLayout) convertView);
                messageText = (LMTextView) frameLayout.findViewById(R.id.crj);
            } else {
                frameLayout = new FrameLayout(parent.getContext());
                // Row height and top margin come from DensityUtil.dpToPx with 28 and 3, and the
                // text is pinned to the vertical centre at the start edge.
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(28.0F));
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                lp.topMargin = DensityUtil.dpToPx(3.0F);

                messageText = new LMTextView(parent.getContext());
                messageText.setTextColor(0xFF171717);
                messageText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                messageText.setId(R.id.crj);
                messageText.setSingleLine(true);
                messageText.setEllipsize(TextUtils.TruncateAt.END);
                frameLayout.addView(messageText, lp);
            }
            // A position outside the list sets null text instead of throwing.
            messageText.setAppText((position >= 0 && position < messages.size()) ? messages.get(position) : null);

            return frameLayout;
        }
    }
}
