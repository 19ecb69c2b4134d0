/*
 * Callback for a tap on one item of a TagFlowLayout, with its position.
 */
package app.text;

import app.widget.TagFlowLayout;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(TagFlowLayout tagFlowLayout, View view, int position);
}
