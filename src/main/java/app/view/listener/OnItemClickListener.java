package app.view.listener;

import android.view.View;

/** Told of a click on an item of a list, with the item's position. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
