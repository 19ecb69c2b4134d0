/*
 * Shows one BannerItem as an image, a title and a subtitle. onCreate reads the item from the
 * fragment arguments under productArgKey. onCreateView inflates the layout once, caches it in
 * rootView and looks up the child views again. onViewCreated fills those views only when an item
 * was found. Anyone creating this fragment must put the parcelable into its arguments under the
 * same productArgKey.
 */
package app.banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui3.BannerItem;
import app.widget.ImageView2;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ProductInfoFragment extends Fragment {

    /**
     * Bundle key for the BannerItem argument, built once by the static block below. Writers and
     * the reader here must share this constant.
     */
    public static final String productArgKey;
    public BannerItem product;

    public View rootView;
    public ImageView2 image;
    public LMAppCompatTextView titleText;
    public LMAppCompatTextView subtitleText;

    static {
        // XOR loop in which the mask index wraps to zero once it reaches the mask length, so the
        // two mask bytes repeat across the key bytes.
        byte[] keyBytes = {};
        byte[] mask = {122, 7};
        int length = keyBytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            keyBytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        productArgKey = new String(keyBytes, charset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, product stays null and onViewCreated leaves the views as inflated.
        Bundle args = getArguments();
        if (args != null) {
            product = args.getParcelable(productArgKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across calls, so a later onCreateView returns the same view
        // tree instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jl, container, false);
        }
        image = rootView.findViewById(R.id.dio);
        titleText = rootView.findViewById(R.id.dir);
        subtitleText = rootView.findViewById(R.id.dim);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (product != null) {
            image.loadImageWithCallback(product.imageUrl, R.drawable.ve, null);
            titleText.setAppText(product.title);
            subtitleText.setAppText(product.subtitle);
        }
    }
}
