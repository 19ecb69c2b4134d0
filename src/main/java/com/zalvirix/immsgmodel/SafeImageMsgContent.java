/*
 * Abstract image content: subclasses store thumbnail and original URLs and report a local Uri.
 */
package com.zalvirix.immsgmodel;

import android.net.Uri;

public abstract class SafeImageMsgContent extends BaseContent {
    
    public abstract void setThumbnailUrl(String thumbnailUrl);

    public abstract void setOriginalUrl(String originalUrl);

    public abstract Uri getLocalPath();
}
