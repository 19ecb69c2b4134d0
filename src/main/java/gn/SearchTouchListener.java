/*
 * Hides the soft keyboard whenever the attached view is touched, by posting a HideKeyboardTask.
 */
package gn;

import android.view.MotionEvent;
import android.view.View;

import com.lorvavan.letter.view.fragment.MsgContactFragment;

public class SearchTouchListener implements View.OnTouchListener {
    public final MsgContactFragment contactFragment;

    public SearchTouchListener(MsgContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.post(new HideKeyboardTask(contactFragment, v));
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
