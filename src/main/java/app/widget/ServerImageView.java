/*
 * Loads images from a path relative to a configured host. The constructor reads the styleable: a
 * base url, or else a host chosen by a boolean attribute, plus an optional source path that is
 * loaded either once or with retry. buildUrl prefixes the path with the host from
 * DeviceInfo.resolveHost, falling back to baseUrl. loadImage submits the uri with an
 * ImageRetryListener only when isNewUri accepts it.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.live.R;

import app.sync.DeviceInfo;
import app.text.HostUrls;

public class ServerImageView extends SafeImageView {

    public static final int DEFAULT_FLAG;

    public String baseUrl;

    static {
        DEFAULT_FLAG = 0;
    }

    public ServerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ServerFrescoImage);
            try {
                // Styleable indices are 0 for the base url, 1 for the source path, 2 for retry
                // enabled (default true) and 3 for using the api host (default false).
                boolean retryEnabled = typedArray.getBoolean(2, true);
                if (typedArray.hasValue(0)) {
                    baseUrl = typedArray.getString(0);
                }
                // In edit mode an empty base url stays empty, so layout previews skip the HostUrls
                // lookups.
                if (!isInEditMode() && TextUtils.isEmpty(baseUrl)) {
                    if (typedArray.getBoolean(3, false)) {
                        baseUrl = HostUrls.getApiHost();
                    } else {
                        baseUrl = HostUrls.getImageHost();
                    }
                }

                String srcUrl = null;
                if (typedArray.hasValue(1)) {
                    srcUrl = typedArray.getString(1);
                }
                if (!TextUtils.isEmpty(srcUrl)) {
                    if (retryEnabled) {
                        // The retry path is used with a count of 3; otherwise the built uri is set
                        // once with no listener.
                        loadImage(srcUrl, 3);
                    } else {
                        setImageURI(buildUrl(srcUrl));
                    }
                }
            } finally {
                // recycle runs in finally, so the TypedArray is returned even if a read throws.
                typedArray.recycle();
            }
        } else {
            baseUrl = HostUrls.getImageHost();
        }
    }

    public final Uri buildUrl(String url) {
        StringBuilder bu = new StringBuilder();
        String newBaseUrl = DeviceInfo.resolveHost(baseUrl);
        // This is plain concatenation with no separator added, so the base and the path must
        // supply any slash between them themselves.
        url = bu.append(TextUtils.isEmpty(newBaseUrl) ? baseUrl : newBaseUrl)
                .append(url).toString();

        return Uri.parse(url);
    }

    public final void loadImage(String url, int retryCount) {
        Uri loadUri = buildUrl(url);
        ImageRetryListener listener = new ImageRetryListener(this, retryCount, url);
        if (isNewUri(loadUri)) {
            loadImageUri(loadUri, 0, listener);
        }
    }

}
