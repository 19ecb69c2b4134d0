/*
 * Search bar with a text field, a search button and a cancel button, which reports to a single
 * TextInputListener. Tapping search submits the field's current text unless it is empty, and
 * cancel calls onCancel. The keyboard's editor action is handled by an EditorActionHandler built
 * with this view. setKeyWord fills the field and moves the cursor to the end.
 */
package app.search.ui;

import app.widget.ShapeImageView;

import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.feed3.EditorActionHandler;
import app.feed3.TextInputListener;

public class SearchInputView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public ShapeImageView searchButton;
    public LMEditText inputEditText;
    public LMTextView cancelButton;
    public TextInputListener searchListener;

    public SearchInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SearchInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout and wires the listeners; this runs from both constructors.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(com.lorvavan.live.R.layout.acd, this);
        searchButton = findViewById(com.lorvavan.live.R.id.cdp);
        inputEditText = findViewById(com.lorvavan.live.R.id.xk);
        cancelButton = findViewById(com.lorvavan.live.R.id.csl);
        searchButton.setOnClickListener(SearchInputView.this);
        cancelButton.setOnClickListener(SearchInputView.this);
        inputEditText.setOnEditorActionListener(new EditorActionHandler(this));
    }

    @Override
    public void onClick(View v) {
        // Until setOnSearchListener is called, taps on either button do nothing.
        if (searchListener == null) {
            return;
        }
        if (v == searchButton) {
            String text = inputEditText.getText().toString();
            // Only empty text is skipped; text of spaces alone is still submitted.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            searchListener.onSubmit(text);
        } else if (v == cancelButton) {
            searchListener.onCancel();
        }
    }

    public void setKeyWord(String keyWord) {
        inputEditText.setAppText(keyWord);
        try {
            // Places the cursor after the last character. Any exception while doing so is
            // swallowed, so a failure to place the cursor never reaches the caller.
            Selection.setSelection(inputEditText.getText(), inputEditText.getText().toString().length());
        } catch (Exception ignored) {
        }
    }

    public void setOnSearchListener(TextInputListener searchListener) {
        this.searchListener = searchListener;
    }

}
