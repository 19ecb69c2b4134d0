/*
 * Shows one zoomable image page. newInstance stores the image URL in the fragment arguments, and
 * onViewCreated reads it back and hands it to CommonsSDK.loadImage with an ImageLoadListener bound
 * to this fragment. A tap on the photo reaches the running ImageBrowserActivity through its static
 * weak reference and starts the same dismissal as its back press. Zoom resets when the page leaves
 * the user's view.
 */
package mediapreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import listeners.ImageLoadListener;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PhotoViewerFragment extends BaseFra implements View.OnClickListener {
    public PhotoView photoView;
    public String imageUrl;

    /**
     * The argument key comes from an XOR loop over the data bytes with a repeating two-byte mask,
     * decoded as UTF-8.
     */
    public static PhotoViewerFragment newInstance(String msg) {

        PhotoViewerFragment imageBrowserFragment = new PhotoViewerFragment();

        Bundle b = new Bundle();
        byte[] data = {};
        byte[] mask = {-74, -45};
        int dataLength = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.putString(new String(data, charset), msg);

        imageBrowserFragment.setArguments(b);
        return imageBrowserFragment;
    }

    @Override
    public void onClick(View v) {
        final ImageBrowserActivity activity;
        // Only taps on the photo count, and only while the activity is still alive; after
        // onDestroy, instance is null and the tap is ignored.
        if (v == photoView
                && ImageBrowserActivity.instance != null
                && (activity = ImageBrowserActivity.instance.get()) != null) {

            activity.overlayView.setAlpha(0.0F);
            if (activity.gestureView != null)
                activity.gestureView.animateDismiss(1.0F, 1.0F);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused whenever the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jt, container, false);

            // An empty listener makes the root clickable, so it consumes taps that would otherwise
            // reach views beneath the page.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up on rootView, which is the same view onCreateView returned.
        photoView = (PhotoView) rootView.findViewById(R.id.ain);
        photoView.setOnClickListener(this);
        Bundle arguments = getArguments();
        // Without arguments imageUrl keeps its current value; with arguments, a missing key yields
        // an empty string.
        if (arguments != null) {
            byte[] data = {};
            byte[] mask = {18, -95};
            int index = 0;
            int maskIndex = 0;
            while (index < data.length) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            imageUrl = arguments.getString(new String(data, charset), "");
        }

        ImageLoadListener listener = new ImageLoadListener(this);
        String appTag = AppInfoHelper.TAG;
        CommonsSDK.loadImage(imageUrl, listener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the pager moves away, zoom returns to scale 1, so the page reopens unzoomed; the
        // null check covers calls made before the view exists.
        if (!isVisibleToUser) {
            if (photoView != null && photoView.isZoomable()) {
                photoView.setScale(1f);
            }
        }
    }
}
