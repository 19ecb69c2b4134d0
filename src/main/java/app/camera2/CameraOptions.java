/*
 * Holds the options for opening a camera: the application, a grid of columns by rows, and a state
 * listener. clone copies each field into a new instance, and the copy shares the same application
 * and listener references.
 */
package app.camera2;

import android.app.Application;

public final class CameraOptions {
    public Application application;
    public int columnCount = 1;
    public int rowCount = 1;
    public CameraStateListener stateListener;

    public CameraOptions() {
    }

    @Override
    public CameraOptions clone() {
        try {
            CameraOptions options = new CameraOptions();
            options.application = application;
            options.columnCount = columnCount;
            options.rowCount = rowCount;
            options.stateListener = stateListener;
            return options;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true unless application is set and both columnCount and rowCount are 1 or 2. For
     * example, 2 columns by 3 rows is invalid because rowCount must be below 3.
     */
    public boolean isInvalid() {
        if (this.application == null) {
            return true;
        } else if (this.columnCount > 0 && this.columnCount < 3) {
            return this.rowCount <= 0 || this.rowCount >= 3;
        } else {
            return true;
        }
    }
}
