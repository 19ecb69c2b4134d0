/*
 * Fragment that inflates its layout, stores it in the inherited rootView field and returns it. It
 * also looks up three text views from that layout.
 */
package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

public class ContentFragment extends BaseFra {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.jv, container, false);
        LMTextView orderTextview = rootView.findViewById(R.id.cti);
        LMTextView textView = rootView.findViewById(R.id.ctf);
        LMTextView cashingTextview = rootView.findViewById(R.id.cye);
        return rootView;
    }

}
