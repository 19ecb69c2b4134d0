/*
 * Single-method callback that receives a view and an integer index.
 */
package app.gallery.listener;

import android.view.View;

public interface ViewIndexListener {
    void onViewIndexChanged(View v, int index);
}
