/*
 * BaseUploader subclass exposing STATUS_OK, a status constant set to 0.
 */
package app.upload;

import com.lorvavan.shortvideo.presenter.BaseUploader;

public class ShortVideoUploader extends BaseUploader {

    public static final int STATUS_OK;

    static {
        STATUS_OK = 0;
    }

}
