/*
 * Runnable that closes the soft keyboard for the window holding a given view; the contact search
 * listeners post it. It gets the input method service from the fragment's activity, using a
 * service name decoded at run time, and asks that service to hide input for the view's window
 * token.
 */
package gn;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvavan.letter.view.fragment.MsgContactFragment;

import java.nio.charset.StandardCharsets;

public class HideKeyboardTask implements Runnable {
    public final MsgContactFragment contactFragment;
    public final View rootView;

    public HideKeyboardTask(MsgContactFragment contactFragment, View rootView) {
        this.contactFragment = contactFragment;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        try{
            // Returns early when the fragment has no activity, since there is then nothing to get
            // the service from.
            if (contactFragment.getActivity() == null) return;
            Activity activity = contactFragment.getActivity();
            byte[] encoded = {19, -57, 10, -36, 14, -10, 23, -52, 14, -63, 21, -51};
            byte[] mask = {122, -87};
            // XOR-decode the string with a repeating mask
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            ((InputMethodManager) activity.getSystemService(new String(encoded, StandardCharsets.UTF_8)))
                    .hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }catch (Exception e){
            // A failure such as a failed cast or a null service is printed and swallowed, not
            // thrown out of run.
            e.printStackTrace();
        }
    }
}
